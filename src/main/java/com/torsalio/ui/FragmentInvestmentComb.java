/*
 * Shows an investment adviser's combinations as a pull-to-refresh list, with a header row for
 * total yield, this month's yield and the rate of meeting target. onCreateView registers reply
 * receivers for messages 400104 (the list page) and 400128 (the month rate) before it sends the
 * first requests. Pull gestures post UPDATE or DOWNLODE to the handler, which re-sends the
 * requests. The list reply then appends to or replaces mlist using the shared beginIndex, switches
 * the pull mode by how many rows remain, and refreshes the adapter. The adapter draws each row by
 * its combination state.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.CombinationDao.CombinationBaseInfoDao;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.StrategyRequests;
import com.torsalio.response.CombinationResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.ColorArcProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor takes serviceID directly, so the lint check that fragments have only a
 * no-argument constructor is suppressed. It also puts the id into the arguments Bundle, so
 * onCreate reads it back when the system builds the fragment again through the no-arg constructor.
 */
@SuppressLint("ValidFragment")
public class FragmentInvestmentComb extends BaseFragment {
    private View view;
    private static final String TAG = FragmentInvestmentComb.class.getSimpleName();
    private static final String SERVICE_ID_KEY = "service_id";
    private BaseActivity selfContext;
    View listHeadView;  //列表头布局
    private PullToRefreshListView pull_view;//下拉刷新
    private CombinationListAdapter adapter;  //适配器
    private TextView allrate;//累计收益
    private TextView mouthrate;//本月收益
    private TextView successrate;//达标率
    private LayoutInflater minflater;
    private TextView not_data_text;
    //-----控制参数
    private int beginIndex = 0;//开始index
    /**
     * Page size sent with every list request.
     */
    private int recordCount = 15;//加载条目
    /**
     * Fixed sequence id passed with every list request; nothing here changes it.
     */
    private int msgSeqID = 10000;
    private int serviceID = 0;
    /**
     * combState through endFee are sort and filter arguments passed unchanged to every list
     * request; no code in this class assigns them after initialisation.
     */
    private int combState = 0;//组合状态
    private int sortField = 0;//排序字段
    private int sortDirect = 2;//排序方向
    private int userid = 0;
    private int rundays = 0;//最小运行天数
    private int startFee = 0;//起投金额
    private int endFee = 0;//最大投顾费

