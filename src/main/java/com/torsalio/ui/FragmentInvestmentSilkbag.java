/*
 * Shows a pull-to-refresh list of items for one service id, fetched in pages over the ESB
 * investment channel, and opens a web page for the item tapped. onCreateView registers the reply
 * receiver for message 20014 first and then sends the first request, so the reply can't arrive
 * before its receiver exists. Refresh gestures post messages to the handler, which sends the
 * request. Each reply rewrites beginIndex, the paging cursor it shares with the request, and
 * appends or replaces rows in mlist, which the adapter draws. A pull-down resets the cursor to 0,
 * so the next reply clears the list before adding rows.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.InvestmentDao.InvesOpinionKitsListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;

/**
 * The service id passed to the constructor is sent with every list request, so this fragment is
 * built with a non-default constructor and the lint warning for that is suppressed. The constructor
 * also puts the id into the arguments Bundle, so onCreate reads it back when the system builds the
 * fragment again through the no-arg constructor.
 */
@SuppressLint("ValidFragment")
public class FragmentInvestmentSilkbag extends BaseFragment {

    private static final String TAG = FragmentInvestmentSilkbag.class.getSimpleName(); //Log打印的TAG标示
    private static final String SERVICE_ID_KEY = "service_id";
    /**
     * Pull-up sends UPDATE, which requests from the current cursor; pull-down sends DOWNLODE,
     * which first resets the cursor to 0.
     */
    private static final int UPDATE = 0X01;
    private static final int DOWNLODE = 0X02;
    private PullToRefreshListView pull_view;
    private View view;
    private TextView not_data_text;
    private ArrayList<InvesOpinionKitsListDao> mlist = new ArrayList<InvesOpinionKitsListDao>();
    private LayoutInflater inflaterr;
    private SlikbagAdapter adapter;
    private BaseActivity selfContext;

    private int serviceID = 0;

    private int userID = 0;
    /**
     * These values go into every list request unchanged, except beginIndex; recordCount is the
     * page size asked for.
     */
    private int queryType = 2;
    private long beginTime = 0;
    private long endTime = 0;
    private String keyWord = "key_world";
    private int sortType = 1;
    /**
     * Paging cursor: 0 means the next reply replaces the list, and after each successful reply it
     * holds the currentIndex that reply reported.
     */
    private int beginIndex = 0;
    private int recordCount = 15;

    public FragmentInvestmentSilkbag() {
    }

