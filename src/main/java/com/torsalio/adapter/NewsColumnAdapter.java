/*
 * Fills a grid of news column names, highlighting those whose optional flag is "1" with a pressed
 * background and red text and showing the rest in a normal style.
 */
package com.torsalio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.dao.marketnewsDao.NewsInfo;
import com.torsalio.tgw.R;

import java.util.List;

public class NewsColumnAdapter extends BaseAdapter {
	private List<NewsInfo> columns;
	private LayoutInflater inflater;
	private Context context;
	public NewsColumnAdapter(BaseActivity context, List<NewsInfo> columns) {
		this.columns = columns;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return columns.size();
	}

	@Override
	public Object getItem(int pos) {
		return columns.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		NewsColumnViewHolder holder = null;
		if (v == null) {
			// Cells are recycled through a holder stored as the view tag, so the name view is
			// looked up only once per inflated cell.
			holder = new NewsColumnViewHolder();
			v = inflater.inflate(R.layout.recommend_gridview_item, null);
			holder.columnName = (TextView) v.findViewById(R.id.tv_recommend);
			v.setTag(holder);
		} else {
			holder = (NewsColumnViewHolder) v.getTag();
		}

		holder.columnName.setText(columns.get(pos).getColumnName());
		// Calling equals on the literal tolerates a null flag, which falls into the normal style.
		// Both branches set the background and the color, so a recycled cell never keeps the other
		// style.
		if ("1".equals(columns.get(pos).getIs_Optional())) {
			v.setBackgroundResource(R.drawable.right_news_item_bg_press);
			holder.columnName.setTextColor(context.getResources().getColor(
					R.color.red));
		} else {
			v.setBackgroundResource(R.drawable.right_news_item_bg_normal);
			holder.columnName.setTextColor(context.getResources().getColor(
					R.color.live_nick_color));
		}
		return v;
	}

	class NewsColumnViewHolder {
		protected TextView columnName;
	}
}
