package com.torsalio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torsalio.app.App;
import com.torsalio.app.ServiceType;
import com.torsalio.base.BaseSecurityActivity;
import com.torsalio.data.QuoteItem;
import com.torsalio.model.Trade;
import com.torsalio.net.RequestPacket;
import com.torsalio.util.HoldingLauncher;
import com.torsalio.util.TradeIntents;
import com.torsalio.widget.StockChartView;
import com.torsalio.widget.StockInfoView;
import com.torsalio.widget.StockQuoteView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stock detail screen for the code, name and market given in the intent. It also carries a holding
 * id when a Trade is attached.
 */
public class ActivityStockInfo1 extends BaseSecurityActivity {
	
	static final String TAG = ActivityStockInfo1.class.getSimpleName();
	StockInfoView stockInfoView;
	HashMap<Integer, Object> dataCache = null;
	private int holdingId = 0, pendingCount = 0;
	private String code, stockName, market;

	@Override
	public void onCreate(Bundle savedInstanceState) {	
					
		// stockInfoView is built before super.onCreate, because initContentView reads it and it
		// must exist by then.
		final Intent intent = getIntent();
		code = intent.getStringExtra("code");		
		stockName = intent.getStringExtra("name");
		market = intent.getStringExtra("market");
		Trade trade = TradeIntents.getTrade(getIntent());
		// Without an attached Trade, holdingId stays 0.
		if (trade != null) {
			holdingId = trade.getHoldingId();
		}
		stockInfoView = new StockInfoView(this,code,stockName,market,holdingId);		
		super.onCreate(savedInstanceState);
		
		getApp().getDataCenter().getUser().getUserId();
		stockInfoView.loadData();
		
		if (stockInfoView != null) {
			dataCache = new HashMap<Integer, Object>();
			requestStockInfo();
			addResponseListener(ServiceType.SVC_SNS, 5038, new StockTradeResponseListener(this));
			HoldingLauncher.start(this);
		}
		
	}
	
	public void requestStockInfo() {
		addResponseListener(ServiceType.SVC_SNS,5048, new StockInfoResponseListener(this));
	}
	
	public void sendTradeQuery(int startTime, int quotePrice, int limit) {
		ArrayList<QuoteItem> quotes = App.getInstance().getDataCenter().getQuoteList();
		// the last price of the first quote, or 0 when there is none
		int lastPrice = 0;
		if (quotes != null && quotes.size() > 0) {
			QuoteItem item = quotes.get(0);
			lastPrice = item.lastPrice;
		}
		RequestPacket req = new RequestPacket();
		req.service = ServiceType.SVC_SNS;
		req.body = createMessage(ServiceType.SVC_SNS, 5037);
		
		// Every field goes out as uint32. The user id is the logged-in user's, not one passed in.
		req.body.addUInt32(54, 0);
		req.body.addUInt32(53701, App.getInstance().getDataCenter().getUser().getUserId());
		req.body.addUInt32(53702, quotePrice);
		req.body.addUInt32(53703, startTime);
		req.body.addUInt32(53704, lastPrice);
		req.body.addUInt32(53705, limit);
		
		sendRequest(req);
		
	}

	@Override
	protected void initContentView() {		
		setContentView(stockInfoView.getStcokView());
	}

	@Override
	public void onResume() {
		
		super.onResume();
		View v = stockInfoView.getView();
		if (v != null) {
			// viewType is static, so it is shared by all instances. 0 means the current view is a
			// StockQuoteView and anything else a StockChartView. The cast fails if getView returns
			// the other type.
			if (StockInfoView.viewType == 0) {
				StockQuoteView svw = (StockQuoteView) v;
				svw.refresh();
			} else {				
				StockChartView svw = (StockChartView) v;
				svw.refresh();
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Clearing here pairs with the refresh in onResume.
		stockInfoView.clear();
	}
	
}
