/*
 * Renders stock-picking rows. Each row shows the latest mighty stock's name and price, coloured by
 * its move against the previous close. It also shows the change rate, the product name and the
 * pool idea text. bindItem casts each item to ItemsBean before bindStockItem does the view work.
 */
package com.torsalio.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.StockPickingDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.NumberFormatUtil;

import java.util.List;

/**
 * 选股
 */

public class StockPickingAdapter extends BaseLoadMoreAdapter {
    private final String tag = StockPickingAdapter.class.getSimpleName();

    @Override
    protected void bindItem(BaseViewHolder helper, Object item) {
        bindStockItem(helper, (StockPickingDao.DataBean.ItemsBean) item);
    }

    public StockPickingAdapter(BaseActivity mContext, int layoutResId, @Nullable List<StockPickingDao.DataBean.ItemsBean> data) {
        super(mContext, layoutResId, data);
    }

    protected void bindStockItem(BaseViewHolder helper, StockPickingDao.DataBean.ItemsBean item) {

        // Every item here must carry a non-null last mighty stock, since it is read without a
        // check. An empty name shows "暂无数据".
        helper.setText(R.id.stock_picking_stock_name, TextUtils.isEmpty(item.getTLastMightyStock().getStock()) ? "暂无数据" : item.getTLastMightyStock().getStock());

        TextView tvPrice=((TextView) helper.getView(R.id.stock_picking_stock_price));
        TextView tvZhangFu=((TextView) helper.getView(R.id.stock_picking_stock_zhangfu));
        TextView tvname=((TextView) helper.getView(R.id.stock_picking_stock_name));
        double nowprice=item.getTLastMightyStock().getNowprice();
        double prevClose=item.getTLastMightyStock().getPrevClose();
        // The colour starts as red for a rise. It becomes green when nowprice is below prevClose
        // and grey when they are equal. For example, a price of 10.5 against a close of 10.2 stays
        // red. The stock name and the price share this colour.
        int resid=context.getResources().getColor(R.color.stock_red);
        if(nowprice-prevClose<0){
            resid=context.getResources().getColor(R.color.stock_green);
        }else if(nowprice==prevClose){
            resid=context.getResources().getColor(R.color.gray_666);
        }
        tvPrice.setTextColor(resid);
        tvname.setTextColor(resid);
        tvPrice.setText(NumberFormatUtil.formatTrimmed(nowprice));
        // The change rate's text and colour are handed to setChangeRateColor on their own, apart
        // from the price colour above.
        AppCommonUtils.setChangeRateColor(tvZhangFu, item.getTLastMightyStock().getUpspeed());
        helper.setText(R.id.stock_picking_stock_productname, item.getProductname());
        helper.setText(R.id.stock_picking_stock_introduct, item.getStockspoolidea());
    }

}
