package com.torsalio.ui;

import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.response.ResponseParser2;

/**
 * Reply 5038: the trades of the stock, kept in the screen's data cache under 5038.
 */
public class StockTradeResponseListener implements ServiceChannelManager.MessageReceiver {

	private ActivityStockInfo1 activity;

	public StockTradeResponseListener(ActivityStockInfo1 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Message message) {
		activity.dataCache.put(5038, ResponseParser2.parseTradeList(message));
	}
}
