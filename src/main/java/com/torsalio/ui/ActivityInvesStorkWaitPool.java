/*
 * Shows a paged, pull-to-refresh list of stock pool entries for one product. reqStockPool sends a
 * page request with the offset currentIndex and page size pageCount. The reply to message 20010,
 * handled in replyStockPool, appends rows to dataList and stores the server's next offset.
 * Pull-down resets the offset to 0, so the next reply replaces the list. Pull-up keeps the stored
 * offset and fetches the following page. The reply also turns pull-up on or off depending on
 * whether rows remain. ItemAdapter renders each entry, taking the stock name from the app cache.
 */
package com.torsalio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.InvestmentDao.InvesStockPoolDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.model.StockModels.StockDetail;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：股票池
 */
public class ActivityInvesStorkWaitPool extends BaseActivity {
    private static final String TAG = ActivityInvesStorkWaitPool.class.getSimpleName();
    private BaseActivity selfContext;
    private LayoutInflater inflater;
    private MyListView mlist_view;
    private PullToRefreshScrollView pull_view;
    private ItemAdapter adapter;

    /* param */
    private int userId = -1;

    private int productId = -1;
    private int poolType = 0;
    /**
     * Offset for the next request. It is reset to 0 by pull-down and replaced by the server's
     * currentIndex after each successful reply; 0 here also tells the reply handler to clear old
     * rows.
     */
    private int currentIndex = 0;
    /**
     * Page size sent with every request.
     */
    private int pageCount = 15;
    private List<InvesStockPoolDao> dataList = new ArrayList<InvesStockPoolDao>();

    private static final int UPDATE = 1;
    private static final int DOWNLODE = 2;

    /**
     * Both pull gestures arrive here. Each case sends a request and ends the refresh animation at
     * once; the reply handler calls onRefreshComplete again when data arrives.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE:
                    // Keeps the stored offset, so this fetches the page after the rows already
                    // shown.
                    reqStockPool();
                    pull_view.onRefreshComplete();
                    break;
                case DOWNLODE:
                    // Resetting before the request makes the reply treat its rows as a fresh first
                    // page and clear dataList.
                    currentIndex = 0;
                    reqStockPool();
                    pull_view.onRefreshComplete();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfContext = this;
        inflater = LayoutInflater.from(selfContext);

        initResult();
        initActionBar();
        initView();
        initListener();
        // The 20010 receiver is registered before the first request goes out, so the first reply
        // has a processor.
        initRep();
        initReq();

    }

    private void initActionBar() {
        setTitle("股票池");
        setShowActionBarButton(1);
    }


    public void initResult() {
        Intent intent = getIntent();
        productId = intent.getIntExtra("INVESTMENT_PRODUCT_ID", 0);

        LogUtil.log(TAG, "当前productId:" + productId);
    }

    private void initView() {
        pull_view = (PullToRefreshScrollView) findViewById(R.id.pull_view);
        mlist_view = (MyListView) findViewById(R.id.investment_pool_listview);

        // Starts with pull-down only; the first reply enables pull-up if the server reports more
        // rows.
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        adapter = new ItemAdapter();
        mlist_view.setAdapter(adapter);
    }


    private void initListener() {
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                handler.sendEmptyMessage(DOWNLODE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                handler.sendEmptyMessage(UPDATE);
            }
        });
        mlist_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    private void initRep() {
        replyStockPool();
    }

    private void initReq() {
        reqStockPool();
    }

    private void replyStockPool(){
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT,
                20010, new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message message) {
                        LogUtil.log(TAG, "onReceive:20010");
                        pull_view.onRefreshComplete();


                        ResponseDao responseDao = ResponseParser3.parseStockPool(message);
                        // Error replies leave the list, offset and pull mode unchanged; only the
                        // refresh animation is stopped at the top of onReceive.
                        if(!responseDao.isMsgErr()){
                            ArrayList<InvesStockPoolDao> stockPoolDaos = responseDao.getStockPoolDaos();
                            LogUtil.log(TAG, "股票池:" + stockPoolDaos.size());

                            // This local shadows the field, which is why the field is written
                            // through ActivityInvesStorkWaitPool.this below.
                            int currentIndex = responseDao.getCurrentIndex();
                            int totalCount = responseDao.getTotalCount();
                            // Pull-up stays enabled only while rows remain. Example: currentIndex
                            // 30 with totalCount 42 gives BOTH, and the next pull-up sends 30;
                            // currentIndex 45 with totalCount 42 drops back to PULL_FROM_START.
                            if (currentIndex >= totalCount) {
                                pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                            }

                            // This reads the field before it is overwritten on the next line. A
                            // request sent at offset 0 clears the old rows; a later page appends
                            // to them.
                            if (ActivityInvesStorkWaitPool.this.currentIndex == 0){
                                dataList.clear();
                            }
                            ActivityInvesStorkWaitPool.this.currentIndex = currentIndex;
                            dataList.addAll(stockPoolDaos);

                            // The empty-data view depends on the total rows kept, not on the size
                            // of this page.
                            if(dataList.size() <= 0){
                                showNotData();
                            }else{
                                hideNotData();
                            }

                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void reqStockPool(){
        // The user id is read again from the app's user helper on each request rather than once at
        // startup.
        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();

        InvestmentMessages.sendInvestRecord(selfContext, userId,productId,
                3,1, currentIndex, pageCount, "");
    }



    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_inves_wait_pool);
    }


    class ItemAdapter extends BaseAdapter {
        public ItemAdapter() {
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the InvesStockPoolDao; the row data comes from
            // dataList in getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Reuses recycled rows: the two TextViews are looked up once per inflated row and then
            // read from the tag.
            if (view == null) {
                view = inflater.inflate(R.layout.item_inves_wait_pool, null);
                holder = new ViewHolder();
                holder.pool_stock_name = (TextView) view.findViewById(R.id.pool_stock_name);
                holder.pool_liang_dian = (TextView) view.findViewById(R.id.pool_liangdian);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            InvesStockPoolDao dataDao = dataList.get(position);
            int serCode = dataDao.getSecuCode();
            int marketType = dataDao.getMarketType();

            DataCache2.PairKey key = new DataCache2.PairKey(marketType, serCode);
            // Looks the stock up in the securities cache by (market type, code). On a miss the
            // name stays empty and the row shows only the parenthesized code.
            StockDetail stockDetail = (StockDetail) App.getApp().getCacheHelper().get(key, DataCache2.DataType.TYPE_SECURITIES);
            String stcokName = "";
            if(stockDetail != null){
                stcokName = stockDetail.secuName;
            }

            // The code goes through NumberFormatUtil.padLeft with width 6 before it is wrapped in
            // parentheses after the name.
            holder.pool_stock_name.setText(stcokName + "(" + NumberFormatUtil.padLeft(serCode,6) + ")");
            holder.pool_liang_dian.setText(dataDao.getInvestHighlights());

            return view;
        }

        class ViewHolder {
            TextView pool_stock_name;
            TextView pool_liang_dian;
        }
    }
}
