/*
 * Lists the plans (combinations) of one adviser service, under a header that shows the total
 * yield, monthly rate and reach rate. onCreate reads serviceId, hides the list behind a loading
 * view, and registers receivers for replies 400104 (list page) and 400128 (monthly rate). It then
 * sends both requests through loadAllData. List replies reveal the list, page through results
 * using the server's current index, fill the header from the first plan and bind the adapter on
 * first use. Pull-down repeats both requests from index 0, pull-up fetches only the next list
 * page, and tapping a row opens that plan's detail.
 */
package com.torsalio.ui.investment_counselor;

import android.app.Activity;
import android.content.Intent;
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
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.CombinationDao.CombinationBaseInfoDao;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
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
 * 计划列表
 */
public class ActivityCounsultPlan extends BaseActivity {

  public static final String TAG = ActivityCounsultPlan.class.getSimpleName();

  public static void launch(Activity activity, int serviceId) {
    Intent intent = new Intent(activity, ActivityCounsultPlan.class);
    intent.putExtra("serviceId", serviceId);
    activity.startActivity(intent);
  }

  private PullToRefreshListView listView;
  View headerView;
  private TextView allYieldText;
  private TextView monthRateText;
  private TextView reachRateText;
  private TextView summaryText;

  private int serviceId;
  /**
   * The start index for the next list request, set from the server's current index; 0 means the
   * next reply replaces all rows.
   */
  private int pageIndex;
  private CombinationAdapter adapter;
  private List<CombinationListDao> combinations = new ArrayList<>();

  @Override protected void setLayout() {
    setContentView(R.layout.activity_counsult_plan);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    readServiceId();
    initListView();
    setupTitle();
    setListeners();
    // Receivers are registered before loadAllData sends anything, so neither reply is missed.
    registerProcessors();
    loadAllData();
  }

  private void setupTitle() {
    setTitle("计划");
    setShowActionBarButton(1);
  }

  private void readServiceId() {
    serviceId = getIntent().getIntExtra("serviceId", 0);
  }

  private void initListView() {
    listView = (PullToRefreshListView) findView(R.id.pull_list_view);
    // Pull-up stays off until a list reply reports more rows.
    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    headerView = getLayoutInflater().inflate(R.layout.includ_investment_combhead, null);
    allYieldText = (TextView) headerView.findViewById(R.id.combhead_all_shouyi);
    monthRateText = (TextView) headerView.findViewById(R.id.combhead_mouth_shouyi);
    reachRateText = (TextView) headerView.findViewById(R.id.combhead_all_success);
    listView.getRefreshableView().addHeaderView(headerView);
    // The list stays hidden behind the loading view until the first 400104 reply arrives.
    setListVisible(false);
  }

  private void setListVisible(boolean show) {
    if (show) {
      if (listView.getVisibility() != View.VISIBLE) {
        listView.setVisibility(View.VISIBLE);              //显示列表
      }
      hindLoding();
    } else {
      listView.setVisibility(View.GONE);//列表
      showLoding();
    }
  }

  private void setListeners() {
    listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

      @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting the index makes the list reply clear old rows; the monthly rate is requested
        // again as well.
        pageIndex = 0;
        loadAllData();
      }

