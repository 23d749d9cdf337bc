/*
 * Renders each holding of a plan's final positions: the cached security name and code, the current
 * price, the average buy price, the position share and the total yield, with the yield colored by
 * its sign. The binding logic is the same as the current-position list, row for row; only the
 * inflated layout differs. Every field is written on each bind, and a divider is drawn under all
 * rows except the last one.
 */
package com.torsalio.adapter.plan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.CombinationDao.CombinationHoldsDao;
import com.torsalio.model.StockModels;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.NumberFormatUtil;

import java.util.List;

/**
 *计划详情-最终持仓
 */

public class PlanEndCurrentPositionAdapter extends ViewHolderAdapter<CombinationHoldsDao>{

    public PlanEndCurrentPositionAdapter(List<CombinationHoldsDao> dataList) {
        super(dataList);
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        // Inflates the final-positions item layout on each call and ignores convertView.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan_end_current_position, null);
    }

    @Override
    protected void bindConvertView(ViewHolder viewHolder, final int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        TextView tvStockName = (TextView)viewHolder.findView(R.id.tv_stock_name);
        TextView tvStockCode = (TextView)viewHolder.findView(R.id.tv_stock_code);
        TextView tvNowPrice = (TextView)viewHolder.findView(R.id.tv_now_price);
        TextView tvBuyPrice = (TextView)viewHolder.findView(R.id.tv_buy_price);
        TextView tvPosition = (TextView)viewHolder.findView(R.id.tv_position);
        TextView tvProfit = (TextView)viewHolder.findView(R.id.tv_profit);
        View divideView = viewHolder.findView(R.id.view_divide);



        // The holding comes straight from mDataList, so position has to be in range.
        CombinationHoldsDao dao = mDataList.get(position);

        int marketType = dao.getMarket();
        int secucode = dao.getSecucode();

        // Code and name come from the securities cache, keyed by market and secucode. If the entry
        // is absent, both labels are cleared.
        Object objSecurity=App.getApp().getCacheHelper().get(new DataCache2.PairKey(marketType, secucode), DataCache2.DataType.TYPE_SECURITIES);
        StockModels.StockDetail stockDetail;
        if (objSecurity != null) {
            stockDetail = (StockModels.StockDetail) objSecurity;
            tvStockName.setText(stockDetail.secuName);
            tvStockCode.setText(stockDetail.secuCode);
        } else {
            tvStockName.setText("");
            tvStockCode.setText("");
        }


        double curPrice = dao.getNowPrice();
        // Current price and average buy price are both formatted by formatTrimmed as plain values.
        tvNowPrice.setText(NumberFormatUtil.formatTrimmed(curPrice));

        double buyPrice = dao.getBuyAvgPrice();
        tvBuyPrice.setText(NumberFormatUtil.formatTrimmed(buyPrice));

        double holdRate = dao.getPositions();
        // getPositions is used without scaling before formatPercent, followed by a literal '%'.
        tvPosition.setText((NumberFormatUtil.formatPercent(holdRate)) + "%");

        double recordProfitRateCycle = dao.getTotalYieldRate();
        // The yield is scaled by 100 before AppCommonUtils.formatPercent; for example, -0.03
        // becomes -3.0, and then '%' is appended.
        String recordProfitRateCycleStr =AppCommonUtils.formatPercent(recordProfitRateCycle*100);
        tvProfit.setText(recordProfitRateCycleStr + "%");
        // A yield of exactly 0 takes the red branch; the fall color is used only for values below
        // zero.
        if (recordProfitRateCycle >= 0) {// 红色
            tvProfit.setTextColor(context.getResources().getColor(R.color.red));
        } else {// 绿色
            tvProfit.setTextColor(context.getResources().getColor(R.color.fall));
        }
        // getCount() - 1 marks the last row, whose divider is removed; every other row sets it
        // visible again.
        if (position == getCount() - 1) {
            divideView.setVisibility(View.GONE);
        } else {
            divideView.setVisibility(View.VISIBLE);
        }
    }
}
