package com.torsalio.ui;

import android.widget.BaseAdapter;

import com.torsalio.dao.StockDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.Trade;
import com.torsalio.response.ResponseParser2;

/**
 * Reply 5010: the user's holdings fill the list; the pull header closes on every reply.
 */
public class HoldingsResponseListener implements ServiceChannelManager.MessageReceiver {

	private ActivityHolderWarehouse activity;

	public HoldingsResponseListener(ActivityHolderWarehouse activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Message message) {
		activity.pullToRefresh.onRefreshComplete();
		ResponseDao dao = ResponseParser2.parseHoldingList(message);
		if (dao.isMsgErr()) {
			return;
		}
		activity.holdings.clear();
		for (StockDao stock : dao.getStockList()) {
			Trade trade = new Trade();
			trade.setPrice((int) (stock.getBuyAvgPrice() * 1000));
			trade.setQuantity(stock.getCanSellVolume());
			activity.holdings.add(trade);
		}
		((BaseAdapter) activity.listView.getAdapter()).notifyDataSetChanged();
	}
}
