/*
 * Binds each fund row of a load-more list. The base adapter hands each item to bindItem, which
 * casts it to a fund bean and fills in the name, the code, the current price and a percentage
 * change computed from the previous close. The price and the change share one color, and the row's
 * divider line is hidden on the final item.
 */
package com.torsalio.widget.market;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torsalio.adapter.BaseLoadMoreAdapter;
import com.torsalio.dao.market.FundDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.MoneyFormatter;

import java.util.List;

/**
 * 基金
 */
public class MarketFundAdapter extends BaseLoadMoreAdapter {


    @Override
    protected void bindItem(BaseViewHolder helper, Object item) {
        // The cast assumes every list element is a FundDao.ListBean; any other element type throws
        // ClassCastException here.
        FundDao.ListBean dataBean = (FundDao.ListBean) item;
        bindFundItem(helper, dataBean);
    }


    public MarketFundAdapter(Context context, int listItemRes, List dataList) {
        super(context, listItemRes, dataList);
    }


    protected void bindFundItem(BaseViewHolder helper, FundDao.ListBean marketPlateData) {
        // The adapter position is read up front and used at the end to decide whether this is the
        // last row.
        int position = helper.getAdapterPosition();

        TextView nameTextView = (TextView) helper.getView(R.id.tv_stock_name);
        TextView codeTextView = (TextView) helper.getView(R.id.tv_stock_code);
        TextView priceTextView = (TextView) helper.getView(R.id.tv_zhangfu_vaule);
        TextView rateTextView = (TextView) helper.getView(R.id.tv_zhangfu);

        String stockName = marketPlateData.getSecuName();
        // When the utility reports the name empty, a dash is shown instead. The code gets no such
        // fallback.
        if (AppCommonUtils.isEmptyString(stockName)) {
            stockName = "-";
        }

        nameTextView.setText(stockName);

        codeTextView.setText(marketPlateData.getSecucode());


        double zhangfu;
        double nowPrice = marketPlateData.getNowprice();
        // A zero now price or previous close yields 0%. For example, a now price of 1.05 and a
        // previous close of 1.00 give (1.05 − 1.00) / 1.00 × 100 = 5.00%.
        if (nowPrice != 0 && marketPlateData.getPrevClose() != 0) {
            zhangfu = (nowPrice - marketPlateData.getPrevClose()) / marketPlateData.getPrevClose() * 100;
        } else {
            zhangfu = 0;
        }

        // The price is shown with three decimals and the change with two plus a percent sign, as
        // in 5.00%.
        String nowValueStr = MoneyFormatter.formatThreeDecimals(marketPlateData.getNowprice());
        String leftZhangfuStr = MoneyFormatter.formatTwoDecimals(zhangfu) + "%";

        // A zero change keeps red; only a negative change switches to the green color resource.
        int colorRes = R.color.unify_stock_red;
        if (zhangfu < 0) {
            colorRes = R.color.unify_stock_greed;
        }
        int resColor = context.getResources().getColor(colorRes);
        priceTextView.setTextColor(resColor);
        rateTextView.setTextColor(resColor);

        priceTextView.setText(nowValueStr);
        rateTextView.setText(leftZhangfuStr);


        // The divider is removed on the last row, e.g. position 9 of 10 items. Every other row
        // sets it visible again, so a recycled view does not keep a hidden divider.
        if (getItemCount() == position + 1) {
            helper.getView(R.id.part_line).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.part_line).setVisibility(View.VISIBLE);
        }

    }
}
