/*
 * Renders investment operation suggestions. Each row shows the stock name and code, an action
 * derived from the operation type, a target position, a price or price range, an optional reason,
 * the current price, a holding cycle and a time. Two buttons per row forward the row's position
 * and model to an OperationSuggestListener set by the caller.
 */
package com.torsalio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.InvestmentDao.OperationSuggestTextDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;

import java.util.List;

public class OperationSuggestAdapter extends ViewHolderAdapter<OperationSuggestTextDao> {

    /**
     * May be null, in which case clicks are ignored. It is read at click time, so it can be set
     * after rows are bound.
     */
    private OperationSuggestListener listener;
    private Context context;

    public OperationSuggestAdapter(Context context, List<OperationSuggestTextDao> dataList) {
        super(dataList);
        this.context = context;
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_investment_operation_suggest, null);
    }

    @Override
    protected void bindConvertView(final ViewHolder holder, final int position, View convertView, ViewGroup parent) {
        final OperationSuggestTextDao model = mDataList.get(position);
        holder.setText(R.id.txt_stock_name, model.getName() + "  " + model.getCode());
        final LinearLayout ll_reason_check = (LinearLayout) holder.findView(R.id.txt_reason_layout);
        final String direction;
        final TextView direction_tx = (TextView) holder.findView(R.id.txt_direction);
        // Types 1 and 3 share the red title style, and types 2 and 4 share the blue one. Any other
        // type shows "-" and leaves the color and title background as the recycled row had them.
        if (model.getOptType() == 1) {
            holder.setBackgroundRes(R.id.layout_title, R.drawable.circular_investment_operation_suggestt_title);
            direction_tx.setTextColor(context.getResources().getColor(R.color.red));
            direction = "建仓";
        } else if (model.getOptType() == 2) {
            direction_tx.setTextColor(context.getResources().getColor(R.color.color_4990E2));
            holder.setBackgroundRes(R.id.layout_title, R.drawable.circular_investment_operation_suggestt_title_blue);
            direction = "清仓";
        } else if (model.getOptType() == 3) {
            direction_tx.setTextColor(context.getResources().getColor(R.color.red));
            holder.setBackgroundRes(R.id.layout_title, R.drawable.circular_investment_operation_suggestt_title);
            direction = "加仓";
        }else if(model.getOptType() == 4){
            direction = "减仓";
            direction_tx.setTextColor(context.getResources().getColor(R.color.color_4990E2));
            holder.setBackgroundRes(R.id.layout_title, R.drawable.circular_investment_operation_suggestt_title_blue);
        }else {
            direction = "-";
        }
        holder.setText(R.id.txt_direction, direction);


        // Type 2 shows the same clear-out word as its direction in place of a position amount;
        // every other type shows the position value with a unit suffix.
        if (model.getOptType() == 2) {
            holder.setText(R.id.txt_become, "清仓");
        } else {
            holder.setText(R.id.txt_become, model.getPosition() + "成");
        }
        try{
            // With no end price a single rounded price is shown; otherwise a range built from the
            // rounded price and eprice is shown. A non-numeric or null price is caught and logged,
            // leaving the price text as it was.
            if(TextUtils.isEmpty(model.getEprice())){
                holder.setText(R.id.txt_price,NumberFormatUtil.roundToBigDecimal(Double.parseDouble(model.getPrice()))+"元左右");

            }else{
                holder.setText(R.id.txt_price,NumberFormatUtil.roundToBigDecimal(Double.parseDouble(model.getPrice()))+"-"+NumberFormatUtil.roundToBigDecimal(Double.parseDouble(model.getEprice()))+"元");
            }
        }catch (Exception e){
            LogUtil.error("java.lang.NumberFormatException","强转异常" + model.getPrice());
            e.printStackTrace();
        }

        String reason = model.getReason();
        // 操作理由是否为空
        if (AppCommonUtils.isEmptyString(reason)) {
            AppCommonUtils.hideView(ll_reason_check);
        } else {
            AppCommonUtils.showView(ll_reason_check);
            holder.setText(R.id.txt_reason, reason);
        }
        // A positive now price is shown. Zero with a non-zero previous close shows a suspended
        // label, but sets only the text, so the block's visibility stays as before. Any other case
        // hides the block.
        if(model.getNowPrice()>0){
            holder.setVisible(R.id.ll_cuurent_price);
            holder.setText(R.id.tv_current_price,NumberFormatUtil.roundToBigDecimal(model.getNowPrice())+"元");
        }else if(model.getNowPrice()==0 && model.getPreClose()!=0){
            holder.setText(R.id.tv_current_price,"停牌");
        }else{
            holder.setGone(R.id.ll_cuurent_price);
        }
        String cycle="";
        // Cycle values 1, 2 and 3 map to short, medium and long term labels; any other value
        // leaves cycle empty.
        if(model.getCycle()==1){
            cycle = "短线";
        }else if(model.getCycle()==2){
            cycle = "中线";
        }else if(model.getCycle()==3){
            cycle="长线";
        }
        if (TextUtils.isEmpty(cycle)) {
            // Invisible rather than gone, so the cycle views keep their space in the row.
            holder.setInvisible(R.id.txt_week);
            holder.setInvisible(R.id.tv_week_area);
        } else {
            holder.setVisible(R.id.txt_week);
            holder.setVisible(R.id.tv_week_area);
            holder.setText(R.id.txt_week, cycle);
        }
        String date = DateTimeUtils.toDateTimeStringFull(model.getTime());
        // position and model are captured at bind time, so the listener receives the row as it was
        // when bound.
        holder.setOnClickListener(R.id.tv_ask_invest, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAskInvest(position, model);
                }
            }
        });

        holder.setOnClickListener(R.id.tv_ask_stockinfo,new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onToStockInfo(position,model);
                }
            }
        });

        holder.setText(R.id.txt_time, date);
    }
    
    


	public void setListener(OperationSuggestListener listener) {
        this.listener = listener;
    }

    public interface OperationSuggestListener {

        void onAskInvest(int position, OperationSuggestTextDao dao);
        void onToStockInfo(int position,OperationSuggestTextDao dao);
    }
}
