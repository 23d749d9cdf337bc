/*
 * Binds combination plan entries to a compact list row that shows the plan name, its actual run
 * days and its current cumulative yield rate, but exposes at most the first three entries. The
 * inherited ViewHolderAdapter drives the flow: getConvertView supplies a row, bindConvertView
 * fills it from mDataList at that position, and setYieldRate chooses the sign prefix and colour
 * for the rate.
 */
package com.torsalio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.NumberFormatUtil;

import java.util.List;

/**
 * @description 组合计划列表适配器
 */

public class CombinationAdapter extends ViewHolderAdapter<CombinationListDao> {

    public CombinationAdapter(List<CombinationListDao> list) {
        super(list);
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        // Inflates with a null parent, so layout params that would come from the parent are not
        // applied to the row root.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_plan_small, null);
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
        CombinationListDao combinationListDao = mDataList.get(position);
        // The run days are turned into text with String.valueOf before the day suffix is appended.
        holder.setText(R.id.tv_name, combinationListDao.getCombName())
              .setText(R.id.tv_run_cycle, String.valueOf(combinationListDao.getRealityRunDays()) + "天");

        TextView tvRate = (TextView) holder.findView(R.id.tv_rate);
        setYieldRate(tvRate, combinationListDao.getCurrentYieldRate());
    }

    /**
     * 设置累计收益率
     */
    private void setYieldRate(TextView textView, double rate) {
        String showpercentStr = "";
        // Only strictly positive rates get a plus sign and band_color; a rate of exactly 0 falls
        // into the else branch, with no prefix and the price_down colour.
        if (rate > 0) {
            showpercentStr = "+";
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.band_color));
        } else {
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.price_down));
        }
        showpercentStr += NumberFormatUtil.formatPercent(rate) + "%";
        textView.setText(showpercentStr);
    }

    @Override
    public int getCount() {
        int count = mDataList.size();
        // Caps the row count at three: a list of 5 shows 3 rows, a list of 2 shows 2, and an empty
        // list shows none.
        return count > 3 ? 3 : count;
    }
}
