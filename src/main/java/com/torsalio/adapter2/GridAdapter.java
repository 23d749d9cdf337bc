/*
 * Shows one page of a shared list of GridItem entries in a grid cell layout. page and pageSize
 * pick a window of the list, and getItem, getItemId and getView each shift the grid's local
 * position by page * pageSize before reading the list. getView inflates item_gridview only when no
 * recycled view is given, and keeps the text and image views in a ViewHolder tag so reused views
 * skip the lookups.
 */
package com.torsalio.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.tgw.R;

import java.util.List;

/**
 * 网格翻页显示数据的适配器
 */
public class GridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<GridItem> items;
	private int page;
	private int pageSize;

	public GridAdapter(Context context, List<GridItem> items, int page,
			int pageSize) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
	public int getCount() {
		// A full page when more items lie past this page, else the remainder; e.g. 10 items with
		// pageSize 8 give 8 on page 0 and 10 - 8 = 2 on page 1.
		return items.size() > (page + 1) * pageSize ? pageSize : items.size()
				- page * pageSize;
	}

	@Override
	public Object getItem(int position) {
		return items.get(page * pageSize + position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the absolute list index, so ids stay distinct across pages that share one
		// list.
		return page * pageSize + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gridview, parent,
					false);

			viewHolder = new ViewHolder();
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.textView);
			viewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.imageView);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Same local-to-list index mapping as getItem and getItemId.
		int position2 = position + page * pageSize;
		viewHolder.titleView.setText(items.get(position2).title);
		viewHolder.iconView.setImageResource(items.get(position2).imageResId);
		return convertView;
	}

	/**
	 * Caches the two child views of one inflated cell, stored as the cell's tag.
	 */
	class ViewHolder {
		public TextView titleView;
		public ImageView iconView;
	}
}
