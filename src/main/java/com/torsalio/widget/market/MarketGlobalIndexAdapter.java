/*
 * Binds global index rows from GlobalDao.DataBean items: a flag image loaded from a URL, the index
 * name, its value with two decimals and a change percentage. The value and the change share a
 * color chosen from the sign of the change, and the divider under a row is hidden on the last row.
 * Every position reports the same layout type.
 */
package com.torsalio.widget.market;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.base.BaseRecyclerAdapter;
import com.torsalio.dao.market.GlobalDao;
import com.torsalio.holder.RecyclerHolder;
import com.torsalio.tgw.R;
import com.torsalio.utils.MoneyFormatter;
import com.torsalio.widget.image.ImageHelper;

import java.util.List;

/**
 * 环球指数Adapter
 */
public class MarketGlobalIndexAdapter extends BaseRecyclerAdapter<GlobalDao.DataBean> {

    public MarketGlobalIndexAdapter(Context context, int listItemRes, List<GlobalDao.DataBean> dataList) {

        super(context, listItemRes, dataList);
    }


    @Override
    public void bindItem(RecyclerHolder viewHolder, GlobalDao.DataBean marketIndexData, int position) {
        ImageView logoImageView = (ImageView) viewHolder.findView(R.id.iv_index_flag);
        TextView nameTextView = (TextView) viewHolder.findView(R.id.tv_index_name);
        TextView priceTextView = (TextView) viewHolder.findView(R.id.tv_index_value);
        TextView pdTextView = (TextView) viewHolder.findView(R.id.tv_index_zhangfu);
        String imgUrl = marketIndexData.getPicture();
        // The image loads through the shared ImageHelper instance, with a display type of 0 passed
        // as the last argument.
        ImageHelper.getInstance().displayWithType(context, imgUrl, logoImageView, 0);

        nameTextView.setText(marketIndexData.getIndextype());

        double paramprice = marketIndexData.getOuterindex();
        // The change field is printed with two decimals and a percent sign, without the ×100
        // scaling that the five-day sector adapter applies.
        double ratio = marketIndexData.getDownstop();
        String showValueStr = MoneyFormatter.formatTwoDecimals(paramprice);

        // Zero or a positive change keeps red; a negative change switches to green.
        int colorRes = R.color.unify_stock_red;
        if (ratio < 0) {
            colorRes = R.color.unify_stock_greed;
        }
        int resColor = context.getResources().getColor(colorRes);

        priceTextView.setTextColor(resColor);
        pdTextView.setTextColor(resColor);
        priceTextView.setText(showValueStr);
        pdTextView.setText(MoneyFormatter.formatTwoDecimals(ratio)+"%");


        // When the bound position equals the item count minus one, the divider is removed; all
        // other rows restore it.
        if (getItemCount() == position + 1) {
            viewHolder.findView(R.id.part_line).setVisibility(View.GONE);
        } else {
            viewHolder.findView(R.id.part_line).setVisibility(View.VISIBLE);
        }
    }

    /**
     * All rows share one layout type.
     */
    @Override
    public int getItemLayoutType(int position) {
        return nullLayoutType;
    }
}
