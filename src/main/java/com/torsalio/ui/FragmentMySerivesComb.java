/*
 * Shows a pull-to-refresh list of investment plans fetched page by page from the strategy
 * combination service, and lets the user expand a row to see up to three past plans of the same
 * provider. Both queries go out through StrategyRequests.sendCombinationUpdate and come back as
 * message 400104 to the one receiver registered in replyIcCombinationList. That receiver tells
 * them apart by the sequence ID read from field 54: 10000 marks the main list, and any other value
 * is the index of the row whose past plans were asked for. mlist holds the main rows, isChecked
 * records which row is expanded, and oldMap holds past-plan rows keyed by row index; every
 * main-list reply rebuilds isChecked and empties oldMap. getView relies on isChecked having an
 * entry for every row, which holds because initCheck runs on each main reply before the adapter is
 * notified.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.StrategyRequests;
import com.torsalio.response.CombinationResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.ColorArcProgressBar;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投资计划
 */
public class FragmentMySerivesComb extends BaseFragment implements FinishCallback {

    private static final String TAG = FragmentMySerivesComb.class.getSimpleName();
    private BaseActivity selfContext;/* 获取上下文 */
    private CombinationListAdapter adapter;
    private PullToRefreshListView pull_view;
    private LayoutInflater minflater;
    /**
     * Holds the row last opened from the main list click handler; it is reassigned on each valid
     * click.
     */
    private CombinationListDao dao;
    /**
     * Rows of the main list in display order; the list adapter and the click handlers index into
     * it by row position, and it is cleared only when a reply arrives for a query that started at
     * index 0.
     */
    private List<CombinationListDao> mlist = new ArrayList<CombinationListDao>();
    private View view;
    private int thisServiceID = 0;
    /**
     * Plan state filter sent with every past-plan query; it is 3, the same value getView treats as
     * an ended plan.
     */
    private int thisCombState = 3;
    /**
     * What codes for the refresh handler: UPDATE asks for the next page from beginIndex, DOWNLODE
     * restarts from index 0.
     */
    private static final int UPDATE = 1;
    private static final int DOWNLODE = 2;
    /**
     * Last past-plan list received; the reply handler points it at the reply's list before storing
     * it in oldMap.
     */
    private ArrayList<CombinationListDao> mold = new ArrayList<CombinationListDao>();
    private OldAdapter oldAdapter;
    /**
     * Past-plan rows keyed by the row index that was sent as the sequence ID of the query, so each
     * expanded row finds its own list.
     */
    private HashMap<Integer, ArrayList<CombinationListDao>> oldMap = new HashMap<Integer, ArrayList<CombinationListDao>>();
    /**
     * One-element list holding the hint row; it is copied into an empty past-plan reply so the
     * expanded area still has a row to show.
     */
    private ArrayList<CombinationListDao> newservice = new ArrayList<CombinationListDao>();
    /**
     * Hint row whose only field set here is its name, taken from the combination_hint string in
     * onCreateView.
     */
    private CombinationListDao newcomb = new CombinationListDao();

    /**
     * Read once in onCreateView and sent with every main-list query; past-plan queries send 0
     * instead.
     */
    private int userid;
    private ImageLoader picassoUtil;

