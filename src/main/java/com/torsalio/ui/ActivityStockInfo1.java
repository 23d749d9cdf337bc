/*
 * Shows stock details through a StcokView2 that is built from the code, name and market intent
 * extras. The view is built before the base onCreate runs, because setLayout passes it to
 * setContentView. After creation the activity registers handlers for two SNS messages and starts
 * HoldingLauncher. sendTradeQuery can then send a trade query for the logged-in user. onResume
 * restarts the timer of whichever chart is showing, as chosen by the static StcokView2.whichSelct,
 * and onPause passes the pause on to the stock view.
 */
package com.torsalio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseSecurityActivity;
import com.torsalio.utils.SearchHistoryManager;
import com.torsalio.model.Trade;
import com.torsalio.message.ServiceChannelManager.PendingRequest;
import com.torsalio.util.HoldingLauncher;
import com.torsalio.util.TradeIntents;
import com.torsalio.widget.KLineView2;
import com.torsalio.widget.StcokView2;
import com.torsalio.widget.MinuteLineView2;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityStockInfo1 extends BaseSecurityActivity {
	
	static final String TAG = ActivityStockInfo1.class.getSimpleName();
	StcokView2 stockInfoView;
	HashMap<Integer, Object> dataCache = null;
	/**
	 * holdingId stays 0 unless the intent carries a Trade.
	 */
	private int holdingId = 0, pendingCount = 0;
	private String code, stockName, market;

	@Override
	public void onCreate(Bundle savedInstanceState) {	
					
		final Intent intent = getIntent();
		code = intent.getStringExtra("code");		
		stockName = intent.getStringExtra("name");
		market = intent.getStringExtra("market");
		Trade trade = TradeIntents.getTrade(getIntent());
		if (trade != null) {
			holdingId = trade.getHoldingId();
		}
		// Created before super.onCreate so that setLayout, which reads this field, finds it
		// already set if the base class calls it during creation.
		stockInfoView = new StcokView2(this,code,stockName,market);		
		super.onCreate(savedInstanceState);
		
		getApp().getUserHelper().getUserInfoDao().getUserId();
		stockInfoView.onResume(StcokView2.whichSelct);
		
		if (stockInfoView != null) {
			// The cache is created anew on each onCreate, so nothing carries over from an earlier
			// instance.
			dataCache = new HashMap<Integer, Object>();
			requestStockInfo();
			addMsgProcessor(ServiceType.SVC_SNS, 5038, new StockTradeResponseListener(this));
			HoldingLauncher.start(this);
		}
		
	}
	
	public void requestStockInfo() {
		addMsgProcessor(ServiceType.SVC_SNS,5048, new StockInfoResponseListener(this));
	}
	
	/**
	 * Sends message 5037 carrying the logged-in user's id, quotePrice, startTime, a last price
	 * taken from search history, and limit, each as a tagged unsigned 32-bit field.
	 */
	public void sendTradeQuery(int startTime, int quotePrice, int limit) {
		ArrayList<SearchHistoryManager.HistoryRecord> quotes = App.getApp().getUserHelper().getHistoryRecords();
		// the last price of the first quote, or 0 when there is none
		int lastPrice = 0;
		if (quotes != null && quotes.size() > 0) {
			SearchHistoryManager.HistoryRecord item = quotes.get(0);
			// The first record's sortOrder is sent as the last price; for example, a first record
			// with sortOrder 1250 puts 1250 in field 53704, and an empty or null history sends 0.
			lastPrice = item.sortOrder;
		}
		// sendRequest takes the whole PendingRequest, so both the service type and the message
		// must be set before the call.
		PendingRequest req = new PendingRequest();
		req.serviceType = ServiceType.SVC_SNS;
		req.message = createMessage(ServiceType.SVC_SNS, 5037);
		
		req.message.addUInt32(54, 0);
		req.message.addUInt32(53701, App.getApp().getUserHelper().getUserInfoDao().getUserId());
		req.message.addUInt32(53702, quotePrice);
		req.message.addUInt32(53703, startTime);
		req.message.addUInt32(53704, lastPrice);
		req.message.addUInt32(53705, limit);
		
		sendRequest(req);
		
	}

	@Override
	protected void setLayout() {		
		setContentView(stockInfoView.getStcokView());
	}

	/**
	 * Not used: setLayout puts the StockInfoView itself on screen.
	 */
	@Override
	protected int setLayoutView() {
		return 0;
	}

	@Override
	public void onResume() {
		
		super.onResume();
		View v = stockInfoView.getView();
		if (v != null) {
			// A value of 0 means getView returns a MinuteLineView2; any other value is treated as
			// a KLineView2, so each cast relies on whichSelct matching the view currently shown.
			if (StcokView2.whichSelct == 0) {
				MinuteLineView2 svw = (MinuteLineView2) v;
				svw.StartMLineTimer();
			} else {				
				KLineView2 svw = (KLineView2) v;
				svw.StartKLineTimer();
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Passed on to the stock view so it can respond to the pause that matches the timer start
		// in onResume.
		stockInfoView.onPause();
	}
	
}
