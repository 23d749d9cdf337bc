package com.torsalio.ui;

import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.response.ResponseParser2;

/**
 * Reply 5048: the attached holding's detail, kept in the screen's data cache under 5048.
 */
public class StockInfoResponseListener implements ServiceChannelManager.MessageReceiver {

	private ActivityStockInfo1 activity;

	public StockInfoResponseListener(ActivityStockInfo1 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Message message) {
		activity.dataCache.put(5048, ResponseParser2.parseHoldingInfo(message));
	}
}
