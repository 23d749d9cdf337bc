package com.torsalio.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torsalio.util.TradeIntents;

/**
 * A tapped holding opens its stock detail with the holding attached.
 */
public class HoldingItemClickListener implements AdapterView.OnItemClickListener {

	private ActivityHolderWarehouse activity;

	public HoldingItemClickListener(ActivityHolderWarehouse activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 0 || position >= activity.holdings.size()) {
			return;
		}
		TradeIntents.openTrade(activity, activity.holdings.get(position), 1, activity.userId);
	}
}
