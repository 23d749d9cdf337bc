/*
 * Lists plans on sale, one row per plan, showing its current yield, name, days run, totals, target
 * and stop-loss values, longest run, and the advisor's avatar and name. Each row also has a
 * collapsible list of that advisor's earlier plans. bindConvertView rebuilds this list from the
 * plan's stored history list and its showHistory flag, and a tap on the header either toggles the
 * list or, when no history is stored, calls loadHistory. loadHistory fetches the plans through the
 * presenter, stores them on the tapped row and redraws the list on the main thread.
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
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/*****************************************************************************
 * 概要说明:
 *在售计划适配器
 */

public class SellingPlanAdapter extends ViewHolderAdapter<CombinationListDao> {

    /**
     * Context for every ActivityNavigator launch made from this adapter's click handlers.
     */
    private Activity activity;
    /**
     * Service channel built once per adapter and passed to every fetchCombinations call.
     */
    private ServiceChannelManager planService = new ServiceChannelManager(App.getApp().getManagerService());
    private StrategyCombinationRequest presenter;
    /**
     * Bound to the main looper, so loadHistory's callback can trigger notifyDataSetChanged on the
     * UI thread.
     */
    private Handler mainHandler;
    /**
     * Row whose history header was tapped last. loadHistory reads it when the request starts and
     * writes its result into that row, so a later tap on another header does not change the target.
     */
    private int selectedIndex;
    /**
     * Starts true. loadHistory sets it to false while a request runs and the callback sets it
     * back, so only one history request is in flight at a time.
     */
    private boolean requesting = true;

    public SellingPlanAdapter(Activity activity, List<CombinationListDao> dataList) {
        super(dataList);
        this.activity = activity;
        presenter = new StrategyCombinationRequest();
        mainHandler = new Handler(Looper.getMainLooper());

    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        // Inflates a new item view each time; convertView is not reused.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selling_plan, null);
    }

