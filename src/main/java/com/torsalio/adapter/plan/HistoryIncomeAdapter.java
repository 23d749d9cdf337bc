/*
 * Lists past plans with their name, days run and yield. The yield is split into a sign text and an
 * unsigned number, both colored by direction. Tapping a row opens that plan's detail, but only
 * after setActivity has supplied an activity; until then, taps do nothing.
 */
package com.torsalio.adapter.plan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.NumberFormatUtil;

import java.util.List;

/**
 * 历史收益列表
 */
public class HistoryIncomeAdapter extends ViewHolderAdapter<CombinationListDao> {
    /**
     * This stays null until setActivity is called, and the row click checks it before navigating.
     */
    private BaseActivity activity;

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public HistoryIncomeAdapter(List<CombinationListDao> data) {
        super(data);
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_income, null);
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
        TextView planName = (TextView) holder.findView(R.id.tv_plan_name);//计划名称
        TextView runningDays = (TextView) holder.findView(R.id.tv_running_days);//运行时间
        TextView rateState = (TextView) holder.findView(R.id.tv_rate_state);//收益状态：+号或-号
        TextView rate = (TextView) holder.findView(R.id.tv_rate);//收益率
        TextView rateUnit = (TextView) holder.findView(R.id.tv_rate_unit);//收益率单位
        final CombinationListDao combination = mDataList.get(position);
        Context context = parent.getContext();
        //历史收益
        double currentYield = combination.getCurrentYieldRate();
        // The sign is shown separately, so the number is made non-negative: -3.5 shows '-' and
        // formatPercent(3.5) in the down color. Zero falls into the else branch and shows '+'.
        if (currentYield < 0) {
            rateState.setText("-");//设置负数状态
            currentYield = Math.abs(currentYield);
            rateState.setTextColor(context.getResources().getColor(R.color.price_down));
            rate.setTextColor(context.getResources().getColor(R.color.price_down));
            rateUnit.setTextColor(context.getResources().getColor(R.color.price_down));
        } else {
            rateState.setText("+");//设置正数状态
            rateState.setTextColor(context.getResources().getColor(R.color.band_color));
            rate.setTextColor(context.getResources().getColor(R.color.band_color));
            rateUnit.setTextColor(context.getResources().getColor(R.color.band_color));
        }
        rate.setText(NumberFormatUtil.formatPercent(currentYield));//设置历史收益率
        planName.setText(combination.getCombName());//计划名称
        // The %d conversion needs an integral value; String.format throws
        // IllegalFormatConversionException otherwise. A value of 12 shows as '12天'.
        runningDays.setText(String.format("%d天", combination.getRealityRunDays()));//计划已运行天数


        // The listener is reset on each bind, so a recycled row opens the plan it now shows. The
        // combination id, service id and periods are passed through unchanged.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity!=null) {
                    int combId = combination.getCombID();
                    int sellerId = combination.getServiceID();
                    int periods = combination.getPeriods();
                    ActivityNavigator.launchPlanDetail(activity, combId,sellerId,periods);
                }


            }
        });
    }


}
