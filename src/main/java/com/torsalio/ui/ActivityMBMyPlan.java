/*
 * Shows the user's subscribed plans in a pull-to-refresh list, with a summary header above the
 * rows. onCreate registers two message receivers, one for the plan list (400104) and one for the
 * monthly rate (400128); onResume, which runs after onCreate, resets paging and sends both
 * requests. Each list reply replaces the list when beginIndex is 0 and appends otherwise, sorts
 * it, fills the header from the first element, and switches pull-up loading on or off by comparing
 * the reply's index with its total. DataAdapter draws each row by plan state, showing one of three
 * layouts.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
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
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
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
import java.util.Collections;
import java.util.List;

/**
 * 我的理财计划 (我的订阅)
 */
public class ActivityMBMyPlan extends BaseActivity {
    private static final String TAG = ActivityMBMyPlan.class.getSimpleName();
    /**
     * Held so the anonymous listeners and receivers below can pass the activity as a context.
     */
    private BaseActivity selfContext = ActivityMBMyPlan.this;
    private PullToRefreshListView pull_view;
    private DataAdapter adapter;
    private View headView;

    private TextView tv_all_rate, tv_mouth_rate, tv_success_rate;
    /**
     * Read from the intent in initResult, which defaults to 0 when the extra is absent, and sent
     * with both requests.
     */
    private int serviceId = -1;// 服务ID
    /**
     * Paging cursor for the list request: 0 means the next reply replaces dataList, and any other
     * value means it appends. Replies overwrite it with the server's current index.
     */
    private int beginIndex = 0;// 开始下标
    /**
     * Page size sent by reqPlanList through this.recordCount.
     */
    private int recordCount = 15;
    /**
     * Makes sure the header is added to the ListView once, on the first non-empty reply, and not
     * again on later refreshes.
     */
    private boolean headViewIsAdd = false;// 判断是否已添加头部汇总
    private List<CombinationListDao> dataList = new ArrayList<CombinationListDao>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the view and request setup, because both requests send serviceId.
        initResult();
        initActionBar();
        initView();
        initListener();
        // Receivers are registered here, once, so later requests from onResume and pull-to-refresh
        // always reach the same handlers.
        initRep();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen restarts from the first page, so the next list reply clears and
        // rebuilds dataList.
        beginIndex = 0;
        initReq();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_mb_my_plan);
    }

    public void initResult() {
        serviceId = getIntent().getIntExtra("BUNDLE_SERVICEID", 0);
        LogUtil.d(TAG, "参数:serviceId:" + serviceId);
    }

    public void initActionBar() {
        setShowActionBarButton(1);
        setTitle("我的计划");
    }

    /**
     * 初始化布局
     */
    public void initView() {
        pull_view = (PullToRefreshListView) findViewById(R.id.pull_view);
        // Only pull-down is allowed at first; pull-up is turned on by the list receiver when more
        // records remain.
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new DataAdapter();
        pull_view.setAdapter(adapter);
        initHeadView();
    }

    public void initHeadView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and kept unattached until addHeadView, so the rate TextViews
        // exist and can be filled before the header is shown.
        headView = inflater.inflate(R.layout.include_mb_my_plan_head, null);
        tv_all_rate = (TextView) headView.findViewById(R.id.tv_all_rate);
        tv_mouth_rate = (TextView) headView.findViewById(R.id.tv_mouth_rate);
        tv_success_rate = (TextView) headView.findViewById(R.id.tv_success_rate);
    }

    /**
     * 添加头部汇总
     */
    public void addHeadView() {
        if (!headViewIsAdd) {
            pull_view.getRefreshableView().addHeaderView(headView);
            headViewIsAdd = true;
        }
    }

    /**
     * 初始化 listener
     */
    public void initListener() {
        // 设置 上拉 下拉监听
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down resets the cursor so the reply replaces the list; pull-up below
                // keeps beginIndex, so its reply is appended.
                beginIndex = 0;
                initReq();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                reqPlanList();
            }
        });

        pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any tap while logged out goes to login instead of a plan.
                if (!AppCommonUtils.isLoggedIn()) {// 未登录
                    ActivityNavigator.startLoginAndRegister(selfContext);
                } else {
                    // 减去下拉刷新头部和汇总头部
                    int itemPos = position - 2;
                    // The bounds check ignores taps on the two headers. Only plans in state 2 open
                    // the detail screen; taps on other states do nothing.
                    if (itemPos >= 0 && itemPos < dataList.size()) {
                        CombinationListDao dao = dataList.get(itemPos);
                        int type = dao.getCombState();
                        LogUtil.d(TAG, "plan state :" + type);
                        if (type == 2) {// 运行中
                            int combId = dao.getCombID();
                            int serviceId = dao.getServiceID();
                            int periods = dao.getPeriods();
                            ActivityNavigator.startMBPlanDetail(selfContext, combId, serviceId, periods);
                        }
                    }
                }
            }
        });
    }

    public void initRep() {
        repInvestmentPlanRate();
        repPlanList();
    }

    public void repPlanList() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION, 400104,
                new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.d(TAG, "onReceive 400104");
                // Called before the error check, so the refresh indicator stops on failure too; on
                // failure dataList and the header stay as they were.
                pull_view.onRefreshComplete();
                ResponseDao result = CombinationResponseParser.parseCombinationList(message);
                if (result.isMsgErr()) {
                    LogUtil.showToast(selfContext, getString(R.string.data_fail_try_again) + result.getErrorMessage());
                    return;
                } else {
                    int index = result.getCurrentIndex();
                    int count = result.getTotalCount();
                    if (beginIndex == 0) {
                        dataList.clear();
                    }
                    LogUtil.d(TAG, "当前下标 =" + index + "总条数 =" + count);
                    // Paging trace: with total 20 and page size 15, a first reply with index 15
                    // sets mode BOTH; pull-up then sends beginIndex 15, and a reply with index 20
                    // (20 >= 20) drops back to pull-down only.
                    beginIndex = index;
                    if (beginIndex >= count) {
                        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    ArrayList<CombinationListDao> tempList = result.getCombinationList();
                    dataList.addAll(tempList);
                    // Sorting the whole list after appending can move rows from earlier pages, and
                    // element 0 of the sorted list is what the header shows.
                    Collections.sort(dataList);
                    // An empty result shows the empty state, but a header added earlier stays
                    // attached. The adapter is notified in both cases.
                    if (dataList.size() > 0) {
                        addHeadView();
                        CombinationListDao headDao = dataList.get(0);
                        setHeadData(headDao);
                        hideNotData();
                    } else {
                        showNotData();
                    }
                    notifyAdapter();
                }
            }
        });
    }

    /**
     * 设置头部信息
     */
    public void setHeadData(CombinationListDao headDao) {
        // The rate is scaled to a percentage and formatted to two decimals, then parsed back only
        // to test its sign; parseDouble throws if the formatted string is not a plain number. Zero
        // counts as non-negative and gets the red color.
        double allRate = Double.parseDouble(AppCommonUtils.formatTwoDecimal(headDao.getTotalYieldRate() * 100));// 总收益率
        double successRate = Double.parseDouble(AppCommonUtils.formatTwoDecimal(headDao.getReachStandardRate() * 100));// 成功率
        tv_all_rate.setText(AppCommonUtils.formatTwoDecimal(headDao.getTotalYieldRate() * 100) + "%");
        tv_success_rate.setText(AppCommonUtils.formatTwoDecimal(headDao.getReachStandardRate() * 100) + "%");
        if (allRate >= 0) {
            tv_all_rate.setTextColor(getResources().getColor(R.color.red));
        } else {
            tv_all_rate.setTextColor(getResources().getColor(R.color.fall));
        }

        if (successRate >= 0) {
            tv_success_rate.setTextColor(getResources().getColor(R.color.red));
        } else {
            tv_success_rate.setTextColor(getResources().getColor(R.color.fall));
        }
    }

    /** 回执月收益率 */
    public void repInvestmentPlanRate() {
        // Updates only the monthly-rate cell. Error replies are ignored without a toast, so the
        // previous text stays.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION, 400128,
                new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(Message message) {
                LogUtil.d(TAG, "onReceive:400128");
                ResponseDao result = CombinationResponseParser.parseMonthRate(message);
                if (!result.isMsgErr()) {
                    double profitRate = result.getCombinationBaseInfoDao().getMonthRate();
                    tv_mouth_rate.setText(AppCommonUtils.formatTwoDecimal(profitRate * 100) + "%");
                    // The color below is chosen from the raw profitRate, not from this parsed
                    // value.
                    double tempRate = Double.parseDouble(AppCommonUtils.formatTwoDecimal(profitRate));
                    if (profitRate >= 0) {
                        tv_mouth_rate.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        tv_mouth_rate.setTextColor(getResources().getColor(R.color.fall));
                    }
                }
            }
        });
    }

    /** 理财计划列表请求 */
    private void reqPlanList() {
        int investType = 0;// 投资类型
        int sort_type = 0;
        int order_types = 0;
        int recordCount = 0;
        int searchField = 0;
        // this.recordCount is the field (15), because the local recordCount (0) shadows it. The
        // local and the other zero-valued locals fill the remaining request arguments.
        StrategyRequests.sendCombinationUpdate(selfContext, 10000, serviceId, beginIndex, this.recordCount, investType,
                sort_type, 2, order_types, recordCount, searchField, searchField);
    }

    /** 请求数据查询 */
    public void initReq() {
        reqInvestmentPlanRate();
        reqPlanList();
    }

    /**
     * 预期月收益率
     */
    public void reqInvestmentPlanRate() {
        // The yyyyMMddHHmmss pattern gives a 14-digit string, so getPreviouData does not take its
        // short-input branch, and both strings parse as long.
        String end = DateTimeUtils.formatNow("yyyyMMddHHmmss");
        String start = getPreviouData(end);
        LogUtil.d(TAG, "起始时间:" + start + " 结束时间:" + end);
        StrategyRequests.sendStrategyBalance(selfContext, serviceId, Long.parseLong(start), Long.parseLong(end));
    }

    /**
     * 传入参数变成 20140704132312 变成 上个月的这天 同一天 可以切换月
     */
    public String getPreviouData(String serverDate) {
        // Input shorter than 14 characters returns an empty string. Otherwise the month moves back
        // by one, January to December of the previous year, and a day past the previous month's
        // end becomes its last day: "20140704132312" gives "20140604132312".
        if (serverDate.length() < 14)
            return "";
        return DateTimeUtils.addMonths(serverDate, -1);
    }

    /**
     * State 1 shows ll_2, state 2 shows ll_1 and state 3 shows ll_3. Any other state leaves
     * visibility as the recycled row had it.
     */
    public void initViewShow(Holder holder, int state) {
        if (state == 1) {// 待运行
            AppCommonUtils.hideView(holder.ll_1);
            AppCommonUtils.showView(holder.ll_2);
            AppCommonUtils.hideView(holder.ll_3);
        } else if (state == 2) {// 运行中
            AppCommonUtils.hideView(holder.ll_2);
            AppCommonUtils.showView(holder.ll_1);
            AppCommonUtils.hideView(holder.ll_3);
        } else if (state == 3) {// 已结束
            AppCommonUtils.showView(holder.ll_3);
            AppCommonUtils.hideView(holder.ll_1);
            AppCommonUtils.hideView(holder.ll_2);
        }
    }

    /**
     * Row count follows dataList, and the two headers are outside this count. That is why the
     * click listener subtracts them.
     */
    class DataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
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
            Holder holder = null;
            // Rows are recycled through the Holder tag. Views that only one state fills keep stale
            // text from an earlier row, but initViewShow hides them for the other states.
            if (convertView == null) {
                convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.item_mb_plan, null);
                holder = new Holder();
                holder.tv_nick = (TextView) convertView.findViewById(R.id.tv_nick);

                holder.tv_run_day = (TextView) convertView.findViewById(R.id.tv_run_day);
                holder.tv_ready_day = (TextView) convertView.findViewById(R.id.tv_ready_day);
                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                holder.ll_1 = (LinearLayout) convertView.findViewById(R.id.ll_1);
                holder.ll_2 = (LinearLayout) convertView.findViewById(R.id.ll_2);
                holder.ll_3 = (LinearLayout) convertView.findViewById(R.id.ll_3);

                holder.progressBar = (ColorArcProgressBar) convertView.findViewById(R.id.combination_progressbar);
                holder.tv_price_running = (TextView) convertView.findViewById(R.id.tv_price_running);
                holder.tv_buy_count_running = (TextView) convertView.findViewById(R.id.tv_buy_count_running);

                holder.tv_actual_day = (TextView) convertView.findViewById(R.id.tv_actual_day);
                holder.tv_price_end = (TextView) convertView.findViewById(R.id.tv_price);
                holder.tv_target_end = (TextView) convertView.findViewById(R.id.tv_target);
                holder.tv_buy_count_end = (TextView) convertView.findViewById(R.id.tv_buy_count);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            CombinationListDao dao = dataList.get(position);
            holder.tv_nick.setText(dao.getCombName());

            long runBegin = dao.getRunBeginTime();
            long runEnd = dao.getRunEndTime();
            long surPlusTime = dao.getSurplusRunSecCount() - 30600;
            DateTimeUtils.toDurationText((int) surPlusTime);

            int type = dao.getCombState();
            initViewShow(holder, type);
            switch (type) {
            case 1: {// "待运行"
                holder.progressBar.setUnit("目标收益");
                holder.progressBar.setCurrentValues(NumberFormatUtil.formatPercent(dao.getTargetYieldRate()));
                holder.tv_state.setText("待启动");
                // The remaining seconds divided by 86400 gives whole days; with an integral count
                // this truncates, for example 200000 gives 2.
                holder.tv_ready_day.setText(String.format("距离正式运行还有%s天", String.valueOf(dao.getSurplusRunSecCount() / 86400)));
                holder.tv_state.setBackgroundResource(R.drawable.circle_all_not_start);

                holder.tv_price_running.setText(String.valueOf(dao.getCombPrice()));
                holder.tv_buy_count_running.setText(String.valueOf(dao.getBuyCount()));
                break;
            }
            case 2: { // "运行中"
                holder.progressBar.setUnit("当前收益");
                holder.progressBar.setCurrentValues(NumberFormatUtil.formatPercent(dao.getCurrentYieldRate()));
                // The run-day figure comes from the begin and end times together with the
                // remaining seconds, and is inserted into the comb_hint_two format string.
                int hadDay = DateTimeUtils.daysBetweenWithOffset(runBegin, runEnd, dao.getSurplusRunSecCount());
                holder.tv_run_day.setText(String.format(ActivityMBMyPlan.this.getString(R.string.comb_hint_two), String.valueOf(hadDay)));
                int hint = DateTimeUtils.daysBetweenWithOffset(runBegin, runEnd, dao.getSurplusRunSecCount());
                String dateHint = hint + "天";
                holder.tv_state.setText(ActivityMBMyPlan.this.getString(R.string.combination_yunxing));
                holder.tv_state.setBackgroundResource(R.drawable.circular_all_red_red);
                break;
            }
            case 3: { // "已结束"
                holder.progressBar.setUnit("实际收益");
                holder.progressBar.setCurrentValues(NumberFormatUtil.formatPercent(dao.getCurrentYieldRate()));
                holder.tv_state.setText(ActivityMBMyPlan.this.getString(R.string.combination_is_end));
                holder.tv_state.setBackgroundResource(R.drawable.circular_all_grey_more);

                // A finished plan shows its actual run days, price, target rate and buy count in
                // the ll_3 layout.
                holder.tv_actual_day.setText(String.valueOf(dao.getRealityRunDays()));
                holder.tv_price_end.setText(String.valueOf(dao.getCombPrice()));
                holder.tv_target_end.setText(NumberFormatUtil.formatPercent(dao.getTargetYieldRate()));
                holder.tv_buy_count_end.setText(String.valueOf(dao.getBuyCount()));
                break;
            }
            default:
                break;
            }

            return convertView;
        }
    }

    /**
     * Caches one row's views so getView looks them up once per inflated row. The _running fields
     * are filled for state 1 and the _end fields for state 3.
     */
    public final class Holder {
        TextView tv_nick;
        TextView tv_run_day;
        TextView tv_ready_day;
        LinearLayout ll_1, ll_2, ll_3;
        ColorArcProgressBar progressBar;
        TextView tv_state;
        TextView tv_price_running;
        TextView tv_buy_count_running;

        TextView tv_actual_day;
        TextView tv_price_end;
        TextView tv_target_end;
        TextView tv_buy_count_end;

    }

    public void notifyAdapter() {
        // adapter is normally set in initView; this check only recreates it if it is ever null.
        if (adapter == null) {
            adapter = new DataAdapter();
            pull_view.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared because the ListView holding the header goes away with the activity.
        headViewIsAdd = false;
    }
}
