/*
 * Shows trade records as pages in a pull-to-refresh list that can be pulled at either end.
 * onCreate reads request_type from the extras, registers handlers for two SNS messages and sets
 * the title when the type is 1. It then starts refreshing and attaches a TradesAdapter, which
 * onDataChanged redraws when the TradeRequester reports data. A pull down resets currentPage to 0
 * before requesting it, a pull up requests currentPage unchanged, and every page request asks for
 * 15 rows. A result from the user-picking screen opens a new trade for the selected user.
 */
package com.torsalio.ui;

import android.content.Intent;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseListActivity;
import com.torsalio.data.TradeDataListener;
import com.torsalio.data.TradeRequester;
import com.torsalio.entity.TradeDetail;
import com.torsalio.entity.TradeRecord;
import com.torsalio.model.Trade;
import com.torsalio.message.ServiceChannelManager.PendingRequest;
import com.torsalio.tgw.R;
import com.torsalio.util.TradeIntents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityTrades extends BaseListActivity implements TradeDataListener {
	public final static String TAG = ActivityTrades.class.getSimpleName();
	List<TradeRecord> trades = new ArrayList<TradeRecord>();
	HashMap<Integer,TradeRecord> tradesById = new HashMap<Integer,TradeRecord>();
    /**
     * requestType is 1 by default, both here and when the extra is absent.
     */
    private int page = 0, offset = 0, requestType = 1;
    private final int pageSize = 15;
    int currentPage = 0;
    private List<TradeDetail> pendingList = new ArrayList<TradeDetail>();
    private boolean loading = false;
	/**
	 * tradeRequestCode is the only request code that onActivityResult acts on.
	 */
	private final int initialPage = 2, tradeRequestCode = 3;
	private int selectedUserId = 0, tradeQuantity = 0, tradePrice = 0;
    TradesAdapter adapter = null;
    TradeRequester requester = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requester = new TradeRequester(this,this);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			requestType = extras.getInt("request_type", 1);
		}
		requestTradeList();
		setupTradeRequest();

  		// Only type 1 sets a title; any other type keeps the activity's current title.
  		switch (requestType) {
  		case 1:
  			setTitle("常胜王");
  			break;
  		}
  		listView.setOnItemClickListener(new TradeItemClickListener(this));
  		
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The boolean form also asks the view to scroll to the refresh header.
		pullListView.setRefreshing();
		pullListView.setRefreshing(true);

		// onDataChanged notifies this adapter, so it has to exist before the requester reports any
		// data.
		adapter = new TradesAdapter(this,this);
		listView.setAdapter(adapter);
	}
	/**
	 * Sends message 5005 with a fixed 4 in field 50501, the page index, and a literal row count of
	 * 15 that equals pageSize, then marks a page as loading.
	 */
	private void requestTradePage(int page) {
		PendingRequest rp=new PendingRequest();
		rp.serviceType = ServiceType.SVC_SNS;
		rp.message = createMessage(ServiceType.SVC_SNS, 5005);
	    rp.message.addUInt32(50501, 4);
	    rp.message.addUInt32(50502, page);
	    rp.message.addUInt32(50503, 15);
	    sendRequest(rp);
		loading = true;
	}
	
    public void requestTradeList() {
		addMsgProcessor(ServiceType.SVC_SNS, 5006, new TradeListResponseListener(this));
	}
	
	@Override
	public void onDataChanged() {
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_trades);
	}
	
	@Override
	protected void onPullDownRefresh() {
		// A pull down always restarts at page 0; for example, after page 3 has been reached, a
		// pull down requests page 0 again.
		currentPage = 0;
		requestTradePage(currentPage);
	}
	
	@Override
	protected void onPullUpRefresh() {
		// Uses currentPage as it stands; the pull-down handler is the only method here that
		// changes it.
		requestTradePage(currentPage);
	}
	
	private void requestTradeDetail(int tradeId) {
        PendingRequest rp = new PendingRequest();
        rp.serviceType = ServiceType.SVC_SNS;
        rp.message = createMessage(ServiceType.SVC_SNS, 5027);
        // The trade id goes in field 52701, with fixed values 2 and 0 in fields 61 and 54.
        rp.message.addUInt32(52701, tradeId);
        rp.message.addUInt32(61, 2);
        rp.message.addUInt32(54, 0);
        sendRequest(rp);        
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns early on cancel or when BUNDLE_USERID is missing or 0; any result that is not
		// cancelled must therefore come with non-null data and extras.
		if (resultCode == RESULT_CANCELED || data.getExtras().getInt("BUNDLE_USERID", 0) == 0)
			return;
		switch (requestCode) {
		case tradeRequestCode:			
			selectedUserId = data.getExtras().getInt("BUNDLE_USERID", 0);
			// The new Trade takes the stored tradePrice and tradeQuantity, both 0 unless set
			// elsewhere, and is opened with type 1 for the chosen user.
			Trade trade = new Trade();
			trade.setPrice(tradePrice);
			trade.setQuantity(tradeQuantity);
			TradeIntents.openTrade(this,trade,1,selectedUserId);
			break;
		}
    }
	
	public void setupTradeRequest() {
		addMsgProcessor(ServiceType.SVC_SNS, 5028, new TradeStatsResponseListener(this));
		// onCreate calls this before it sets the same BOTH mode again on pullListView.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

}
