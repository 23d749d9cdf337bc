package com.torsalio.ui;

import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;

/**
 * Reply 5028: a user's yield line; the list is redrawn.
 */
public class TradeStatsResponseListener implements ServiceChannelManager.MessageReceiver {

	private ActivityTrades activity;

	public TradeStatsResponseListener(ActivityTrades activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Message message) {
		activity.onDataChanged();
	}
}
