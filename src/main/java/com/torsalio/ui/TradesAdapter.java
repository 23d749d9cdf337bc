package com.torsalio.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsalio.data.TradeDataListener;

/**
 * One row per entry of ActivityTrades.trades, numbered from 1.
 */
public class TradesAdapter extends BaseAdapter {

	private ActivityTrades activity;
	private TradeDataListener listener;

	public TradesAdapter(ActivityTrades activity, TradeDataListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return activity.trades.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.trades.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(String.valueOf(position + 1));
		return convertView;
	}
}
