/*
 * Shows a user's holdings in a list inside a pull-to-refresh scroll view. onCreate attaches a
 * HoldingAdapter to the list and reads the holding id and user id from the launching intent. It
 * then registers response handlers for two SNS messages and passes the ids to HoldingLauncher.
 * Pull-down refreshes and item taps are handled by listener classes that receive this activity.
 * setTitleForUser chooses the title by comparing the viewed user id with the logged-in user's id.
 */
package com.torsalio.ui;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.model.Trade;
import com.torsalio.model.UserInfo;
import com.torsalio.tgw.R;
import com.torsalio.util.HoldingLauncher;
import com.torsalio.widget.MyListView;

import java.util.ArrayList;

public class ActivityHolderWarehouse extends BaseActivity {
	public static final String TAG = ActivityHolderWarehouse.class.getSimpleName();
	
	PullToRefreshScrollView pullToRefresh;
	MyListView  listView;
	/**
	 * userId and currentUserId stay at -1 until loadHoldingInfo or setTitleForUser reads them; a
	 * missing intent extra then yields 0, not -1.
	 */
	int         holdingId = 0, userId = -1, currentUserId = -1;
	private 	HoldingAdapter adapter;
	ArrayList<Trade> holdings = new ArrayList<Trade>();
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.layout_holder_warehouse_list);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new HoldingAdapter(this);
		listView = (MyListView) findViewById(R.id.listview_holder_warehouse);
		listView.setAdapter(adapter);
		pullToRefresh = (PullToRefreshScrollView) findViewById(R.id.my_holder_pull);
		// Only a pull from the top starts a refresh, so this screen has no pull-up paging.
		pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefresh.setOnRefreshListener(new HoldingRefreshListener(this) );
		
		// Must run after the views are bound, since loadHoldingInfo ends by calling setRefreshing
		// on pullToRefresh, which findViewById assigns above.
		loadHoldingInfo();
		setItemClickListener();

		App.getApp().getUserHelper().getUserInfoDao().getUserId();
		// By now userId holds the intent value read in loadHoldingInfo rather than its initial -1.
		HoldingLauncher.startWithUser(this, userId);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	public void loadHoldings(){
		addMsgProcessor(ServiceType.SVC_SNS, 5010, new HoldingsResponseListener(this));
	}
	
	public void loadHoldingCount() {
		addMsgProcessor(ServiceType.SVC_SNS, 5030, new HoldingCountResponseListener(this));
	}
	
	public void setTitleForUser(UserInfo u) {
		// The id is read again here, so the comparison does not depend on loadHoldingInfo having
		// run first.
		userId = getIntent().getIntExtra("BUNDLE_USERID", 0);
		currentUserId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		// The two checks together cover every case, so exactly one title is set; u is read only
		// when another user's holdings are shown.
		if (userId != currentUserId) {
			setTitle(u.getNickname() + "的持仓");
		}
		if (userId == currentUserId) {
			setTitle("我的持仓");
		}
	}
	
	public void loadHoldingInfo() {
		holdingId = getIntent().getIntExtra("BUNDLE_HOLDINGID", 0);
		userId = getIntent().getIntExtra("BUNDLE_USERID", 0);
		currentUserId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		loadHoldings();
		loadHoldingCount();
		openHolding();
		// Puts the view into its refreshing state without scrolling to the refresh header.
		pullToRefresh.setRefreshing(false);
	}
    
    public void setItemClickListener() {
    	listView.setOnItemClickListener(new HoldingItemClickListener(this));
    }

    public void openHolding() {
		// Read fresh from the user DAO here rather than taken from currentUserId.
		int myid = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		HoldingLauncher.startWithUsers(this, userId, myid);
    }
}
