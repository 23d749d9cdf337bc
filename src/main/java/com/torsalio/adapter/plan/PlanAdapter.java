/*
 * Lists combination plans and fills each row by the plan's state: not started, running or
 * finished. The state decides which yield is the main figure, how the days text is built and which
 * of two layout areas is visible. The sign and color then follow the chosen yield. Target yield,
 * stop-loss point and total yield are shown for every state. Rows open the plan detail with the
 * activity given at construction.
 */
package com.torsalio.adapter.plan;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.NumberFormatUtil;

import java.util.List;

/**
 * 组合列表
 */
public class PlanAdapter extends ViewHolderAdapter<CombinationListDao> {
    private BaseActivity activity;

    public PlanAdapter(List<CombinationListDao> data, BaseActivity activity) {
        super(data);
        this.activity = activity;
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan, null);
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        final CombinationListDao combination = mDataList.get(position);//计划实体类
        RelativeLayout totalReturnRel = (RelativeLayout) holder.findView(R.id.rl_newest_plan);//收益率布局
        TextView earnSymbol = (TextView) holder.findView(R.id.tv_earn_symbol_prefix);//收益前缀：+或-号
        TextView currentEarn = (TextView) holder.findView(R.id.tv_current_earn);//当前收益率数值
        TextView currentEarnSuffixTxt = (TextView) holder.findView(R.id.tv_current_earn_suffix);//收益单位
        TextView planName = (TextView) holder.findView(R.id.tv_plan_name);//组合名称
        TextView runningDays = (TextView) holder.findView(R.id.tv_running_days);//已运行天数
        TextView historicalReturn = (TextView) holder.findView(R.id.tv_historical_return);//累计收益率

        TextView targetRate = (TextView) holder.findView(R.id.tv_target_rate);//目标收益率
        TextView stopLossLine = (TextView) holder.findView(R.id.tv_stop_loss_line);//止损数
        TextView longestDuration = (TextView) holder.findView(R.id.tv_longest_duration);//最长期限
        TextView earnTypeText = (TextView) holder.findView(R.id.tv_earn_type_text);
        TextView one = (TextView) holder.findView(R.id.tv_one);
        TextView two = (TextView) holder.findView(R.id.tv_two);
        RelativeLayout rateRelativeLayout = (RelativeLayout) holder.findView(R.id.rl_rate_place);
        RelativeLayout lastRL = (RelativeLayout) holder.findView(R.id.rl_last_place_holder);

        // Defaults are reset before the switch because a recycled row may still carry the layout
        // set for a not-started plan.
        lastRL.setVisibility(View.GONE);
        rateRelativeLayout.setVisibility(View.VISIBLE);

        double currentReturn = 0.0;
        // Any state other than 1, 2 or 3 leaves currentReturn at 0.0, so '+' and a zero yield
        // show. In that case the column labels, day text and longest duration are not set in this
        // bind.
        switch (combination.getCombState()) {
            case 1://未开始
                // Before the start there is no earned yield, so the target yield is used as the
                // main figure. The rate area is removed, and the placeholder is made INVISIBLE so
                // it still takes space.
                currentReturn = combination.getTargetYieldRate();//开始状态下默认显示目标收益率
                rateRelativeLayout.setVisibility(View.GONE);
                lastRL.setVisibility(View.INVISIBLE);
                one.setText("目标收益");//1列
                two.setText("最长期限");//2列
                // The remaining seconds until the start are turned into a day label by
                // DateTimeUtils and formatted as '<label>后运行'.
                runningDays.setText(String.format("%s后运行", DateTimeUtils.toDayLabel(combination.getSurplusRunSecCount())));//计划未开始运行天数
                // The longest duration is parsed from the plan's extended JSON, once per state
                // case on every bind.
                longestDuration.setText(String.valueOf(JsonUtils.parseCombinationStats(combination.getSeqExtend()).getLast_run_days()));//原定最长期限
                break;
            case 2://进行中
                currentReturn = combination.getCurrentYieldRate();
                rateRelativeLayout.setVisibility(View.VISIBLE);
                lastRL.setVisibility(View.GONE);
                one.setText("当前收益");//1列
                two.setText("最长期限");//2列
                // Days run come from the begin time, end time and remaining seconds via
                // DateTimeUtils.daysBetweenWithOffset, and the result fills the %d format.
                runningDays.setText(String.format("已运行%d天", DateTimeUtils.daysBetweenWithOffset(combination.getRunBeginTime(),
                        combination.getRunEndTime(), combination.getSurplusRunSecCount())));//计划已运行天数
                longestDuration.setText(String.valueOf(JsonUtils.parseCombinationStats(combination.getSeqExtend()).getLast_run_days()));
                break;
            case 3://已完成
                currentReturn = combination.getCurrentYieldRate();
                rateRelativeLayout.setVisibility(View.VISIBLE);
                lastRL.setVisibility(View.GONE);
                one.setText("最终收益");//1列
                two.setText("最长期限");//2列
                runningDays.setText(String.format("实际运行%d天", combination.getRealityRunDays()));//计划实际运行天数
                longestDuration.setText(String.valueOf(JsonUtils.parseCombinationStats(combination.getSeqExtend()).getLast_run_days()));
                break;
        }

        // -2 shows '-' and formatPercent(2) in the down color. Zero and positive values show '+'
        // in the band color.
        if (currentReturn < 0) {
            earnSymbol.setText("-");
            currentReturn = Math.abs(currentReturn);
            earnSymbol.setTextColor(context.getResources().getColor(R.color.price_down));
            currentEarn.setTextColor(context.getResources().getColor(R.color.price_down));
            currentEarnSuffixTxt.setTextColor(context.getResources().getColor(R.color.price_down));
        } else {
            earnSymbol.setText("+");
            earnSymbol.setTextColor(context.getResources().getColor(R.color.band_color));
            currentEarn.setTextColor(context.getResources().getColor(R.color.band_color));
            currentEarnSuffixTxt.setTextColor(context.getResources().getColor(R.color.band_color));
        }
        currentEarn.setText(NumberFormatUtil.formatPercent(currentReturn));//当前收益率
        planName.setText(combination.getCombName());//设置组合名称
        earnTypeText.setText("目标收益");
        // Only the total yield gets a trailing '%' after formatting. The target and stop-loss
        // figures are shown without one.
        historicalReturn.setText(String.format("累计收益%s", NumberFormatUtil.formatPercent(combination.getTotalYieldRate()))+"%");//设置历史收益率
        targetRate.setText(NumberFormatUtil.formatPercent(combination.getTargetYieldRate()));//目标收益率
        stopLossLine.setText(NumberFormatUtil.formatPercent(combination.getStopLossesPoint()));//止损数



        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              ActivityNavigator.launchPlanDetail(activity, combination.getCombID(),combination.getServiceID(),combination.getPeriods());
            }
        });
        // Only the final row hides its divider. The else branch restores the divider on a row
        // recycled from the end.
        if (position==getCount()-1)
            holder.setGone(R.id.view_divide);
        else
            holder.setVisible(R.id.view_divide);
    }
}