      @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Keeps pageIndex, so the request continues from the last reply's index.
        loadCombinationPage();
      }
    });
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // 列表前有两个头部视图
        int index = position - 2;
        // The range check also drops taps on positions past the data.
        if (index >= 0 && index < combinations.size()) {
          CombinationListDao combDao = combinations.get(index);
          int COMBID = combDao.getCombID();
          int serviceID = combDao.getServiceID();
          int periods = combDao.getPeriods();
          LogUtil.log(TAG, "COMBID=" + COMBID + "serviceID= " + serviceID + "periods=" + periods);
          ActivityNavigator.launchPlanDetail(selfContext, COMBID, serviceID, periods);
        }
      }
    });
  }

  /**
   * 加载数据总入口
   */
  private void loadAllData() {
    // The two requests are independent, and their replies may arrive in either order.
    loadCombinationPage();
    reqInvestmentPlanRate();
  }

  /**
   * 获取投顾的组合列表
   */
  private void loadCombinationPage() {
    // Only serviceId and pageIndex vary between calls; the page size is 15.
    StrategyRequests.sendCombinationUpdate(this, 10000, serviceId, pageIndex, 15, 0, 0,
        2, 0, 0, 0, 0);
  }

  /**
   * 获取查询月度收益
   */
  public void reqInvestmentPlanRate() {
    // The pattern always yields 14 digits, so getPreviouData takes its one-month-back branch, and
    // both strings parse as plain longs.
    String endTime = DateTimeUtils.formatNow("yyyyMMddHHmmss");
    String startTime = getPreviouData(endTime);
    LogUtil.log(TAG, "起始时间:" + startTime + " 结束时间:" + endTime);
    StrategyRequests.sendStrategyBalance(this, serviceId, Long.parseLong(startTime),
        Long.parseLong(endTime));
  }

  /**
   * The same day and time one month back: January rolls back to December of the previous year,
   * and a day past the end of the previous month becomes its last day. Input shorter than 14
   * characters returns an empty string.
   */
  public String getPreviouData(String currentTime) {
    String returnTime = "";

    if (currentTime.length() >= 14) {
      LogUtil.log(TAG, "当前时间:" + currentTime);
      returnTime = DateTimeUtils.addMonths(currentTime, -1);
    }
    return returnTime;
  }

  /**
   * 注册消息
   */
  private void registerProcessors() {
    //获取组合列表
    replyIcCombinationList();
    //获取查询月度收益
    repInvestmentPlanRate();
  }

  /**
   * 获取组合列表回复消息  400104
   */
  public void replyIcCombinationList() {
    addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION, 400104,
        new ServiceChannelManager.MessageReceiver() {
          @Override public void onReceive(Message msg) {
            LogUtil.log(TAG, "onReceive 400104");
            // The list is revealed and the refresh stopped before the return code is checked, so a
            // failed reply still ends the loading state.
            setListVisible(true);
            listView.onRefreshComplete();
            int retCode = msg.getUInt32(51); // 返回码
            msg.getUInt32(54);
            ResponseDao dao = CombinationResponseParser.parseCombinationList(msg);
            switch (retCode) {
              case 0://成功
                int curIndex = dao.getCurrentIndex();
                int itemCount = dao.getTotalCount();
                // Only a first-page reply replaces the rows; later pages append.
                if (pageIndex == 0) combinations.clear();
                LogUtil.log(TAG, "当前下标 =" + curIndex + "总条数 =" + itemCount);
                pageIndex = curIndex;
                // With curIndex 15 and totalCount 40, both pull directions are enabled; with 40 of
                // 40, only pull-down remains.
                if (pageIndex >= itemCount) {
                  listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                  listView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                combinations.addAll(dao.getCombinationList());
                if (combinations.size() > 0) {
                  // The header always shows the first plan in the list, and is set again after
                  // every page.
                  setHeadData(combinations.get(0));
                }
                notifyData();
                break;
              default:
                LogUtil.log(TAG, "0CODE");
                break;
            }
          }
        });
  }

  /**
   * 获取查询月度收益回复消息 ：400128
   */
  public void repInvestmentPlanRate() {
    addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION, 400128,
        new ServiceChannelManager.MessageReceiver() {
          @Override public void onReceive(Message msg) {
            LogUtil.log(TAG, "onReceive:400128");
            CombinationBaseInfoDao dao;
            ResponseDao parseDao = CombinationResponseParser.parseMonthRate(msg);
            double sum = 0;
            // On a parse error, the monthly rate text keeps whatever it showed before.
            if (!parseDao.isMsgErr()) {
              dao = parseDao.getCombinationBaseInfoDao();
              // The rate is multiplied by 100 before formatting, so 0.035 is formatted from 3.5.
              monthRateText.setText(
                  AppCommonUtils.formatPercent(dao.getMonthRate() * 100.0) + "%");
              // The sign is taken from the rate itself (formatPercent gives no number for zero).
              // Zero counts as non-negative and shows red.
              sum = dao.getMonthRate();
              if (sum >= 0) {
                monthRateText.setTextColor(getResources().getColor(R.color.red));
              } else {
                monthRateText.setTextColor(getResources().getColor(R.color.fall));
              }
            }
          }
        });
  }

  /**
   * The adapter is created on the first reply and holds the same combinations list, so later
   * replies only need notifyDataSetChanged.
   */
  public void notifyData() {
    if (adapter == null) {
      adapter = new CombinationAdapter();
      adapter.setItems(combinations);
      listView.setAdapter(adapter);
    } else {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Fills the two header values from one plan. Zero or positive values are coloured red, and
   * negative values use the fall colour.
   */
  public void setHeadData(CombinationListDao dao) {
    double totalYieldRate = dao.getTotalYieldRate();
    double reachRate = dao.getReachStandardRate();
    allYieldText.setText(AppCommonUtils.formatPercent(dao.getTotalYieldRate() * 100.0) + "%");
    reachRateText.setText(AppCommonUtils.formatPercent(dao.getReachStandardRate() * 100.0) + "%");
    if (totalYieldRate >= 0) {
      allYieldText.setTextColor(getResources().getColor(R.color.red));
    } else {
      allYieldText.setTextColor(getResources().getColor(R.color.fall));
    }
    if (reachRate >= 0) {
      reachRateText.setTextColor(getResources().getColor(R.color.red));
    } else {
      reachRateText.setTextColor(getResources().getColor(R.color.fall));
    }
  }

  /**
   * Binds each plan row by its state: 1 waiting to start, 2 running, 3 ended.
   */
  private class CombinationAdapter extends BaseAdapter {
    private List<CombinationListDao> items;
    /**
     * Reassigned on every getView call, so it only refers to the views of the row being bound at
     * that moment.
     */
    private ItemViewHolder holder = null;

    public CombinationAdapter() {
    }

    public void setItems(List<CombinationListDao> items) {
      this.items = items;
    }

    @Override public int getCount() {
      return items.size();
    }

    @Override public Object getItem(int i) {
      return items.get(i);
    }

    @Override public long getItemId(int position) {
      return position;
    }

    @Override public View getView(int i, View view, ViewGroup viewGroup) {
      // A new row inflates its views once and stores them in its tag; a recycled row takes them
      // back from the tag.
      if (view == null) {
        view = LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.item_combination_easy_list, null);
        holder = new ItemViewHolder();
        holder.titleText = (TextView) view.findViewById(R.id.combination_title);
        holder.hintOneText = (TextView) view.findViewById(R.id.combination_state_hint_one);
        holder.startTimeText = (TextView) view.findViewById(R.id.combination_start_time);
        holder.hintTwoText = (TextView) view.findViewById(R.id.combination_state_hint_two);
        holder.targetRateText = (TextView) view.findViewById(R.id.combination_target_rate);
        holder.stateText = (TextView) view.findViewById(R.id.combination_state);
        holder.progressBar = (ColorArcProgressBar) view.findViewById(R.id.combination_progressbar);
        holder.hintTwoLayout = (LinearLayout) view.findViewById(R.id.linear_state_hint_two);
        view.setTag(holder);
      } else {
        holder = (ItemViewHolder) view.getTag();
      }
      // Resets visibility, because a recycled row last bound to state 1 still has this layout
      // hidden.
      holder.hintTwoLayout.setVisibility(View.VISIBLE);
      CombinationListDao dao = items.get(i);
      holder.titleText.setText(dao.getCombName());

      long startTime = dao.getRunBeginTime();
      long endTime = dao.getRunEndTime();
      // Subtracts 30600 seconds (8 h 30 min) before labelling; for example, 90000 remaining
      // seconds become 59400.
      long surplusTime = dao.getSurplusRunSecCount() - 8 * 60 * 60 - 30 * 60;
      String dateString = DateTimeUtils.toDayLabel(surplusTime);
      int state = dao.getCombState();
      // For any other state, only the title and the hint layout visibility are rebound, and the
      // other texts keep their recycled content.
      switch (state) {
        case 1:
          holder.hintTwoLayout.setVisibility(View.GONE);
          holder.progressBar.setUnit("目标收益");
          holder.progressBar.setCurrentValues(NumberFormatUtil.formatPercent(dao.getTargetYieldRate()));
          // When nothing remains after the offset, the row shows 即将启动 with no time label.
          if (surplusTime <= 0) {
            holder.hintOneText.setText("即将启动");
            holder.startTimeText.setText("");
          } else {
            holder.hintOneText.setText(getString(R.string.comb_hint_one));
            holder.startTimeText.setText(dateString);
          }
          holder.hintTwoText.setText("");
          holder.targetRateText.setText("");
          holder.stateText.setText(getString(R.string.combination_wait_start));
          holder.stateText.setBackgroundResource(R.drawable.circular_all_red_red);
          break;
        case 2:
          holder.progressBar.setUnit("当前收益");
          holder.progressBar.setCurrentValues(NumberFormatUtil.formatPercent(dao.getCurrentYieldRate()));
          // The day count uses the raw remaining seconds, not the offset value used for state 1.
          int dayNum =
              DateTimeUtils.daysBetweenWithOffset(startTime, endTime, dao.getSurplusRunSecCount());
          holder.hintOneText.setText(String.format(getString(R.string.comb_hint_two), dayNum + ""));
          holder.startTimeText.setText("");
          holder.hintTwoText.setText(getString(R.string.comb_hint_three));
          holder.targetRateText.setText(NumberFormatUtil.formatPercent(dao.getTargetYieldRate()) + "%");
          holder.stateText.setText(getString(R.string.combination_yunxing));
          holder.stateText.setBackgroundResource(R.drawable.circular_all_red_red);
          break;
        case 3:
          holder.progressBar.setUnit("实际收益");
          holder.progressBar.setCurrentValues(NumberFormatUtil.formatPercent(dao.getCurrentYieldRate()));
          holder.hintOneText.setText(getString(R.string.comb_hint_four));
          // Ended plans show their actual number of run days.
          holder.startTimeText.setText(dao.getRealityRunDays() + "天");
          holder.hintTwoText.setText(getString(R.string.comb_hint_three));
          holder.targetRateText.setText(NumberFormatUtil.formatPercent(dao.getTargetYieldRate()) + "%");
          holder.stateText.setText(getString(R.string.combination_is_end));
          holder.stateText.setBackgroundResource(R.drawable.circular_all_grey_more);
          break;
      }
      return view;
    }
  }

  /**
   * Caches the row's views in its tag, so recycled rows skip findViewById.
   */
  class ItemViewHolder {
    TextView titleText, startTimeText, targetRateText, stateText, hintOneText, hintTwoText;
    LinearLayout hintTwoLayout;
    ColorArcProgressBar progressBar;
  }
}
