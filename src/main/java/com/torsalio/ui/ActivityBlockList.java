/*
 * Shows a paged list of blocks with their percentage change, fetched from the snapshot service and
 * opened into a deal list on tap. onCreate reads pid, sets up title, views and listeners,
 * registers the response handlers, and only then sends the first request, so a reply cannot arrive
 * before its handler exists. Pull-to-refresh resets the paging cursor indext to 0, and load-more
 * re-requests from the current cursor. The message 224 handler clears the rows when the cursor was
 * 0, stores the server's current index as the next cursor, appends the page and refreshes the
 * adapter that reads the shared dataList.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNoStaturBarActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.dao.quoteDao.BlockQuoteListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.request.SnapshotRequests;
import com.torsalio.response.MessageParser;
import com.torsalio.tgw.R;
import com.torsalio.ui.search.ActivityCommonSearch;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * 板块列表
 */
public class ActivityBlockList extends BaseNoStaturBarActivity {

    private final static String TAG = ActivityBlockList.class.getSimpleName();


    /**
     * Held so anonymous listeners and the adapter can use the activity as a Context without
     * qualifying this.
     */
    private BaseActivity selfContext;

    private LoadMoreListView pullView;
    private NewPullToRefreshView pull_view;

    private String title = "";

    private ListViewAdaper listViewAdaper = null;

    private ArrayList<BlockQuoteListDao> dataList;

    /**
     * Paging cursor sent with every request; 0 means a fresh load, and after each successful reply
     * it holds the index the server reported, not a local count.
     */
    private int indext = 0;
    /**
     * Rows asked for per request.
     */
    private int pageCount = 15;
    /**
     * Taken from the intent, 905 when the extra is missing; it chooses the title, goes into each
     * request and is forwarded to the deal list.
     */
    private int pid;

    /**
     * color_gray is set only for skin modes 0 and 1; any other mode leaves it at the int default
     * 0.
     */
    private int color_red, color_gray, color_green;

    public ActivityBlockList() {
        selfContext = ActivityBlockList.this;
        dataList = new ArrayList<>();
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_more_market;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pid = getIntent().getIntExtra("MAIN_BLOCK_ID", 905);
        addStatisMap("pid", pid);

        LogUtil.print(TAG, "PID" + pid);
        initActionBar();
        initView();
        initTitle();
        initListener();
        initRep();
        getMarketData();

    }

    public void initActionBar() {
        // Only 905 gets the first title; every other pid falls to the second.
        if (pid == 905) {
            title = getString(R.string.hangye_Percent);
        } else {
            title = getString(R.string.gainian_Percent);
        }
    }

    public void initTitle() {
        setTitleText(title);
        setRightIconAndClickFirst(R.drawable.fragment_home_find,new BaseNormalActivity.IconTextClickListener() {
            @Override
            public void onIconTextClick(View view) {
                toActivitySearch();
            }
        });
    }

    private void toActivitySearch(){
        startActivity(new Intent(selfContext,ActivityCommonSearch.class));
    }

    public void initView() {
        color_red = getResources().getColor(R.color.stock_red);
        color_green = getResources().getColor(R.color.stock_green);

        int skin_mode = PreferenceCache.getInstance().getInt2("SKIN_MODE", 0);
        if (skin_mode == 0) {
            color_gray = getResources().getColor(R.color.stock_link);
        } else if (skin_mode == 1) {
            color_gray = getResources().getColor(R.color.headline);
        }

        pullView = (LoadMoreListView) findViewById(R.id.pullView);
        pull_view = (NewPullToRefreshView) findViewById(R.id.pull_view);

        listViewAdaper = new ListViewAdaper();
        pullView.setFocusable(false);
        pullView.setAdapter(listViewAdaper);
        View footView = LayoutInflater.from(selfContext).inflate(R.layout.item_loadmore_layout_for_market, null);
        pullView.setLoadMoreView(footView);

    }

    public void initListener() {
        pull_view.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {

            @Override
            public void onPullDownToRefresh(PtrFrameLayout frame) {
                // Resetting the cursor makes the next reply clear dataList instead of appending,
                // and re-enabling paging lets load-more fire again after a previous end of list.
                indext = 0;
                pullView.setPageIsFinish(false);
                getMarketData();
            }

        });

