package com.torsalio.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torsalio.model.Trade;
import com.torsalio.util.TradeIntents;

/**
 * A tapped row opens the stock detail for a trade; row 0 is the pull header.
 */
public class TradeItemClickListener implements AdapterView.OnItemClickListener {

	private ActivityTrades activity;

	public TradeItemClickListener(ActivityTrades activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - 1;
		if (index < 0 || index >= activity.trades.size()) {
			return;
		}
		TradeIntents.openTrade(activity, new Trade(), 1, 0);
	}
}
