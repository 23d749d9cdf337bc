package com.torsalio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.torsalio.base.BaseActivity;
import com.torsalio.widget.KLineView2;
import com.torsalio.widget.MinuteLineView2;
import com.torsalio.widget.StcokView2;

public class ActivityStockInfo2 extends BaseActivity {
	private StcokView2 stcokView;
	private String code = "";
	private String name = "";
	private String market = "";

	@Override
	protected void setLayout() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Missing extras come back as null and replace the empty-string defaults. The values are
		// passed on to the view as given.
		Intent intent = getIntent();
		code = intent.getStringExtra("code");
		name = intent.getStringExtra("name");
		market = intent.getStringExtra("market");//交易所标示
		stcokView = new StcokView2(this, code, name,market);
		setContentView(stcokView.getStcokView());
		addStatisMap("code", code);
		addStatisMap("name", name);
		addStatisMap("market", market);
	}

	/**
	 * Restarts only the chart on screen: 0 means the minute chart, any other value the K-line
	 * chart. Before the first layout pass both charts are null, so nothing starts.
	 */
	@Override
	public void onResume()	{
		super.onResume();
		View view = stcokView.getView();
		if (view != null){
			if(stcokView.whichSelct == 0)
			{
				((MinuteLineView2) view).StartMLineTimer();
			}
			else
			{
				((KLineView2) view).StartKLineTimer();
			}
		}
	}

	/**
	 * Stops the timer and requests of whichever chart is current.
	 */
	@Override
	public void onPause() {
		super.onPause();
		stcokView.onPause();
	}
}
