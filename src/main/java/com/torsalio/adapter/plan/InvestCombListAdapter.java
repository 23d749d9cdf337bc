/*
 * Fills rows of a list of investment combinations: getConvertView inflates the row layout and
 * bindConvertView fills it from the CombinationListDao at that position in mDataList. The plan
 * state (1, 2 or 3) decides which yield rate goes in the large figure and which two captions sit
 * beside it.
 */
package com.torsalio.adapter.plan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.PlanDayShowWidget;

import java.util.List;

/**
 * 投资组合列表适配类
 */
public class InvestCombListAdapter extends ViewHolderAdapter<CombinationListDao> {

    /**
     * The list goes to the base adapter; bindConvertView later reads rows from mDataList by
     * position.
     */
    public InvestCombListAdapter(List<CombinationListDao> list) {
        super(list);
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        // Inflated with no parent attached; bindConvertView fills the view returned here.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inves_comb_list, null);
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
        TextView inves_comb_targetYieldRate = (TextView) holder.findView(R.id.inves_comb_targetYieldRate);
        TextView inves_comb_combName = (TextView) holder.findView(R.id.inves_comb_combName);
        TextView inves_comb_totalYieldRate = (TextView) holder.findView(R.id.inves_comb_totalYieldRate);
        TextView inves_comb_runday = (TextView) holder.findView(R.id.inves_comb_runday);
        TextView inves_comb_start_time = (TextView) holder.findView(R.id.inves_comb_start_time);
        PlanDayShowWidget inves_comb_plandayshow_view = (PlanDayShowWidget) holder.findView(R.id.inves_comb_plandayshow_view);
        TextView tv_day_type = (TextView) holder.findView(R.id.tv_day_type);
        //更新PlanDayShowWidget数据
        CombinationListDao combinationListDao = mDataList.get(position);
        // The cast narrows the remaining-second count to the int that setDayData takes.
        inves_comb_plandayshow_view.setDayData((int) combinationListDao.getSurplusRunSecCount());
        //更新方案名称
        inves_comb_combName.setText(combinationListDao.getCombName());
        //更新累计收益率
        inves_comb_totalYieldRate.setText(NumberFormatUtil.formatPercent(combinationListDao.getTotalYieldRate()) + "%");
        //更新启动时间
        inves_comb_start_time.setText(DateTimeUtils.toMonthDaySlash(combinationListDao.getRunBeginTime()) + "启动");
        //解析扩展信息，结果未使用
        JsonUtils.parseCombinationStats(combinationListDao.getSeqExtend());
        // Stays 0 when combState is not 1, 2 or 3, so such a row shows formatPercent(0) and
        // neither caption is set.
        double targetYieldRate = 0;
        //当前方案状态 1：未启动；2：运行中；3：已结束
        int combinationStatus = combinationListDao.getCombState();
        //目标收益
        if (combinationStatus == 1) {
            // State 1 (not started) shows the target rate, and the countdown reads as time until
            // start.
            targetYieldRate = combinationListDao.getTargetYieldRate();
            inves_comb_runday.setText("目标收益");
            tv_day_type.setText("距启动");
        } else if (combinationStatus == 2) {
            //当前收益
            targetYieldRate = combinationListDao.getCurrentYieldRate();
            // State 2 (running) shows the current rate, and the countdown reads as time until
            // expiry.
            inves_comb_runday.setText("当前收益");
            tv_day_type.setText("距到期");
        } else if (combinationStatus == 3) {
            //最终收益
            targetYieldRate = combinationListDao.getCurrentYieldRate();
            // State 3 (ended) also uses the current rate, now captioned as the final yield.
            inves_comb_runday.setText("最终收益");
            tv_day_type.setText("已结束");
        }
        //更新目标收益率
        inves_comb_targetYieldRate.setText(NumberFormatUtil.formatPercent(targetYieldRate));
    }
}
