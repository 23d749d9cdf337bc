/*
 * Fills each stock search row with the market label, security name and security code from one
 * StockDetail. The values are set in a single chained call on the holder.
 */
package com.torsalio.adapter.moment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.model.StockModels.StockDetail;
import com.torsalio.tgw.R;
import com.torsalio.utils.market.SecurityUtils;

import java.util.List;

/**
 * Stock search result rows. The market label is derived from marketType through SecurityUtils.
 */
public class StockSearchAdapter extends ViewHolderAdapter<StockDetail> {

    public StockSearchAdapter(List<StockDetail> list) {
        super(list);
    }

    @Override
    protected View getConvertView(int position, View item, ViewGroup parent) {
       View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_insert_stock_search,null);
      return convertView;
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View item, ViewGroup parent) {
        StockDetail stockDetail = mDataList.get(position);
        // Each setText returns the holder, which is what allows the three labels to be chained.
        // Market type, name and code go to their own views.
        holder.setText(R.id.tv_market_name, SecurityUtils.getMarketName(stockDetail.marketType))
                .setText(R.id.tv_stock_name, stockDetail.secuName)
                .setText(R.id.tv_stock_code, stockDetail.secuCode);
    }
}
