/*
 * Binds one trade record per list row: the security label from the securities cache, the trade
 * time, the trade price, the position share before and after the trade, a buy or sell badge, and
 * which of two stock blocks is shown. mode and status are set from outside through the setters and
 * only affect that last choice. Set them before the list binds, since rows already bound keep
 * their layout until they are bound again.
 */
package com.torsalio.adapter.plan;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.CombinationDao.TransferPositionsListDao;
import com.torsalio.model.StockModels;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.MessageTypes;
import com.torsalio.utils.MoneyFormatter;
import com.torsalio.utils.NumberFormatUtil;

import java.util.List;

/*****************************************************************************
 * 概要说明:
 *交易动态适配器
 */

public class CombinationDealAdapter extends ViewHolderAdapter<TransferPositionsListDao> {
    /**
     * Compared with 1 in bindConvertView; together with status and direct it picks which stock
     * block a row shows.
     */
    int mode;
    /**
     * Compared with 3 in bindConvertView; any other value lets buy rows hide the detail block,
     * unless mode is 1.
     */
    int status;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public CombinationDealAdapter(List<TransferPositionsListDao> dataList) {
        super(dataList);
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        // Inflates a new item view on every call; convertView is not reused.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combinaton_deal_dynamic, null);
    }


    @Override
    protected void bindConvertView(ViewHolder viewHolder, final int position, View convertView, ViewGroup parent) {

        // Position indexes mDataList directly, so it must be within the list's size.
        TransferPositionsListDao dao=mDataList.get(position);

        TextView tvName=(TextView)viewHolder.findView(R.id.tv_name);
        TextView tvTime=(TextView)viewHolder.findView(R.id.tv_time);
        TextView tvTimeNumber=(TextView)viewHolder.findView(R.id.tv_time_number);
        TextView tvState=(TextView)viewHolder.findView(R.id.tv_state);
        TextView tvPrice=(TextView)viewHolder.findView(R.id.tv_price);
        TextView tvHadChangeNumber=(TextView)viewHolder.findView(R.id.tv_had_change_number);
        TextView tvHadChange=(TextView)viewHolder.findView(R.id.tv_had_change);
        LinearLayout stockContent=(LinearLayout)viewHolder.findView(R.id.layout_stock_content);
        LinearLayout stockContnetHind=(LinearLayout)viewHolder.findView(R.id.layout_stock_content_hind);



        int marketType = dao.getMarketType();
        int secucode = dao.getSecuCode();

        String jsonStr = dao.getSeqExtend();
        // The share at the start of the trade comes from the JSON in seqExtend, and the share at
        // the end comes from getPositions; both go into the 'a%-b%' text below.
        double startPosition = JsonUtils.parseStartPosition(jsonStr);

        // Cache lookup keyed by the pair of market type and security code; a miss leaves both
        // parts of the label empty.
        Object objSecurity = App.getApp().getCacheHelper().get(
                new DataCache2.PairKey(marketType, secucode),
                DataCache2.DataType.TYPE_SECURITIES);
        StockModels.StockDetail stockDetail;
        String stockname = "";
        String stockCode = "";
        if (objSecurity != null) {
            stockDetail = (StockModels.StockDetail) objSecurity;
            // 赋值
            stockCode = stockDetail.secuName;
            stockname = stockDetail.secuCode;
        }
        // The label is the cached secuName, two spaces, then secuCode. With an empty secuName only
        // secuCode shows, and on a cache miss the text is empty.
        if (TextUtils.isEmpty(stockCode)) {
            tvName.setText(stockname);
        } else {
            tvName.setText(stockCode + "  " + stockname);
        }

        tvTime.setText("调仓时间 ");
        tvTimeNumber.setText(DateTimeUtils.toShortMonthDayTime(dao.getTradeTime()));

        double dtradePrice = dao.getTradePrice();
        // 格式化精确位数
        if(MessageTypes.isValidType(String.valueOf(dao.getMarketType()))){
            tvPrice.setText(MoneyFormatter.formatThreeDecimals(dtradePrice));
        }else{
            tvPrice.setText(MoneyFormatter.formatFixedTwo(dtradePrice));
        }


        tvHadChange.setText("仓位占比 ");
        // Both shares are passed to formatPercent without scaling, and a literal '%' follows each
        // one, with a dash between the start share and the end share.
        tvHadChangeNumber.setText(NumberFormatUtil.formatPercent(startPosition)+ "%" +"-"+NumberFormatUtil.formatPercent(dao.getPositions())+ "%");

        int direct=dao.getDirect();
        // Only direct equal to 1 is a buy; every other value, including 0, renders as a sell.
        if(direct==1){
            tvState.setText("买");
            tvState.setBackgroundResource(R.drawable.circular_red_combination_buy);
        }else{
            tvState.setText("卖");
            tvState.setBackgroundResource(R.drawable.circular_blue_combination_sell);
        }
        //设置股票明细
        if(mode!=1&&status!=3&&direct==1){
            AppCommonUtils.hideView(stockContent);
            AppCommonUtils.showView(stockContnetHind);
        }else{
            AppCommonUtils.showView(stockContent);
            AppCommonUtils.hideView(stockContnetHind);
        }

    }
}
