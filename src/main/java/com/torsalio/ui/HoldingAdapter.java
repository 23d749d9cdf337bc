package com.torsalio.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One row per holding of ActivityHolderWarehouse.holdings.
 */
public class HoldingAdapter extends BaseAdapter {

	private ActivityHolderWarehouse activity;

	public HoldingAdapter(ActivityHolderWarehouse activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.holdings.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.holdings.get(position);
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
		((TextView) convertView).setText("持仓 " + activity.holdings.get(position).getHoldingId());
		return convertView;
	}
}
