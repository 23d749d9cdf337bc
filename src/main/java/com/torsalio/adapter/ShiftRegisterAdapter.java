/*
 * Renders position-change records, one InvesServiceOperationList per row. Each row gets a labelled
 * badge for the operation type and the security name plus its six-character code. It also shows
 * the operation price, the operation time and the position before and after in tenths. All fields
 * are read from the record first, then written to the views found through the holder.
 */
package com.torsalio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.InvestmentDao.InvesServiceOperationList;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.NumberFormatUtil;

import java.util.List;

/**
 * 调仓记录Adapter
 */

public class ShiftRegisterAdapter extends ViewHolderAdapter<InvesServiceOperationList> {

    public ShiftRegisterAdapter(List<InvesServiceOperationList> dataList) {
        super(dataList);
    }


    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shift_register_for_stock_pool, null);
        return convertView;
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
        InvesServiceOperationList operationList = mDataList.get(position);
        int operationType = operationList.getOperationType(); // 1:调入 2:调出 3:加仓 4:减仓
        int secuCode = operationList.getSecuCode();//股票代码
        int market = operationList.getMarketType();
        double operationPrice = operationList.getOperationPrice();//股票操作时候的价格
        long changeDate = operationList.getOperationTime();//交易日期
        int beforePercent = operationList.getBeforePosition();//操作之前的仓位(成)
        int afterPercent = operationList.getAfterPosition();//操作之后的仓位(成)

        TextView stockstate = (TextView) holder.findView(R.id.item_shift_register_state);
        // Codes 1 and 3 use the buy-style background, and 2 and 4 use the sell-style one. Any
        // other code makes the badge INVISIBLE, which keeps its space in the layout. For example,
        // code 3 shows "加仓" on the buy background.
        if (operationType == 1) {
            stockstate.setBackgroundResource(R.drawable.shape_henius_for_buy_state);
            stockstate.setText("调入");
        } else if (operationType == 2) {
            stockstate.setBackgroundResource(R.drawable.shape_henius_for_sell_state);
            stockstate.setText("调出");
        } else if (operationType == 3) {
            stockstate.setBackgroundResource(R.drawable.shape_henius_for_buy_state);
            stockstate.setText("加仓");
        } else if (operationType == 4){
            stockstate.setBackgroundResource(R.drawable.shape_henius_for_sell_state);
            stockstate.setText("减仓");
        }else {
            stockstate.setVisibility(View.INVISIBLE);
        }
        int type = operationList.getMarketType();//市场标识
        // The code is held as an int, so padLeft widens it back to six characters before it is
        // shown after the name.
        String stockCode = NumberFormatUtil.padLeft(secuCode, 6);
        // The name is looked up from the market type and the numeric code together.
        holder.setText(R.id.item_shift_register_code, AppCommonUtils.getSecurityNameByIds(type, secuCode) + " " + stockCode);
        // The price goes through formatPercent for number formatting only; no percent sign is
        // appended.
        holder.setText(R.id.item_shift_register_price, "价格" + "  " + AppCommonUtils.formatPercent(operationPrice));
        // operationTime is passed to formatDateTime unchanged.
        holder.setText(R.id.item_shift_register_time, DateTimeUtils.formatDateTime(changeDate));
        // Positions are in tenths. A before value of 3 and an after value of 5 show as "3成→5成".
        holder.setText(R.id.item_shift_register_percen_Range, beforePercent + "成→" + afterPercent + "成");
    }
}
