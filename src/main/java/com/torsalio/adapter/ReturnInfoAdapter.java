/*
 * Shows a fixed table of return statistics in which position i pairs LABELS[i] with the i-th
 * Double of the data list, formatted by formatValue. The list must follow the LABELS order and
 * hold no more than its 11 entries, since a later position would index past LABELS.
 */
package com.torsalio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.tgw.R;

import java.math.BigDecimal;
import java.util.List;

public class ReturnInfoAdapter extends ViewHolderAdapter<Double> {

    private static final String[] LABELS = new String[]{
            "收益率",
            "最大回撤",
            "年化收益",
            "基准年化收益",
            "基准收益",
            "Beta",
            "Alpha",
            "夏普比率",
            "Sortino",
            "IR",
            "波动率",
    };


    public ReturnInfoAdapter(List<Double> dataList) {
        super(dataList);
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_stock_return_info_item, null);
    }

    @Override
    protected void bindConvertView(ViewHolderAdapter<Double>.ViewHolder viewHolder, int position, View convertView, ViewGroup parent) {
        TextView returnCountView = (TextView) viewHolder.findView(R.id.tv_stock_return_count);
        TextView returnExplainView = (TextView) viewHolder.findView(R.id.tv_stock_return_explain);
        returnExplainView.setText(LABELS[position]);
        // The Double is unboxed for formatValue's double parameter, so a null entry throws.
        returnCountView.setText(this.formatValue(position, mDataList.get(position)));
    }

    private String formatValue(int index, double value){
        String result = "";
        double tempValue;
        switch (index){
            //格式化成百分比
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 10:
                // For example, 0.1234 becomes 12.34 and shows "+12.34%", -0.05 shows "-5.0%", and
                // 0 shows "0.0%" with no sign. Converting back to double drops trailing zeros, so
                // 0.123 shows "+12.3%".
                tempValue = new BigDecimal(value * 100).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                result = tempValue > 0 ? "+" + tempValue + "%" : tempValue + "%";
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                // Ratios keep their own scale without a sign or percent: 1.236 shows "1.24" and 2
                // shows "2.0".
                result = new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
                break;
        }
        return result;
    }
}