        pullView.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {

            @Override
            public void onPullDownLoadMore() {
                getMarketData();
            }
        });
        pullView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Any position outside dataList is ignored, so the lookups below cannot go out of
                // range.
                if (position >= 0 && position < dataList.size()) {
                    Intent intent = new Intent(selfContext, ActivityBlockDealList.class);
                    intent.putExtra("name", dataList.get(position).getBlockName());
                    intent.putExtra("PID", pid);
                    // The block's own index is what the deal list receives as CID, alongside the
                    // parent pid.
                    intent.putExtra("CID", dataList.get(position).getBlockIndex());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    public void getMarketData() {
        // Start position comes from indext and size from pageCount; the reply is handled
        // asynchronously by the message 224 processor registered in initRep.
        SnapshotRequests.requestChartData(ActivityBlockList.this, 3, pid, indext, pageCount, 1);
    }

    public void initRep() {

        addRequestErrorProcessor(EsbServiceManager.ServiceType.SVC_SNAPSHOT, new ServiceChannelManager.RequestErrorListener() {

            @Override
            public void onRequestError(EsbServiceManager.ServiceType serviceType) {
                // Both spinners are stopped on a failed request so neither refresh nor load-more
                // stays stuck waiting for a reply.
                pull_view.onMyRefreshComplete();
                if (pullView != null && pullView.isLoading()) {
                    pullView.setLoadMoreFinish();
                }


            }
        });

        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 224, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(Message message) {
                LogUtil.print(TAG, "onReceive 224");
                // Spinners are stopped before the result code is checked, so they end whether the
                // reply carries data or an error.
                pull_view.onMyRefreshComplete();
                if (pullView != null) {
                    if (pullView.isLoading()) {
                        pullView.setLoadMoreFinish();
                    }
                }
                int code = message.getUInt32(51);
                message.getUInt32(54);
                ResponseDao dao = MessageParser.parseBlockQuoteList(message);

                // A nonzero code leaves dataList and the cursor unchanged.
                if (code != 0) {
                    pull_view.onMyRefreshComplete();
                    LogUtil.print(TAG, "0CODE");
                } else if (!dao.isMsgErr()) {

                    // The local indext shadows the field, which is why the field is written
                    // through ActivityBlockList.this.
                    int indext = dao.getCurrentIndex();  //当前位置
                    int count = dao.getTotalCount();   //总条数

                    LogUtil.print(TAG, "当前下标 =" + indext + "总条数 =" + count);
                    // The field still holds the cursor that was sent, so a value of 0 identifies a
                    // refresh or first load. Example: refresh sends 0, rows are cleared, server
                    // returns index 15 of total 40, cursor becomes 15 and the next load-more asks
                    // from 15.
                    if (ActivityBlockList.this.indext == 0) {
                        dataList.clear();
                    }
                    ActivityBlockList.this.indext = indext;

                    // Once the reported index reaches the total, e.g. 40 of 40, load-more is
                    // switched off until a refresh re-enables it.
                    if (indext >= count) {
                        pullView.setPageIsFinish(true);
                    }

                    ArrayList<BlockQuoteListDao> list = dao.getBlockQuoteList();
                    // The no-data view follows the size of the page just received, not the size of
                    // dataList.
                    if (list.size() <= 0) {
                        showNotData();
                    } else {
                        hideNotData();
                    }
                    dataList.addAll(list);
                    listViewAdaper.notifyDataSetChanged();
                }
            }
        });
    }

    public final class ItemHolder {
        TextView name;
        TextView changeRate;
    }

    private class ListViewAdaper extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            if (convertView == null) {
                // Inflated only when no recycled view is offered; recycled views carry their
                // ItemHolder in the tag, avoiding repeated findViewById.
                convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_block_list, null);
                holder = new ItemHolder();

                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.changeRate = (TextView) convertView.findViewById(R.id.right_text);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();

            }

            BlockQuoteListDao dao = dataList.get(position);
            holder.name.setText(dao.getBlockName());


            // The delta is a fraction scaled by 100 and shown with two decimals: 0.01234 becomes
            // red "+1.23%", 0 becomes gray "0.00%", and -0.005 becomes green "-0.50%" with the
            // sign coming from the formatter.
            if (dao.getDeltaPercent() > 0) {
                //red
                holder.changeRate.setTextColor(color_red);
                holder.changeRate.setText("+" + NumberFormatUtil.formatWithPattern("0.00", dao.getDeltaPercent() * 100) + "%");

            } else if (dao.getDeltaPercent() == 0) {
                //gray
                holder.changeRate.setTextColor(color_gray);
                holder.changeRate.setText(NumberFormatUtil.formatWithPattern("0.00", dao.getDeltaPercent() * 100) + "%");

            } else {
                //green

                holder.changeRate.setTextColor(color_green);
                holder.changeRate.setText(NumberFormatUtil.formatWithPattern("0.00", dao.getDeltaPercent() * 100) + "%");

            }
            return convertView;
        }
    }

}