    /**
     * 查询投资计划参数
     */
    private int beginIndex = 0;
    /**
     * Page size of the main list; each pull-up asks for up to 15 more rows starting at beginIndex.
     */
    private int recordCount = 15;
    /**
     * Sequence ID that marks main-list queries; the reply handler compares field 54 of each reply
     * with it, and any other value is taken as a row index.
     */
    private int msgSeqID = 10000;
    private int serviceID = 0;
    private int combState = 0;
    private int sortField = 0;
    /**
     * Sort direction for the main list; past-plan queries use direction 1 with sort field 0.
     */
    private int sortDirect = 2;
    private int rundays = 0;
    private int startFee = 0;
    private int endFee = 0;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything the rest of the fragment needs (view, activity, inflater, user ID, hint row)
        // is set here before the listeners and requests that use it are created.
        view = inflater.inflate(R.layout.fragment_investment_opinion, container, false);
        selfContext = (BaseActivity) getActivity();
        this.minflater = inflater;
        userid = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        newcomb.setCombName(getString(R.string.combination_hint));
        // Cleared before adding so a recreated view does not leave two hint rows in the list.
        newservice.clear();
        newservice.add(newcomb);
        // The receiver is registered in initRep before initReq sends the first query, so the first
        // reply has a handler waiting for it.
        initView();
        initlistener();
        initRep();
        initReq();
        return view;
    }

    private void initView() {
        picassoUtil = new ImageLoader(this, this);
        adapter = new CombinationListAdapter();
        pull_view = (PullToRefreshListView) view.findViewById(R.id.pull_view);
        // Only pull-down is allowed until a reply shows that more rows exist; the reply handler
        // switches to BOTH in that case.
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_view.setAdapter(adapter);
    }

    private void initlistener() {
        // Both pull directions only post a message to the handler, so the request is sent from a
        // later pass of the main loop rather than inside the pull callback.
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
        pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!AppCommonUtils.isLoggedIn()) {
                    ActivityNavigator.startLoginAndRegister(selfContext);
                } else {
                    //进入投资计划详情
                    int item = position - 1;
                    if (item >= 0 && item < mlist.size()) {
                        dao = mlist.get(item);//赋值
                        int combID = dao.getCombID();
                        int serviceID = dao.getServiceID();
                        int periods = dao.getPeriods();
                        LogUtil.log(TAG, "COMBID=" + combID + "serviceID= " + serviceID + "periods=" + periods);
                        // Opens the plan detail with the combination ID, service ID and period of
                        // the clicked row.
                        ActivityNavigator.launchPlanDetail(selfContext, combID, serviceID, periods);
                    }
                }
            }
        });
    }

    private void initRep() {
        replyIcCombinationList();
    }

    private boolean isFristStart = true;

    private void initReq() {
        // The loading view stays up until a reply without a message error arrives and the handler
        // hides it.
        showLodingData(view);
        reqIcCombinationList();
    }

    //查询投资计划列表
    private void reqIcCombinationList() {
        // Reset to 10000 before each main query so its reply is routed to the main-list branch of
        // the receiver.
        msgSeqID = 10000;
        StrategyRequests.sendCombinationUpdate(selfContext, msgSeqID, serviceID, beginIndex, recordCount, combState,
                sortField, sortDirect, userid, rundays, startFee, endFee);
    }

    //查询往期计划
    private void reqOldCombinationList(int MsgSeqID, int serviceID) {
        LogUtil.log(TAG, "执行了往期计划");
        thisServiceID = serviceID;
        // Past plans are asked for as the first three ended plans (state 3) of the given service,
        // from index 0 with sort direction 1.
        int BeginIndex = 0, RecordCount = 3, CombState = thisCombState, SortField = 0, SortDirect = 1, Rundays = 0, StartFee = 0, EndFee = 0;
        // The row index passed as MsgSeqID comes back in field 54 of the reply, which is how the
        // receiver knows where to file the result in oldMap.
        StrategyRequests.sendCombinationUpdate(selfContext, MsgSeqID, serviceID, BeginIndex, RecordCount, CombState,
                SortField, SortDirect, 0, Rundays, StartFee, EndFee);
    }

    public void replyIcCombinationList() {

        // One receiver serves both queries; it stays registered with the activity and handles
        // every 400104 reply for the strategy combination service.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION, 400104,
                new ServiceChannelManager.MessageReceiver() {

                    @Override
                    public void onReceive(Message msg) {
                        LogUtil.log(TAG, "onReceive 400104");
                        // Ends the pull animation on every reply, before the error check, so a
                        // failed reply does not leave the list stuck refreshing.
                        pull_view.onRefreshComplete();
                        int MsgSeqID = msg.getUInt32(54);
                        ResponseDao res = CombinationResponseParser.parseCombinationList(msg);
                        // On a message error nothing else changes: the loading view stays, and
                        // mlist and oldMap keep their contents.
                        if (!res.isMsgErr()) {
                            hideLodingData(view);
                            int currentindex = res.getCurrentIndex();
                            int totalnum = res.getTotalCount();
                            // Example: a main query sent with sequence ID 10000 comes back with
                            // 10000 and takes this branch, while a past-plan query for row 2 comes
                            // back with 2 and takes the else branch.
                            if (MsgSeqID == msgSeqID) {
                                //投资计划
                                if (beginIndex == 0) {
                                    mlist.clear();
                                }
                                LogUtil.log(TAG, "当前下标 =" + currentindex + "总条数 =" + totalnum);
                                // The server's current index becomes the start of the next page.
                                // Example: with 40 plans in total, the first reply returns index
                                // 15, so mode becomes BOTH; the third returns 40, and pull-up is
                                // switched off.
                                beginIndex = currentindex;
                                if (beginIndex >= totalnum) {
                                    pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                } else {
                                    pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                                ArrayList<CombinationListDao> list = res.getCombinationList();
                                mlist.addAll(list);
                                int num = mlist.size();
                                if (isFristStart) {
                                    isFristStart = false;
                                }
                                // The empty-data view is shown only when the whole list, not just
                                // this page, has no rows.
                                if (num > 0) {
                                    hideNotData(view);
                                } else {
                                    showNotData(view);
                                }
                                // New flags are built for the new row count and the past-plan
                                // cache is emptied, because the rows behind each index may have
                                // changed; every row comes back collapsed.
                                initCheck();
                                oldMap.clear();
                                notifyData();
                            } else {
                                //查询往期计划
                                // mold now points at the reply's own list, so each oldMap entry
                                // keeps a separate list. An empty reply is replaced by the hint
                                // row so the expanded area is not blank.
                                mold = res.getCombinationList();
                                if (mold.size() <= 0) {
                                    mold.addAll(newservice);
                                }

                                // A second reply for the same row index replaces the earlier list
                                // for that index.
                                oldMap.put(MsgSeqID, mold);

                                // mold.get(0) cannot fail here, because an empty reply was just
                                // filled with the one-element hint list.
                                LogUtil.log(TAG, "MsgSeqID=" + MsgSeqID + "往期计划总条数 =" + totalnum + "srrviceid="
                                        + mold.get(0).getServiceID());
                                // Rebinding makes getView build a fresh past-plan adapter for the
                                // expanded row from the list just stored.
                                notifyData();
                            }
                        }
                    }
                });
    }

    /**
     * Created on the thread that builds the fragment, so the requests it sends run on that
     * thread's loop.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE:
                    reqIcCombinationList();
                    break;
                case DOWNLODE:
                    // Pull-down starts paging again from 0, which also makes the next main reply
                    // clear mlist before adding rows.
                    beginIndex = 0;
                    reqIcCombinationList();
                    break;
            }
        }
    };

    /**
     * Each instance of this fragment keeps its own set of flags, keyed by row position.
     */
    public Map<Integer, Boolean> isChecked;

    /**
     * Replaces the map rather than clearing it and sets every row from 0 to mlist.size() - 1 to
     * collapsed. ItemClick also calls it before expanding a row, so at most one row is expanded at
     * a time.
     */
    private void initCheck() {
        // 初始化
        isChecked = new HashMap<Integer, Boolean>();
        for (int i = 0; i < mlist.size(); i++) {
            isChecked.put(i, false);
        }
    }

    @Override
    public void onFinish(Object obj) {
        // The fragment is passed as the callback to ImageLoader in initView; any finish report
        // just redraws the list.
        notifyData();
    }

    /**
     * The adapter is created in initView, so this normally only notifies it; the create branch
     * sets a new one on the list if it is still null.
     */
    public void notifyData() {
        if (adapter == null) {
            adapter = new CombinationListAdapter();
            pull_view.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 往期计划的ADPAPTER
     */
    private class OldAdapter extends BaseAdapter {

        /**
         * Starts empty so getCount returns 0 when oldMap has no list for this row yet, for example
         * right after the query was sent and before its reply.
         */
        private ArrayList<CombinationListDao> moldlist = new ArrayList<CombinationListDao>();
        private int position;

        public OldAdapter(int position) {
            this.position = position;
            // The adapter holds the list that was in oldMap when it was built; a later reply for
            // the row stores a new list, which is shown once getView builds another adapter.
            if (oldMap.get(position) != null) {
                moldlist = oldMap.get(position);
            }
        }

        @Override
        public int getCount() {
            // Shows at most three rows even if the stored list is longer.
            return moldlist.size() <= 3 ? moldlist.size() : 3;
        }

        @Override
        public Object getItem(int index) {
            // Returns the index itself rather than the row object; the click listener reads its
            // rows from its own copy of the oldMap list instead.
            return index;
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(int index, View convertview, ViewGroup viewgroup) {
            ViewHolder holder;
            if (convertview == null) {
                convertview = minflater.inflate(R.layout.item_oldcomb_list, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertview.findViewById(R.id.oldlist_name);
                holder.time = (TextView) convertview.findViewById(R.id.oldlist_time);
                holder.rate = (TextView) convertview.findViewById(R.id.oldlist_rate);
                holder.text_tv = (TextView) convertview.findViewById(R.id.oldlist_text);
                convertview.setTag(holder);
            } else {
                holder = (ViewHolder) convertview.getTag();
            }
            CombinationListDao oldservice = moldlist.get(index);
            // Rows with service ID 0 show only a name, with a wider text limit; other rows also
            // show run days and yield.
            if (oldservice.getServiceID() != 0) {
                holder.text_tv.setText("收益");
                holder.time.setText(oldservice.getRealityRunDays() + "天");
                // The yield is stored as a fraction and shown as a percentage. Example: 0.1234
                // gives 12.34 and is drawn in red.
                double rate = oldservice.getCurrentYieldRate() * 100;
                if (rate > 0) {
                    holder.rate.setTextColor(getResources().getColor(R.color.market_red_l));
                } else {
                    holder.rate.setTextColor(getResources().getColor(R.color.market_green_l));

                    // A small negative rate would print as -0.00. Example: -0.00003 times 100 is
                    // -0.003, which is above -0.01, so it becomes 0 and prints as 0.00%; it stays
                    // green because the color was chosen first.
                    if (rate > -0.01) {/* 等于0时不显示负号 */
                        rate = 0;
                    }
                }
                holder.rate.setText(NumberFormatUtil.formatWithPattern("0.00", rate) + "%");
                // Past rows with figures limit the name to 6 ems to leave room for them.
                holder.name.setMaxEms(6);
            } else {
                holder.name.setMaxEms(20);
            }
            holder.name.setText(oldservice.getCombName());
            return convertview;
        }

        class ViewHolder {
            TextView name, time, rate, text_tv;

        }
    }

    private class CombinationListAdapter extends BaseAdapter {

        /**
         * Shared by the whole adapter and reassigned on each getView call, so ItemClick reads the
         * holder of the row bound most recently, not the one it was created for.
         */
        private ItemHolder holder = null;

        public CombinationListAdapter() {
        }

        @Override
        public int getCount() {
            // Before the first main reply mlist is empty, so no row is drawn while isChecked is
            // still null.
            return mlist.size();
        }

        @Override
        public Object getItem(int index) {
            return mlist.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(final int index, View convertview, ViewGroup viewgroup) {
            if (convertview == null) {
                convertview = minflater.inflate(R.layout.item_combinaton_list, null);
                holder = new ItemHolder();
                holder.combName = (TextView) convertview.findViewById(R.id.combination_combName);
                holder.statetime = (TextView) convertview.findViewById(R.id.combination_state_time);
                holder.stateone = (TextView) convertview.findViewById(R.id.combination_state_one);
                holder.onecontent = (TextView) convertview.findViewById(R.id.combination_state_one_content);
                holder.statetwo = (TextView) convertview.findViewById(R.id.combination_state_two);
                holder.twocontent = (TextView) convertview.findViewById(R.id.combination_state_two_content);
                holder.statethree = (TextView) convertview.findViewById(R.id.combination_state_three);
                holder.threecontent = (TextView) convertview.findViewById(R.id.combination_state_three_content);
                holder.servicename = (TextView) convertview.findViewById(R.id.combination_service_name);
                holder.icon = (PictureView) convertview.findViewById(R.id.combination_icon);
                holder.progressBar = (ColorArcProgressBar) convertview.findViewById(R.id.combination_progressbar);
                holder.oldcomb = (TextView) convertview.findViewById(R.id.combination_historical_income);
                holder.oldlist = (MyListView) convertview.findViewById(R.id.list_view_ia);
                holder.combination_historical_image = (ImageView) convertview
                        .findViewById(R.id.combination_historical_image);
                convertview.setTag(holder);
            } else {
                holder = (ItemHolder) convertview.getTag();
            }
            CombinationListDao dao = mlist.get(index);
            // Reset on every bind because an ended plan without a pending plan hides it, and the
            // view may be reused for another row.
            holder.combination_historical_image.setVisibility(View.VISIBLE);
            holder.combName.setText(dao.getCombName());// 组合名字
            holder.servicename.setText(dao.getServiceName());// 服务商名字
            // Builds the provider's photo URL and loads it with the default face as placeholder
            // while it loads or if it fails.
            String url = AppCommonUtils.buildFacesPath(dao.getHeadPhotoAddress(), 0);
            picassoUtil.loadImageWithPlaceholder(url, R.drawable.face_default, 3, holder.icon);
            // Copied into a final local so the two click listeners below open the home page of
            // this row's provider.
            final int serviceID = dao.getServiceID();
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppCommonUtils.isLoggedIn()) {
                        ActivityNavigator.startLoginAndRegister(selfContext);
                    } else {
                        ActivityNavigator.startConsultantHomePage(selfContext, serviceID);
                    }
                }
            });
            holder.servicename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppCommonUtils.isLoggedIn()) {
                        ActivityNavigator.startLoginAndRegister(selfContext);
                    } else {
                        ActivityNavigator.startConsultantHomePage(selfContext, serviceID);
                    }
                }
            });
            long runbegintime = dao.getRunBeginTime();
            long runendtime = dao.getRunEndTime();
            // Remaining run seconds, reduced by a fixed 30600 seconds before the pending-plan
            // label is chosen; zero or less shows "about to start".
            long remainsecond = dao.getSurplusRunSecCount() - 30600L;// 剩余秒数
            // Run days come from the row's extended JSON field, not from its start and end times.
            int tmpRunndays = JsonUtils.parseCombinationStats(dao.getSeqExtend()).getLast_run_days();
            String runtime = "";
            // Example: 20 gives "20天", 30 gives one month, 90 gives three months and 200 gives six
            // months; values from 34 to 86 and from 93 to 179 leave the label empty.
            if (tmpRunndays < 28) {
                runtime = tmpRunndays + "天";
            } else if (tmpRunndays >= 28 && tmpRunndays <= 33) {
                runtime = "一个月";
            } else if (tmpRunndays > 86 && tmpRunndays < 93) {
                runtime = "三个月";
            } else if (tmpRunndays > 179) {
                runtime = "六个月";
            }
            // Row layout depends on the plan state: 1 is pending, 2 is running and 3 is ended; any
            // other state leaves the texts from whichever row last used this view.
            switch (dao.getCombState()) {
                case 1:// 待启动
                    holder.stateone.setText("止损线");// 状态1
                    holder.onecontent.setText(NumberFormatUtil.formatPercent(dao.getStopLossesPoint()) + "%");
                    holder.statetwo.setText(getString(R.string.circle_of_run));
                    holder.twocontent.setText(runtime);
                    holder.progressBar.setUnit("目标收益");
                    holder.progressBar.setCurrentValues(NumberFormatUtil.formatPercent(dao.getTargetYieldRate()));
                    // 显示时间
                    if (remainsecond <= 0) {
                        holder.statetime.setText("即将启动");
                    } else {
                        holder.statetime.setText(DateTimeUtils.toDayLabel(remainsecond) + "后运行");
                    }
                    holder.statethree.setText("订阅价");// 状态3

                    holder.threecontent.setText(NumberFormatUtil.formatTrimmed(dao.getCombPrice()) + "元");
                    holder.statetime.setBackgroundResource(R.drawable.circular_all_red_red);
                    holder.oldcomb.setText("往期业绩");// 业绩查看
                    holder.oldcomb.setOnClickListener(new ItemClick(index));
                    // isChecked has an entry for each row index because initCheck runs on every
                    // main reply before the adapter is notified.
                    if (isChecked.get(index)) {
                        holder.oldlist.setVisibility(View.VISIBLE);
                        // A new adapter is built on each bind so it picks up whatever list oldMap
                        // holds for this row at this moment.
                        oldAdapter = new OldAdapter(index);
                        holder.oldlist.setAdapter(oldAdapter);
                        oldAdapter.notifyDataSetChanged();
                        // The listener copies the same oldMap list, so a click maps to the row
                        // shown at that index.
                        holder.oldlist.setOnItemClickListener(new OldItemClick(index));

                    } else {
                        holder.oldlist.setVisibility(View.GONE);
                    }
                    break;
                case 2:// 运行中
                    holder.stateone.setText("目标收益");// 状态1
                    holder.onecontent.setText(NumberFormatUtil.formatPercent(dao.getTargetYieldRate()) + "%");
                    holder.statetwo.setText("止损线");
                    holder.twocontent.setText(NumberFormatUtil.formatPercent(dao.getStopLossesPoint()) + "%");
                    holder.progressBar.setUnit("当前收益");
                    holder.progressBar.setCurrentValues(NumberFormatUtil.formatPercent(dao.getCurrentYieldRate()));
                    holder.statethree.setText(getString(R.string.circle_of_run));// 持续天数
                    holder.threecontent.setText(runtime);
                    holder.statetime.setText("已运行"
                            + DateTimeUtils.daysBetweenWithOffset(runbegintime, runendtime,
                            dao.getSurplusRunSecCount()) + "天");
                    holder.oldcomb.setText("往期业绩");
                    holder.oldcomb.setOnClickListener(new ItemClick(index));
                    if (isChecked.get(index)) {
                        holder.oldlist.setVisibility(View.VISIBLE);
                        oldAdapter = new OldAdapter(index);
                        holder.oldlist.setAdapter(oldAdapter);
                        oldAdapter.notifyDataSetChanged();
                        holder.oldlist.setOnItemClickListener(new OldItemClick(index));
                    } else {
                        holder.oldlist.setVisibility(View.GONE);
                    }
                    break;
                case 3:// 已结束
                    holder.stateone.setText("止损线");// 状态1
                    holder.onecontent.setText(NumberFormatUtil.formatPercent(dao.getStopLossesPoint()) + "%");
                    holder.statetwo.setText("实际运行");
                    holder.twocontent.setText(dao.getRealityRunDays() + "天");
                    holder.progressBar.setUnit("最终收益");
                    holder.progressBar.setCurrentValues(NumberFormatUtil.formatPercent(dao.getCurrentYieldRate()));
                    // A final yield equal to the target counts as reached and gets the red badge;
                    // anything lower gets the green one.
                    if (dao.getCurrentYieldRate() >= dao.getTargetYieldRate()) {
                        holder.statetime.setText("目标已达成");
                        holder.statetime.setBackgroundResource(R.drawable.circular_all_red_red);
                    } else {
                        holder.statetime.setText("目标未达成");
                        holder.statetime.setBackgroundResource(R.drawable.circular_all_green);
                    }
                    holder.statethree.setText("目标收益");// 状态3
                    holder.threecontent.setText(NumberFormatUtil.formatPercent(dao.getTargetYieldRate()) + "%");
                    // A nonzero pending-plan ID turns the link into a jump to that pending plan;
                    // otherwise the arrow is hidden and the link text blanked.
                    if (dao.getWaitStartCombID() != 0) {
                        holder.oldcomb.setText("待启动计划");
                        holder.oldcomb.setOnClickListener(new ItemClick(index));
                    } else {
                        holder.combination_historical_image.setVisibility(View.GONE);
                        holder.oldcomb.setText("");
                    }
                    // Ended plans never show past plans, whatever isChecked holds for their index.
                    holder.oldlist.setVisibility(View.GONE);
                    break;
            }
            return convertview;
        }

        class ItemHolder {
            TextView combName;// 名字
            TextView statetime;// 时间
            TextView stateone, onecontent;// 3个状态
            TextView statetwo, twocontent;// 3个状态
            TextView statethree, threecontent;// 3个状态
            TextView servicename;// 服务商名字
            PictureView icon;// 服务商图标
            ColorArcProgressBar progressBar;// 进度条
            TextView oldcomb;// 往期计划
            MyListView oldlist;// 往期计划内容
            ImageView combination_historical_image;
        }

        class ItemClick implements View.OnClickListener {

            private int position;

            public ItemClick(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // Only clicks on the past-plans link are handled; the listener is attached only to
                // that view.
                if (v.getId() == holder.oldcomb.getId()) {
                    // For pending and running rows the link toggles past plans; for ended rows it
                    // opens the pending plan instead.
                    if (mlist.get(position).getCombState() != 3) {//往期计划
                        if (!isChecked.get(position)) {
                            // Collapses every row before expanding this one, so only one row is
                            // open at a time.
                            initCheck();
                            isChecked.put(position, true);
                            holder.oldlist.setVisibility(View.VISIBLE);
                            // Sends the row index as the sequence ID so the reply is stored under
                            // this row in oldMap.
                            reqOldCombinationList(position, mlist.get(position).getServiceID());
                            // Set at once so the expanded area has an adapter before the reply; it
                            // is empty unless oldMap already holds a list for this row.
                            oldAdapter = new OldAdapter(position);
                            holder.oldlist.setAdapter(oldAdapter);
                        } else if (isChecked.get(position)) {
                            isChecked.put(position, false);
                            holder.oldlist.setVisibility(View.GONE);
                        }
                        LogUtil.log(TAG, "点击position=" + position + "点击serciceid=" + mlist.get(position).getServiceID());
                        // Rebinding lets getView set each row's expanded list from isChecked,
                        // which also hides the rows just collapsed by initCheck.
                        notifyData();
                    } else {//启动计划跳转
                        int waitstartCombID = mlist.get(position).getWaitStartCombID();
                        int serviceID = mlist.get(position).getServiceID();
                        int waitstartPeriods = mlist.get(position).getWaitStartPeriods();
                        // Opens the pending plan only for a positive ID; otherwise it just logs.
                        if (waitstartCombID > 0) {
                            ActivityNavigator.launchPlanDetail(selfContext, waitstartCombID, serviceID,
                                    waitstartPeriods);
                        } else {
                            LogUtil.print("暂无");
                        }
                        LogUtil.log(TAG, "WaitStartCombID()=" + waitstartCombID + "serviceID= " + serviceID
                                + "WaitStartPeriods=" + waitstartPeriods);
                    }
                }
            }

        }

        class OldItemClick implements AdapterView.OnItemClickListener {

            /**
             * Shadows the outer mlist: inside this listener it means the past-plan rows of one
             * expanded row.
             */
            private ArrayList<CombinationListDao> mlist = new ArrayList<CombinationListDao>();

            public OldItemClick(int position) {
                // Takes the list stored for this row when the listener is made; with no list yet
                // it stays empty.
                if (oldMap.get(position) != null) {
                    mlist = oldMap.get(position);// 往期计划list
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CombinationListDao combinationListDao = mlist.get(position);
                // Rows with service ID 0 do nothing when clicked; other rows open their plan
                // detail.
                if (combinationListDao.getServiceID() != 0) {
                    ActivityNavigator.launchPlanDetail(selfContext, combinationListDao.getCombID(),
                            combinationListDao.getServiceID(), combinationListDao.getPeriods());
                }
            }

        }
    }
}
