/*
 * Lists ended plans, one row per CombinationListDao, each showing the plan's current yield, its
 * stats, its service avatar and name, and an expandable nested list of more plans for the same
 * service ID. History is fetched lazily. The first tap on a row's toggle stores the row index in
 * selectedPosition, calls loadHistoryPlans and marks the row to show history. The callback saves
 * the returned list on that row and posts notifyDataSetChanged to the main thread, and the rebind
 * then builds a nested CombinationAdapter and opens it. Expansion state is kept on each item
 * through isShowHistory so redraws keep it, and canRequest lets only one fetch run at a time.
 */
package com.torsalio.adapter.plan;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.adapter.CombinationAdapter;
import com.torsalio.app.App;
import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.mvp.course.DataCallback;
import com.torsalio.mvp.course.StrategyCombinationRequest;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已成功结束方案的适配类
 */
public class SuccessEndPlanAdapter extends ViewHolderAdapter<CombinationListDao> {
    /** 历史方案数据层对象 */
    private ServiceChannelManager dataService = new ServiceChannelManager(App.getApp().getManagerService());
    /** 历史方案数据上下文 */
    private Activity activity;
    /** 是否能够请求数据, 防止抖动产生的多个请求 */
    private boolean canRequest = true;
    /**
     * Issues the combination queries; it is created once in the constructor and reused for every
     * history fetch.
     */
    private StrategyCombinationRequest presenter;
    /**
     * Bound to the main looper, so the fetch callback can refresh the list on the UI thread
     * whatever thread it runs on.
     */
    private Handler mainHandler;
    /**
     * Row index of the last history tap; loadHistoryPlans reads it to decide which row receives
     * the result.
     */
    private int selectedPosition;