    private CombinationListDao dao;//具体策略
    /**
     * Backing data for the adapter and the click handler. A reply whose request started at
     * beginIndex 0 clears it first, and any other reply appends to it.
     */
    private List<CombinationListDao> mlist = new ArrayList<CombinationListDao>();
    private static final int UPDATE = 0x01;
    private static final int DOWNLODE = 0x02;
    /**
     * Pull gestures post messages here instead of sending requests directly. UPDATE keeps
     * beginIndex so the next page follows the rows already loaded, while DOWNLODE reloads from the
     * start and refreshes the month rate too.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE:
                    reqIcCombinationList();  // 组合列表
                    break;
                case DOWNLODE:
                    // This reset must come before the request, because the list reply clears mlist
                    // only when beginIndex is 0; without it a pull-down would append duplicates.
                    beginIndex = 0;
                    reqIcCombinationList();  // 组合列表
                    reqInvestmentPlanRate(); //投顾组合月收益
                    break;
            }
        }
    };


    public FragmentInvestmentComb() {
    }

    public FragmentInvestmentComb(int serviceID) {
        LogUtil.log(TAG, "当前投顾ID：" + serviceID);
        this.serviceID = serviceID;
        Bundle args = new Bundle();
        args.putInt(SERVICE_ID_KEY, serviceID);
        setArguments(args);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the value already in the field if the Bundle has no entry for the key.
        serviceID = getArguments().getInt(SERVICE_ID_KEY, serviceID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_investment_opinion, container, false);
        selfContext = (BaseActivity) getActivity();
        minflater = inflater;
        initView();
        initlistener();
        // The reply receivers are registered before initReq sends anything, so the first replies
        // already have a handler.
        initRep();
        initReq();
        return view;
    }

    private void initView() {
        listHeadView = minflater.inflate(R.layout.includ_investment_combhead, null);
        initHeadView();
        pull_view = (PullToRefreshListView) view.findViewById(R.id.pull_view);
        // Starts with pull-down only; the list reply enables pull-up once it knows more pages
        // remain.
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // The header is added before setAdapter below; older Android versions reject addHeaderView
        // after an adapter is set.
        ListView lv = pull_view.getRefreshableView();
        if (lv != null) {
            lv.addHeaderView(listHeadView);
        }
        adapter = new CombinationListAdapter();
        pull_view.setAdapter(adapter);
        not_data_text = (TextView) view.findViewById(R.id.not_data_text);
        not_data_text.setText(getString(R.string.no_comb));
    }

    public void initHeadView() {
        allrate = (TextView) listHeadView.findViewById(R.id.combhead_all_shouyi);
        mouthrate = (TextView) listHeadView.findViewById(R.id.combhead_mouth_shouyi);
        successrate = (TextView) listHeadView.findViewById(R.id.combhead_all_success);

    }

    private void initlistener() {
        /**
         * 默认只能下拉刷新 加载
         */

        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessage(DOWNLODE);//更新最新数据
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessage(UPDATE);  	   //更新以往的数据
            }
        });
        pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's positions count header rows ahead of the data, so subtracting 2 maps
                // the first combination to index 0. The bounds check ignores taps that land on a
                // header or beyond the data.
                position -= 2; //去掉列表的两个头部  所以-2
                if (position >= 0 && position < mlist.size()) {
                    dao = mlist.get(position);
                    int combID = dao.getCombID();
                    // This local shadows the field, so the detail screen gets the row's own
                    // service id, not the fragment's.
                    int serviceID = dao.getServiceID();
                    int periods = dao.getPeriods();
                    LogUtil.log(TAG, "COMBID=" + combID + "serviceID= " + serviceID + "periods="
                            + periods);
                    ActivityNavigator.launchPlanDetail(selfContext, combID, serviceID,
                            periods);
                }
            }
        });
    }


    private void initRep() {
        replyIcCombinationList();
        repInvestmentPlanRate();
    }

    public void replyIcCombinationList() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION, 400104, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message response) {
                LogUtil.log(TAG, "onReceive 400104");
                // Ends the spinner and the loading view on every reply, including error replies, so
                // a failed load does not leave them running.
                pull_view.onRefreshComplete();    //结束刷新
                hideLodingData(view);
                // Field 51 is read as the result code. A nonzero code only logs, and the list,
                // pull mode and header stay as they were.
                int reulst = response.getUInt32(51);
                // Read, but the value is dropped.
                response.getUInt32(54);
                ResponseDao mResponseDao = CombinationResponseParser.parseCombinationList(response);
                if (reulst != 0) {
                    LogUtil.log(TAG, "0CODE");
                } else {
                    int currentIndex = mResponseDao.getCurrentIndex();
                    int totalCount = mResponseDao.getTotalCount();
                    if (beginIndex == 0) {
                        mlist.clear();
                    }
                    LogUtil.log(TAG, "当前下标 =" + currentIndex + "总条数 =" + totalCount);
                    // Example: with 15 rows per page, a first reply with current index 15 and
                    // total 40 allows pull-up. A later reply reporting 40 makes 40 >= 40 true, so
                    // only pull-down stays allowed.
                    beginIndex = currentIndex;
                    if (beginIndex >= totalCount) {//已加载全部   只允许下拉
                        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    mlist.addAll(mResponseDao.getCombinationList());
                    if (mlist.size() > 0) {
                        // The header always reflects the first combination in the list, not a sum
                        // over all rows.
                        setHeadData(mlist.get(0));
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
     * Each rate is scaled by 100, formatted, and parsed back to a double only to choose a colour:
     * zero or above gets red, below zero gets the fall colour. For example, a total yield rate of
     * -0.02 becomes -2 and is shown in the fall colour.
     */
    public void setHeadData(CombinationListDao dao) {//累计收益 本月收益 达标率

        double allRateValue = Double.parseDouble(AppCommonUtils.formatPercent(dao.getTotalYieldRate() * 100));
        double successRateValue = Double.parseDouble(AppCommonUtils.formatPercent(dao.getReachStandardRate() * 100));

        allrate.setText(AppCommonUtils.formatPercent(dao.getTotalYieldRate() * 100) + "%");
        successrate.setText(AppCommonUtils.formatPercent(dao.getReachStandardRate() * 100) + "%");
        if (allRateValue >= 0) {
            allrate.setTextColor(getResources().getColor(R.color.red));
        } else {
            allrate.setTextColor(getResources().getColor(R.color.fall));
        }

        if (successRateValue >= 0) {
            successrate.setTextColor(getResources().getColor(R.color.red));
        } else {
            successrate.setTextColor(getResources().getColor(R.color.fall));
        }
    }

    /**
     * 响应 投顾组合月收益率
     */
    public void repInvestmentPlanRate() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION, 400128, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(com.torsalio.esb.Message response) {
                LogUtil.log(TAG, "onReceive:400128");
                // Any error reply leaves the month-rate text and colour unchanged.
                ResponseDao dao = CombinationResponseParser.parseMonthRate(response);
                if (!dao.isMsgErr()) {
                    CombinationBaseInfoDao combinationBaseInfoDao = dao.getCombinationBaseInfoDao();
                    mouthrate.setText(AppCommonUtils.formatPercent(combinationBaseInfoDao.getMonthRate() * 100) + "%");
                    // Uses the same colour rule as setHeadData, applied to the formatted month
                    // rate.
                    if (Double.parseDouble(AppCommonUtils.formatPercent(combinationBaseInfoDao.getMonthRate() * 100)) >= 0) {
                        mouthrate.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        mouthrate.setTextColor(getResources().getColor(R.color.fall));
                    }
                }
            }
        });
    }

    private void initReq() {
        showLodingData(view);
        reqIcCombinationList();  // 组合列表
        reqInvestmentPlanRate(); //投顾组合月收益
    }

    /**
     * 搜索用户的组合列表
     */
    private void reqIcCombinationList() {
        StrategyRequests.sendCombinationUpdateForUser(this, msgSeqID, serviceID, beginIndex, recordCount, combState, sortField, sortDirect, userid, rundays, startFee, endFee);    //搜索用户的组合列表
    }

    /**
     * 获取投顾组合近一个月的收益率
     */
    public void reqInvestmentPlanRate() {
        // Builds a window from one month before now up to now. Both ends are 14-digit
        // yyyyMMddHHmmss strings, sent to the server as longs.
        String nowTime = DateTimeUtils.formatNow("yyyyMMddHHmmss");
        String previouData = getPreviouData(nowTime);
        LogUtil.log(TAG, "起始时间:" + previouData + " 结束时间:" + nowTime);
        StrategyRequests.sendStrategyBalanceForUser(this, serviceID, Long.parseLong(previouData), Long.parseLong(nowTime));
    }

    /**
     * 更新数据
     */
    public void notifyData() {
        // initView already creates the adapter, so in practice this only notifies it; the null
        // branch builds and attaches one if that has not happened.
        if (adapter == null) {
            adapter = new CombinationListAdapter();
            pull_view.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据当前查询时间，拿到上一个月的查询时间
     */
    public String getPreviouData(String date) {// yyyyMMddHHmmss
        String returnTime = "";
        // Any input shorter than the 14 characters of yyyyMMddHHmmss returns the empty string
        // without calling DateTimeUtils.
        if (date.length() < 14) {
            return returnTime;
        }
        LogUtil.log(TAG, "当前时间:" + date);
        // January rolls back to December of the previous year, and a day past the end of the
        // previous month becomes its last day.
        returnTime = DateTimeUtils.addMonths(date, -1);

        return returnTime;
    }

    class ItemHolder {
        TextView combName;//组合名字
        TextView stateone;//运行状态 第一个hint
        TextView statetwo;//运行状态 第2个hint
        TextView twocontent;//运行状态 内容
        TextView statetime; //时间
        ColorArcProgressBar progressBar;//进度条
        LinearLayout linear_state_hint_two;
        TextView combination_state;//组合状态
    }

    /**
     * 组合列表适配器
     */
    private class CombinationListAdapter extends BaseAdapter {
        /**
         * One holder field is shared by the whole adapter and reassigned on each getView call, so
         * it is only meaningful during that call.
         */
        private ItemHolder holder = null;

        public CombinationListAdapter() {
        }

        @Override
        public int getCount() {
            return mlist.size();
        }


        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup group) {

            if (convertView == null) {
                convertView = minflater.inflate(R.layout.item_combination_easy_list, null);
                holder = new ItemHolder();
                holder.combName = (TextView) convertView.findViewById(R.id.combination_title);//组合名字
                holder.stateone = (TextView) convertView.findViewById(R.id.combination_state_hint_one);//运行状态 第一个hint
                holder.statetime = (TextView) convertView.findViewById(R.id.combination_start_time); //时间
                holder.statetwo = (TextView) convertView.findViewById(R.id.combination_state_hint_two);//运行状态 第2个hint
                holder.twocontent = (TextView) convertView.findViewById(R.id.combination_target_rate);//运行状态 内容
                holder.combination_state = (TextView) convertView.findViewById(R.id.combination_state);//组合状态
                holder.progressBar = (ColorArcProgressBar) convertView.findViewById(R.id.combination_progressbar);//进度条
                holder.linear_state_hint_two = (LinearLayout) convertView.findViewById(R.id.linear_state_hint_two);

                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            // Recycled rows may come from state 1, which hides this block, so every row first
            // makes it visible again.
            holder.linear_state_hint_two.setVisibility(View.VISIBLE);

            final CombinationListDao mDao = mlist.get(position);
            holder.combName.setText(mDao.getCombName());//组合名称

            long runBeginTime = mDao.getRunBeginTime();
            long runEndTime = mDao.getRunEndTime();
            long longTimeStr = mDao.getSurplusRunSecCount();//剩余运行（开盘时间以外的时间）
            // Example: 40000 remaining seconds become 40000 - 28800 - 1800 = 9400. Any raw value
            // of 30600 or less ends up at or below zero, which state 1 shows as about to start.
            longTimeStr = longTimeStr - 8 * 60 * 60 - 30 * 60;//东八区时间  需要-8小时  再减30分钟
            String timeStr = DateTimeUtils.toDayLabel(longTimeStr);//时间转化为天时分秒

            // Resets visibility because a recycled row from state 2 may have the time hidden.
            holder.statetime.setVisibility(View.VISIBLE);
            switch (mDao.getCombState()) {
                case 1: //1:等待运行
                    holder.linear_state_hint_two.setVisibility(View.GONE);
                    holder.progressBar.setUnit("目标收益");
                    holder.progressBar.setCurrentValues(NumberFormatUtil.formatPercent(mDao.getTargetYieldRate()));

                    // timeStr was computed before this check, but it is shown only while the
                    // adjusted remaining time is positive.
                    if (longTimeStr <= 0) { //板块内显示"预计+剩余时间"
                        holder.stateone.setText("即将启动");
                        holder.statetime.setText("");
                    } else {
                        holder.stateone.setText(getString(R.string.comb_hint_one));
                        holder.statetime.setText(timeStr);
                    }
                    holder.statetwo.setText("");//运行状态 第2个hint
                    holder.twocontent.setText("");//运行状态 内容

                    holder.combination_state.setText(getString(R.string.combination_wait_start));//组合状态
                    holder.combination_state.setBackgroundResource(R.drawable.circular_all_red_red);//组合状态

                    break;

                case 2: //2:运行
                    holder.progressBar.setUnit("当前收益");
                    holder.progressBar.setCurrentValues(NumberFormatUtil.formatPercent(mDao.getCurrentYieldRate()));

                    // The day count comes from DateTimeUtils, using the run start, the run end and
                    // the raw remaining seconds, not the adjusted value. It is inserted into the
                    // comb_hint_two format string.
                    int allRunRate = DateTimeUtils.daysBetweenWithOffset(runBeginTime, runEndTime, mDao.getSurplusRunSecCount());
                    holder.stateone.setText((String.format(getString(R.string.comb_hint_two), String.valueOf(allRunRate))));//运行状态 第一个hint

                    holder.statetime.setVisibility(View.GONE);

                    holder.statetwo.setText(getString(R.string.comb_hint_three));//运行状态 第2个hint
                    holder.twocontent.setText(NumberFormatUtil.formatPercent(mDao.getTargetYieldRate()) + "%");//运行状态 内容


                    holder.combination_state.setText(getString(R.string.combination_yunxing));//组合状态
                    holder.combination_state.setBackgroundResource(R.drawable.circular_all_red_red);//组合状态

                    break;
                case 3:  //3:结束
                    holder.progressBar.setUnit("实际收益");
                    holder.progressBar.setCurrentValues(NumberFormatUtil.formatPercent(mDao.getCurrentYieldRate()));

                    holder.stateone.setText(getString(R.string.comb_hint_four));//运行状态 第一个hint
                    // Ended combinations show the actual run days from the data plus a day suffix,
                    // instead of a countdown.
                    holder.statetime.setText(mDao.getRealityRunDays() + "天");
                    holder.statetwo.setText(getString(R.string.comb_hint_three));//运行状态 第2个hint
                    holder.twocontent.setText(NumberFormatUtil.formatPercent(mDao.getTargetYieldRate()) + "%");//运行状态 内容

                    holder.combination_state.setText(getString(R.string.combination_is_end));//组合状态
                    holder.combination_state.setBackgroundResource(R.drawable.circular_all_grey_more);//组合状态

                    break;
            }


            return convertView;
        }
    }


}
