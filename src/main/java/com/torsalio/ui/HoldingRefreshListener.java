package com.torsalio.ui;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torsalio.util.HoldingLauncher;

/**
 * A pull from the top asks again for the holdings and the user.
 */
public class HoldingRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

	private ActivityHolderWarehouse activity;

	public HoldingRefreshListener(ActivityHolderWarehouse activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		HoldingLauncher.startWithUser(activity, activity.userId);
		activity.openHolding();
	}
}