    public SuccessEndPlanAdapter(Activity activity, List<CombinationListDao> planList) {
        super(planList);
        this.activity = activity;
        this.presenter = new StrategyCombinationRequest();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    //加载历史方案页
    private void loadHistoryPlans(int serviceID) {
        // While a fetch is pending, further taps do nothing; the flag goes back to true only when
        // the callback runs.
        if (canRequest) {
            canRequest = false;
            // The item is captured before the request, so a later tap on another row that changes
            // selectedPosition does not redirect this result.
            final CombinationListDao requestedPlan = mDataList.get(selectedPosition);
            // Queries plans for serviceID. The fixed numeric arguments are passed straight to
            // StrategyCombinationRequest, which defines what they mean.
            presenter.fetchCombinations(dataService, serviceID, 1, 4, 3, 0, 2, 0, 0, 0, 0, new DataCallback() {
                @Override
                public void onDataCallBack(Object data) {
                    // The flag is released before the checks, so a response that is not a
                    // ResponseDao or has no list still allows another tap to retry.
                    canRequest = true;
                    if (data instanceof ResponseDao) {
                        ArrayList<CombinationListDao> combinationListDaos = ((ResponseDao) data).getCombinationList();
                        // A null list leaves the row's history null, so the next tap on that row
                        // requests again.
                        if (combinationListDaos != null) {
                            // The list is stored on the row selectedPosition named when the
                            // request was sent, not on a row matched by serviceID; the click handler
                            // sets selectedPosition just before requesting.
                            requestedPlan.setHistoryPlanList(combinationListDaos);
                            // notifyDataSetChanged has to run on the UI thread. The rebind it
                            // triggers sees the new list and the showHistory flag set at tap time,
                            // and opens the nested list.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        // Inflated with no parent attached; bindConvertView fills the view returned here.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_success_end_plan, null);
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
        // Used only to resolve the color resources below into color values.
        final Context context = parent.getContext();
        final CombinationListDao plan = mDataList.get(position);
        // These are resource ids, not colors; getColor turns them into colors where they are
        // applied.
        int success_color = R.color.band_color;
        int down_color = R.color.price_down;
        //最新方案
        RelativeLayout rl_newest_plan = (RelativeLayout) holder.findView(R.id.rl_newest_plan);
        TextView tv_earn_symbol_prefix = (TextView) holder.findView(R.id.tv_earn_symbol_prefix);
        TextView tv_current_earn = (TextView) holder.findView(R.id.tv_current_earn);
        TextView tv_current_earn_suffix = (TextView) holder.findView(R.id.tv_current_earn_suffix);
        TextView tv_plan_name = (TextView) holder.findView(R.id.tv_plan_name);
        TextView tv_running_days = (TextView) holder.findView(R.id.tv_running_days);
        TextView tv_historical_return = (TextView) holder.findView(R.id.tv_historical_return);
        TextView tv_target_rate = (TextView) holder.findView(R.id.tv_target_rate);
        TextView tv_stop_loss_line = (TextView) holder.findView(R.id.tv_stop_loss_line);
        TextView tv_longest_duration = (TextView) holder.findView(R.id.tv_longest_duration);
        RelativeLayout rl_check_history_earn = (RelativeLayout) holder.findView(R.id.rl_check_history_earn);
        LinearLayout ll_check_history = (LinearLayout) holder.findView(R.id.ll_check_history);
        CircleImageView civ_rate_avatar = (CircleImageView) holder.findView(R.id.civ_rate_avatar);
        TextView tv_rate_invest_name = (TextView) holder.findView(R.id.tv_rate_invest_name);
        TextView tv_earn_type_text = (TextView) holder.findView(R.id.tv_earn_type_text);
        TextView tv_history_indicator_text = (TextView) holder.findView(R.id.tv_history_indicator_text);
        ImageView iv_history_indicator = (ImageView) holder.findView(R.id.iv_history_indicator);
        MyListView my_listview_history_plan = (MyListView) holder.findView(R.id.my_listview_history_plan);
        LinearLayout ll_check_all_plan = (LinearLayout) holder.findView(R.id.ll_check_all_plan);
        // Hidden by default. It is shown again only when history is expanded and holds more than 3
        // plans.
        ll_check_all_plan.setVisibility(View.GONE);
        // Opens the full plan list for this row's service ID.
        ll_check_all_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int consultant_id = plan.getServiceID();
                ActivityNavigator.startAllPlanNoLogin(activity, consultant_id);
            }
        });

        boolean hasHistory = true;
        final List<CombinationListDao> historyPlanList = plan.getHistoryPlanList();
        CombinationAdapter combinationAdapter = null;
        // An empty list is treated like null here. The click handler checks only for null, so a
        // row with an empty list toggles an empty nested list instead of fetching again.
        if (historyPlanList == null || historyPlanList.size() == 0) {
            hasHistory = false;
        }
        if (hasHistory) {
            combinationAdapter = new CombinationAdapter(historyPlanList);
            my_listview_history_plan.setAdapter(combinationAdapter);
        } else {
            // Clears any adapter the nested list still holds from an item this view showed before.
            my_listview_history_plan.setAdapter(null);
        }
        boolean hasHistoryAdapter = combinationAdapter == null ? false : true;
        // && binds tighter than ?:, and its short-circuit skips getCount() when the adapter is
        // null.
        boolean isHistoryAdapterHasValue = hasHistoryAdapter && combinationAdapter.getCount() > 0 ? true : false;
        //加载历史方案页面
        my_listview_history_plan.setVisibility(View.GONE);
        // The collapsed state is applied first, so every bind starts closed; the block below opens
        // it only when the flag is set and the list has entries.
        iv_history_indicator.setImageResource(R.drawable.icon_history_open);
        tv_history_indicator_text.setText("查看更多");
        // Because the flag lives on the data item, the expansion survives scrolling and the rebind
        // after a fetch.
        if (plan.isShowHistory()) {
            LogUtil.e("need to show , position is " + position);
            if (hasHistory && isHistoryAdapterHasValue) {
                LogUtil.e("show , position is " + position);
                my_listview_history_plan.setVisibility(View.VISIBLE);
                iv_history_indicator.setImageResource(R.drawable.icon_history_close);
                tv_history_indicator_text.setText("收起更多");
                // For example, 4 history plans show the see-all link, while 3 or fewer hide it.
                if (plan.getHistoryPlanList().size() > 3) {
                    ll_check_all_plan.setVisibility(View.VISIBLE);
                } else {
                    ll_check_all_plan.setVisibility(View.GONE);
                }
            } else {
                my_listview_history_plan.setVisibility(View.GONE);
                iv_history_indicator.setImageResource(R.drawable.icon_history_open);
                tv_history_indicator_text.setText("查看更多");
                ll_check_all_plan.setVisibility(View.GONE);
            }
        }
        // The row index is stored as a tag, so the click handler reads the index from the view
        // that was tapped.
        ll_check_history.setTag(position);
        ll_check_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPostion = -1;
                try {
                    // Unboxes the Integer tag. If the tag is missing or the wrong type, the
                    // exception is caught, -1 stays and the click is ignored.
                    currentPostion = (int) v.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (currentPostion != -1) {
                    // This must be set before loadHistoryPlans, which reads it to know the target
                    // row.
                    selectedPosition = currentPostion;
                    CombinationListDao plan_temp = mDataList.get(currentPostion);
                    List<CombinationListDao> lish_history_temp = plan_temp.getHistoryPlanList();
                    if (lish_history_temp != null) {
                        // Whether to open or close is decided by the nested list's current
                        // visibility, and the item's flag is then updated to match.
                        if (my_listview_history_plan.getVisibility() != View.VISIBLE) {
                            my_listview_history_plan.setVisibility(View.VISIBLE);
                            iv_history_indicator.setImageResource(R.drawable.icon_history_close);
                            tv_history_indicator_text.setText("收起更多");
                            plan_temp.setShowHistory(true);
                            if (lish_history_temp.size() > 3) {
                                ll_check_all_plan.setVisibility(View.VISIBLE);
                            } else {
                                ll_check_all_plan.setVisibility(View.GONE);
                            }
                        } else {
                            my_listview_history_plan.setVisibility(View.GONE);
                            iv_history_indicator.setImageResource(R.drawable.icon_history_open);
                            plan_temp.setShowHistory(false);
                            ll_check_all_plan.setVisibility(View.GONE);
                            tv_history_indicator_text.setText("查看更多");
                        }
                    } else {
                        //需要加载
                        loadHistoryPlans(plan_temp.getServiceID());
                        // The flag is set before the data arrives, so the rebind after the
                        // callback opens the list. It is also set when loadHistoryPlans skipped
                        // because a fetch was pending.
                        plan_temp.setShowHistory(true);
                    }
                }
            }
        });
        // Uses the list captured at bind time, the same list the nested adapter was built from, so
        // click positions map to the same items.
        my_listview_history_plan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (historyPlanList != null && historyPlanList.size() != 0) {
                    CombinationListDao combinationListDao = historyPlanList.get(position);
                    // Opens the detail page of the tapped history plan.
                    ActivityNavigator.launchPlanDetail(activity, combinationListDao.getCombID(), combinationListDao.getServiceID(), combinationListDao.getPeriods());
                }
            }
        });
        rl_newest_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the main block opens this row's own plan detail.
                ActivityNavigator.launchPlanDetail(activity, plan.getCombID(), plan.getServiceID(), plan.getPeriods());
            }
        });
        // A negative rate shows a "-" prefix with its magnitude in price_down color. For example,
        // -0.05 is shown as "-" followed by formatPercent(0.05). Zero and positive rates get "+"
        // in band_color.
        double rate = plan.getCurrentYieldRate();
        //当前运行收益
        if (rate < 0) {
            tv_earn_symbol_prefix.setText("-");
            rate = Math.abs(rate);
            //前缀符号
            tv_earn_symbol_prefix.setTextColor(context.getResources().getColor(down_color));
            tv_current_earn.setTextColor(context.getResources().getColor(down_color));
            tv_current_earn_suffix.setTextColor(context.getResources().getColor(down_color));
        } else {
            tv_earn_symbol_prefix.setText("+");
            tv_earn_symbol_prefix.setTextColor(context.getResources().getColor(success_color));
            tv_current_earn.setTextColor(context.getResources().getColor(success_color));
            tv_current_earn_suffix.setTextColor(context.getResources().getColor(success_color));
        }
        tv_current_earn.setText(NumberFormatUtil.formatPercent(rate));
        //方案名
        tv_plan_name.setText(plan.getCombName());
        //实际运行
        tv_running_days.setText(String.format("实际运行%d天", plan.getRealityRunDays()));
        //累计收益
        tv_historical_return.setText(String.format("累计收益%s", NumberFormatUtil.formatPercent(plan.getTotalYieldRate())) + "%");
        //目标收益
        tv_target_rate.setText(NumberFormatUtil.formatPercent(plan.getTargetYieldRate()));
        //止损线
        tv_stop_loss_line.setText(NumberFormatUtil.formatPercent(plan.getStopLossesPoint()));
        // Parses seqExtend on every bind and shows last_run_days from the parsed stats.
        tv_longest_duration.setText(String.valueOf(JsonUtils.parseCombinationStats(plan.getSeqExtend()).getLast_run_days()));
        //收益率头像
        String headPhotoAddress = plan.getHeadPhotoAddress();
        ImageHelper.getInstance().displayFace(parent.getContext(), headPhotoAddress, civ_rate_avatar, 0);
        civ_rate_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar opens the home page for this plan's service ID.
                ActivityNavigator.launchConsultantHomePage(activity, plan.getServiceID());
            }
        });
        tv_rate_invest_name.setText(plan.getServiceName());
        // The last row hides its divider. Both branches set the visibility, so a view that moves
        // to another position is corrected.
        if (position == getCount() - 1) {
            holder.setGone(R.id.view_divide);
        } else {
            holder.setVisible(R.id.view_divide);
        }
    }
}
