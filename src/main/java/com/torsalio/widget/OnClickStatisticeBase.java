/*
 * A click listener that first hands the click to a wrapped listener and then sends a click record
 * to the app's statistics manager. Each record carries the click id given at construction.
 */
package com.torsalio.widget;

import android.content.Context;
import android.view.View;

import com.torsalio.app.App;
import com.torsalio.callback.StatisticClickListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供点击事件的统计，同时把点击转交给包装的监听器
 */
public class OnClickStatisticeBase implements View.OnClickListener {

	/**
	 * Holds the single click_id entry, and the same map is sent on every click.
	 */
	private Map<String, Object> paremeterMap = new HashMap<String, Object>();
	private StatisticClickListener myListener = null;
	private Context context = null;

	public OnClickStatisticeBase(Context context, Object clickId,
			StatisticClickListener listener) {
		this.myListener = listener;
		this.context = context;
		paremeterMap.put("click_id", clickId);
	}

	@Override
	public void onClick(View v) {
		// The wrapped listener runs before tracking. If it is null or throws, the click is not
		// recorded.
		myListener.onStatisticeClick(v);
		App.getApp().getStatisManager().trackClick(context, paremeterMap);

	}

}