    @Override
    protected void bindConvertView(ViewHolder viewHolder, final int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        final CombinationListDao plan = mDataList.get(position);

        //最新计划-父布局
        RelativeLayout revision = (RelativeLayout) viewHolder.findView(R.id.rl_newest_plan);
        //当前收益符号
        final TextView tvEarnSymbol = (TextView) viewHolder.findView(R.id.tv_earn_symbol_prefix);
        //当前收益
        TextView tvCurrentEarn = (TextView) viewHolder.findView(R.id.tv_current_earn);
        //当前收益右侧符号
        TextView tvEarnSymbolSufix = (TextView) viewHolder.findView(R.id.tv_current_earn_suffix);
        //计划名称
        TextView planName = (TextView) viewHolder.findView(R.id.tv_plan_name);
        //已运行时间
        final TextView plan_runtime = (TextView) viewHolder.findView(R.id.tv_running_days);
        //历史收益
        final TextView tvAccumulateEarn = (TextView) viewHolder.findView(R.id.tv_historical_return);
        //目标
        final TextView tvTargetEarn = (TextView) viewHolder.findView(R.id.tv_target_rate);
        //止损
        TextView sl_ratio = (TextView) viewHolder.findView(R.id.tv_stop_loss_line);
        //最长周期
        final TextView maxRunTime = (TextView) viewHolder.findView(R.id.tv_longest_duration);
        //查看历史收益
        final RelativeLayout checkHistoryEarn = (RelativeLayout) viewHolder.findView(R.id.rl_check_history_earn);
        //历史计划-父布局
        final LinearLayout historyPlanLayout = (LinearLayout) viewHolder.findView(R.id.ll_check_history);
        //头像
        CircleImageView ivAvatar = (CircleImageView) viewHolder.findView(R.id.civ_rate_avatar);
        //名字
        TextView rateInvestName = (TextView) viewHolder.findView(R.id.tv_rate_invest_name);
        //目标收益或最终收益
        TextView tvEarnTypeText = (TextView) viewHolder.findView(R.id.tv_earn_type_text);
        //历史计划标题
        final TextView tvHistoryText = (TextView) viewHolder.findView(R.id.tv_history_indicator_text);
        //历史计划标识符
        final ImageView imgComnebHistory = (ImageView) viewHolder.findView(R.id.iv_history_indicator);
        //历史计划listview
        final MyListView listViewComnebHistory = (MyListView) viewHolder.findView(R.id.my_listview_history_plan);
        //查看所有计划-父布局
        final LinearLayout checkAllPlanLayout = (LinearLayout) viewHolder.findView(R.id.ll_check_all_plan);

        // Hidden by default on each bind; the expanded state below may show it again when there
        // are more than 3 history plans.
        checkAllPlanLayout.setVisibility(View.GONE);
        checkAllPlanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startAllPlanNoLogin(activity, plan.getServiceID());
            }
        });
        //历史计划
        final List<CombinationListDao> historyPlanList = plan.getHistoryPlanList();
        final CombinationAdapter historyPlanAdapter;
        final boolean isHaveHistoryData;
        //是否有历史数据
        if (historyPlanList != null && historyPlanList.size() != 0) {
            isHaveHistoryData = true;
        } else {
            isHaveHistoryData = false;
        }
        // Each bind sets a new CombinationAdapter or clears the adapter, so a reused row never
        // shows another plan's history.
        if (isHaveHistoryData) {
            historyPlanAdapter = new CombinationAdapter(historyPlanList);
            listViewComnebHistory.setAdapter(historyPlanAdapter);
        } else {
            historyPlanAdapter = null;
            listViewComnebHistory.setAdapter(null);
        }
        boolean isHaveHistoryAdapter;
        //是否有adapter
        if (historyPlanAdapter != null && historyPlanAdapter.getCount() > 0) {
            isHaveHistoryAdapter = true;
        } else {
            isHaveHistoryAdapter = false;
        }

        // Reset to collapsed before the plan's flag is applied, because the same views may have
        // shown an expanded row earlier.
        listViewComnebHistory.setVisibility(View.GONE);
        imgComnebHistory.setImageResource(R.drawable.icon_history_open);
        tvHistoryText.setText("查看更多");

        // Expanding needs both the flag and a non-empty adapter; a plan flagged open with no rows
        // yet stays collapsed until loadHistory's redraw.
        if (plan.isShowHistory()) {
            if (isHaveHistoryData && isHaveHistoryAdapter) {
                //切换为展开
                listViewComnebHistory.setVisibility(View.VISIBLE);
                imgComnebHistory.setImageResource(R.drawable.icon_history_close);
                tvHistoryText.setText("收起更多");
                //查看更多计划
                List<CombinationListDao> historyPlanList1 = plan.getHistoryPlanList();
                // More than 3 history plans reveals the see-all link: 4 loaded plans show it, 3 do
                // not.
                if (historyPlanList1.size() > 3) {
                    checkAllPlanLayout.setVisibility(View.VISIBLE);
                } else {
                    checkAllPlanLayout.setVisibility(View.GONE);
                }
            } else {
                //切换为折叠
                listViewComnebHistory.setVisibility(View.GONE);
                imgComnebHistory.setImageResource(R.drawable.icon_history_open);
                tvHistoryText.setText("查看更多");
                checkAllPlanLayout.setVisibility(View.GONE);
            }
        }


        // The row position is stored in the tag and read back on click to find the plan in
        // mDataList.
        historyPlanLayout.setTag(position);
        historyPlanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the tag cannot be read as an int, index stays -1 and the click does nothing.
                int index = -1;
                try {
                    index = (int) v.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (index != -1) {
                    // Recorded before any request, so loadHistory knows which row receives the
                    // fetched list.
                    selectedIndex = index;
                    CombinationListDao combinationDataDao = mDataList.get(selectedIndex);
                    List<CombinationListDao> historyPlanPlagList = combinationDataDao.getHistoryPlanList();
                    // A non-null list, even an empty one, is toggled locally without a network
                    // call; only a null list triggers loadHistory.
                    if (historyPlanPlagList != null) {
                        //切换标识符
                        if (listViewComnebHistory.getVisibility() != View.VISIBLE) {

                            listViewComnebHistory.setVisibility(View.VISIBLE);
                            imgComnebHistory.setImageResource(R.drawable.icon_history_close);

                            //修改状态标识符
                            tvHistoryText.setText("收起更多");
                            combinationDataDao.setShowHistory(true);
                            List<CombinationListDao> historyPlanList1 = combinationDataDao.getHistoryPlanList();
                            if (historyPlanList1.size() > 3) {
                                checkAllPlanLayout.setVisibility(View.VISIBLE);
                            } else {
                                checkAllPlanLayout.setVisibility(View.GONE);
                            }

                        } else {

                            listViewComnebHistory.setVisibility(View.GONE);
                            imgComnebHistory.setImageResource(R.drawable.icon_history_open);
                            checkAllPlanLayout.setVisibility(View.GONE);

                            tvHistoryText.setText("查看更多");
                            combinationDataDao.setShowHistory(false);
                        }

                    } else {
                        // showHistory is set to true right away, so when the fetched list arrives
                        // and the list redraws, the row binds expanded.
                        loadHistory(combinationDataDao.getServiceID());
                        combinationDataDao.setShowHistory(true);
                    }

                }
            }
        });

        listViewComnebHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the history list captured when the row was bound, not a list stored on the
                // plan later.
                if (historyPlanList == null || historyPlanList.size() == 0) {
                    return;
                }
                CombinationListDao combinationListDao = historyPlanList.get(position);
                //进入计划详情
                ActivityNavigator.launchPlanDetail(activity, combinationListDao.getCombID(), combinationListDao.getServiceID(), combinationListDao.getPeriods());
            }
        });
        //最新计划
        revision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入计划详情
                ActivityNavigator.launchPlanDetail(activity, plan.getCombID(), plan.getServiceID(), plan.getPeriods());
            }
        });


        double currentTarget = plan.getCurrentYieldRate();
        String cTarget;
        // The sign goes to its own view and the number is shown as an absolute value. For example,
        // -3.5 gives '-' and 3.5, while 0 counts as '+' and gets the band color.
        if (currentTarget < 0) {
            tvEarnSymbol.setText("-");
            cTarget = Math.abs(currentTarget) + "";
            tvEarnSymbol.setTextColor(context.getResources().getColor(R.color.price_down));
            tvCurrentEarn.setTextColor(context.getResources().getColor(R.color.price_down));
            tvEarnSymbolSufix.setTextColor(context.getResources().getColor(R.color.price_down));
        } else {
            tvEarnSymbol.setText("+");
            cTarget = currentTarget + "";
            tvEarnSymbol.setTextColor(context.getResources().getColor(R.color.band_color));
            tvCurrentEarn.setTextColor(context.getResources().getColor(R.color.band_color));
            tvEarnSymbolSufix.setTextColor(context.getResources().getColor(R.color.band_color));
        }
        // cTarget holds the absolute value as a string, which is parsed back to a double for
        // formatPercent.
        tvCurrentEarn.setText(NumberFormatUtil.formatPercent(Double.parseDouble(cTarget)));
        //计划名称
        planName.setText(plan.getCombName());
        // combState 3 switches the label to final yield; any other state shows target yield.
        if (plan.getCombState() == 3) {
            tvEarnTypeText.setText("最终收益");
        } else {
            tvEarnTypeText.setText("目标收益");
        }
        long delayDays = plan.getSurplusRunSecCount();
        // Days run come from the begin and end times plus the surplus seconds count, through
        // DateTimeUtils.daysBetweenWithOffset.
        int llDay = DateTimeUtils.daysBetweenWithOffset(plan.getRunBeginTime(), plan.getRunEndTime(), delayDays);       //已运行天数
        plan_runtime.setText(String.format("已运行%d天", llDay));
        // The '%' is appended after String.format, outside the format pattern.
        tvAccumulateEarn.setText(String.format("累计收益%s", NumberFormatUtil.formatPercent(plan.getTotalYieldRate())) + "%");
        //目标
        tvTargetEarn.setText(NumberFormatUtil.formatPercent(plan.getTargetYieldRate()));
        //止损
        sl_ratio.setText(NumberFormatUtil.formatPercent(plan.getStopLossesPoint()));
        //最长周期
        maxRunTime.setText(String.valueOf(JsonUtils.parseCombinationStats(plan.getSeqExtend()).getLast_run_days()));
        //分析师头像
        String photo = plan.getHeadPhotoAddress();

        ImageHelper.getInstance().displayFace(parent.getContext(), photo, ivAvatar, 0);
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入顾问主页
                ActivityNavigator.launchConsultantHomePage(activity, plan.getServiceID());
            }
        });
        //分析师名称
        rateInvestName.setText(plan.getServiceName());

        // The divider is hidden under the final row only, using the holder's setGone and
        // setVisible.
        if (position == getCount() - 1) {
            viewHolder.setGone(R.id.view_divide);
        } else {
            viewHolder.setVisible(R.id.view_divide);
        }
    }

    /**
     * Fetches the history plans for one advisor and stores them on the row recorded in
     * selectedIndex. A call made while requesting is false returns at once, so repeated taps
     * during a request are dropped.
     */
    private void loadHistory(int serviceId) {
        if (requesting) {
            requesting = false;
        } else {
            return;
        }
        // Copied now, so a tap on another header before the reply arrives does not redirect the
        // result.
        final int targetIndex = selectedIndex;
        //pageIndex 当前页码    pageSize 每页条数
        int pageSize = 4;
        int pageIndex = 1;
        int status = 3;
        int combType = 0;
        // 获取该分析师的所有计划
        presenter.fetchCombinations(planService, serviceId, pageIndex, pageSize, status, combType, 2, 0, 0, 0, 0, new DataCallback() {
            @Override
            public void onDataCallBack(Object object) {
                // Reset first, so a reply of any kind, including one that is not a ResponseDao or
                // has a null list, allows the next request.
                requesting = true;
                if (object instanceof ResponseDao) {
                    ArrayList<CombinationListDao> combinationDatas = ((ResponseDao) object).getCombinationList();
                    // A null list leaves the row's history null, so the next header tap requests
                    // it again.
                    if (combinationDatas != null) {
                        //更新历史数据
                        mDataList.get(targetIndex).setHistoryPlanList(combinationDatas);
                        // The list is stored first and the redraw is then posted to the main
                        // looper. The row binds expanded there because showHistory was set on the
                        // tap.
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
