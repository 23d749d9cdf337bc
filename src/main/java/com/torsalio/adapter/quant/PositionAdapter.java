/*
 * Lists the holdings of a portfolio, one row per position. Each security's name and code are
 * looked up in the app's securities cache by its market and security code. The row shows the
 * average buy price, formatted to three or two decimals by market, the position share as a
 * percentage, and the total yield rate scaled to percent and coloured by its sign. Tapping the
 * name or the code opens the stock info screen when the cache held the security. setHideBuyPrice
 * only affects rows bound after it is called.
 */
package com.torsalio.adapter.quant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.CombinationDao.CombinationHoldsDao;
import com.torsalio.model.StockModels;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.MessageTypes;
import com.torsalio.utils.MoneyFormatter;
import com.torsalio.utils.NumberFormatUtil;

import java.util.List;

public class PositionAdapter extends ViewHolderAdapter<CombinationHoldsDao> {
	/**
	 * When true, the buy-price column is made INVISIBLE rather than GONE, so it still takes up its
	 * space in the row.
	 */
	private boolean hideBuyPrice = false;

	public void setHideBuyPrice(boolean hideBuyPrice) {
		this.hideBuyPrice = hideBuyPrice;
	}

	public PositionAdapter(List<CombinationHoldsDao> data) {
		super(data);
	}


	@Override
	protected View getConvertView(int position, View convertView, ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan_current_position, null);
	}

	@Override
	protected void bindConvertView(ViewHolder viewHolder, int position, View view, ViewGroup parent) {
		Context context = parent.getContext();
		TextView tvStockName = (TextView) viewHolder.findView(R.id.tv_stock_name);
		TextView tvStockCode = (TextView) viewHolder.findView(R.id.tv_stock_code);
		TextView tvNowPrice = (TextView) viewHolder.findView(R.id.tv_now_price);
		// The now-price view is hidden on every bind, though its text is still set further down.
		tvNowPrice.setVisibility(View.GONE);
		TextView tvBuyPrice = (TextView) viewHolder.findView(R.id.tv_buy_price);
		if (hideBuyPrice) {
			tvBuyPrice.setVisibility(View.INVISIBLE);
		} else {
			tvBuyPrice.setVisibility(View.VISIBLE);
		}
		TextView tvPosition = (TextView) viewHolder.findView(R.id.tv_position);
		TextView tvProfit = (TextView) viewHolder.findView(R.id.tv_profit);
		View divide = viewHolder.findView(R.id.view_divide);
		CombinationHoldsDao bean = mDataList.get(position);
		final int market = bean.getMarket();
		final int secucode = bean.getSecucode();
		// The lookup uses the (market, secucode) pair. When it yields null, the name views are
		// cleared and taps on them do nothing.
		StockModels.StockDetail stock = (StockModels.StockDetail) App.getApp().getCacheHelper().get(new DataCache2.PairKey(market, secucode), DataCache2.DataType.TYPE_SECURITIES);
		// Copied into a final local so the two click listeners can capture it.
		final StockModels.StockDetail detail = stock;
		if (stock != null) {
			tvStockName.setText(stock.secuName);
			tvStockCode.setText(stock.secuCode);
		} else {
			tvStockName.setText("");
			tvStockCode.setText("");
		}
		tvStockCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (detail != null) {
					// The market goes to the stock info screen as a string through String.valueOf.
					ActivityNavigator.startStockInfo(v.getContext(), detail.secuName, detail.secuCode, String.valueOf(market));
				}

			}
		});
		tvStockName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (detail != null) {
					ActivityNavigator.startStockInfo(v.getContext(), detail.secuName, detail.secuCode, String.valueOf(market));
				}
			}
		});

		tvNowPrice.setText(NumberFormatUtil.formatTrimmed(bean.getNowPrice()));
		double buyUpPrice = bean.getBuyAvgPrice();
		// tvPosition receives the average buy price, and tvBuyPrice below receives the position
		// share. MessageTypes.isValidType is given the market as a string: true chooses three
		// decimals, false chooses two.
		tvPosition.setText(MessageTypes.isValidType(""+bean.getMarket()) ? MoneyFormatter.formatThreeDecimals(buyUpPrice) : MoneyFormatter.formatFixedTwo(buyUpPrice));
		tvPosition.setTextColor(context.getResources().getColor(R.color.red));
		// The position share is formatted by NumberFormatUtil.formatPercent, with a % sign added
		// here.
		tvBuyPrice.setText(NumberFormatUtil.formatPercent(bean.getPositions())+"%");
		tvBuyPrice.setTextColor(context.getResources().getColor(R.color.red));
		double yieldRate = bean.getTotalYieldRate();
		// The yield rate is a fraction scaled by 100, so 0.053 becomes 5.3 before formatting; zero
		// counts as a gain and is shown in red.
		tvProfit.setText(AppCommonUtils.formatPercent(yieldRate * 100) + "%");
		if (yieldRate >= 0) {
			tvProfit.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			tvProfit.setTextColor(context.getResources().getColor(R.color.fall));
		}
		// The divider is hidden only on the last row and shown on every other.
		if (position == getCount() - 1) {
			divide.setVisibility(View.GONE);
		} else {
			divide.setVisibility(View.VISIBLE);

		}
	}
}