    public FragmentInvestmentSilkbag(int serviceID) {
        LogUtil.debug(TAG, "当前投顾ID：" + serviceID);
        this.serviceID = serviceID;
        Bundle args = new Bundle();
        args.putInt(SERVICE_ID_KEY, serviceID);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The field value is the fallback, so an instance built through the id constructor keeps
        // its id even when the key is missing.
        serviceID = getArguments().getInt(SERVICE_ID_KEY, serviceID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        view = inflater.inflate(R.layout.fragment_investment_opinion, container, false);
        selfContext = (BaseActivity) getActivity();
        this.inflaterr = inflater;
        initView();
        initlistener();
        initRep();
        initReq();
        return view;
    }

    /**
     * Pull-up starts disabled; the reply handler turns it on only while the reply reports more
     * rows than the cursor has reached.
     */
    private void initView() {
        pull_view = (PullToRefreshListView) view.findViewById(R.id.pull_view);
        /**不需要加载  只需要下拉刷新**/
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new SlikbagAdapter();
        pull_view.setAdapter(adapter);
        not_data_text = (TextView) view.findViewById(R.id.not_data_text);
        not_data_text.setText(getString(R.string.no_slikbag));
    }

    private void initlistener() {
        pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Listener positions are one ahead of mlist indexes: position 3 opens mlist index
                // 2, and position 0 or anything past the list does nothing.
                int posi = position - 1;
                if (posi < 0) {
                    return;
                }
                if (posi >= mlist.size()) {
                    return;
                }
                InvesOpinionKitsListDao dao = mlist.get(posi);
                toActivityWeb(dao.getSkipURL());
            }
        });
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessage(DOWNLODE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessage(UPDATE);
            }
        });
    }

    /**
     * The URL goes through AppCommonUtils.replaceLastSegmentWithUserId before the web screen is
     * started from the host activity.
     */
    public void toActivityWeb(String url) {
        PublicPlamDao dao = new PublicPlamDao();
        dao.setUrl(AppCommonUtils.replaceLastSegmentWithUserId(url));
        ActivityNavigator.startWeb(selfContext, dao);
    }

    /**
     * Handles every reply to the list request; beginIndex is read here to decide whether the reply
     * is a first page or a following page.
     */
    private void initRep() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20014, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.debug(TAG, "onReceive 20014");
                // The refresh indicator and the loading view are stopped on every reply, including
                // error replies, before the code is checked.
                pull_view.onRefreshComplete();
                hideLodingData(view);
                // Field 51 carries the result code; any non-zero code only logs it and leaves the
                // list, the cursor and the pull mode as they were.
                int code = message.getUInt32(51);
                message.getUInt32(0x0036);
                ResponseDao responseDao = ResponseParser3.parseOpinionKitsList(message);
                if (code != 0) {
                    LogUtil.debug(TAG, code + "CODE");
                    LogUtil.debug(TAG, code + "错误消息：" + responseDao.getErrorMessage());
                } else {
                    //查询成功
                    //收到下拉或者上啦刷新的消息
                    int currentIndex = responseDao.getCurrentIndex();
                    int totalCount = responseDao.getTotalCount();
                    // A cursor of 0 means this reply answers the first load or a pull-down, so the
                    // old rows are dropped before the new page is added.
                    if (beginIndex == 0) {
                        mlist.clear();
                    }
                    LogUtil.debug(TAG, "当前下标 =" + currentIndex + "总条数 =" + totalCount);
                    beginIndex = currentIndex;

                    // Example: with totalCount 40, a reply at currentIndex 15 enables pull-up and
                    // the next pull-up asks from index 15. A reply at currentIndex 40 turns
                    // pull-up off again.
                    if (beginIndex >= totalCount) {
                        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    mlist.addAll(responseDao.getOpinionKitsListDaos());
                    // The empty-state text is shown only when no rows are left after this reply is
                    // merged.
                    if (mlist.size() > 0) {
                        hideNotData(view);
                    } else {
                        showNotData(view);
                    }
                    notifyData();
                }
            }
        });
    }

    /**
     * The loading view shown here is hidden by the reply receiver, on success and on error alike.
     */
    private void initReq() {
        showLodingData(view);
        reqViewManagementList();
    }

    private void reqViewManagementList() {
        InvestmentMessages.sendInvestTransfer(this, serviceID, userID, queryType, beginTime, endTime, sortType, beginIndex, recordCount);
    }

    /**
     * The adapter is normally built in initView, so this usually only asks the list to redraw; the
     * null branch builds and attaches one.
     */
    private void notifyData() {
        if (null == adapter) {
            adapter = new SlikbagAdapter();
            pull_view.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Both gestures go through this handler, so the request is sent from a posted message and not
     * inside the refresh callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE:
                    reqViewManagementList();
                    break;
                case DOWNLODE:
                    beginIndex = 0;
                    reqViewManagementList();
                    break;
            }
        }
    };

    class SlikbagAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are reused: the holder with its four TextViews is built once per inflated
            // row and kept in the view's tag.
            ViewHolder holder = null;
            if (null == convertView) {
                convertView = inflaterr.inflate(R.layout.item_investment_slikbag, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.slikbag_title);
                holder.content = (TextView) convertView.findViewById(R.id.slikbag_content);
                holder.time = (TextView) convertView.findViewById(R.id.slikbag_time);
                holder.number = (TextView) convertView.findViewById(R.id.slikbag_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            InvesOpinionKitsListDao dao = mlist.get(position);
            holder.title.setText(dao.getViewKitsTitle());
            holder.content.setText(dao.getSummary());
            // The summary view is hidden when the summary is empty, so rows without one take up no
            // space for it.
            if (AppCommonUtils.isEmptyString(dao.getSummary())) {
                AppCommonUtils.hideView(holder.content);
            } else {
                AppCommonUtils.showView(holder.content);
            }
            holder.time.setText(DateTimeUtils.toRelativeDateLabel(dao.getPublishTime()));
            // The count is turned into a String, because setText with an int would treat it as a
            // string resource id.
            holder.number.setText(dao.getSellCount() + "");
            return convertView;
        }

        class ViewHolder {
            TextView title;
            TextView content;
            TextView time;
            TextView number;
        }
    }
}
