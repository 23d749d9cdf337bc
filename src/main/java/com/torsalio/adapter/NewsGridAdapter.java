/*
 * Supplies news columns to a grid, with each cell showing the column name in a single text view.
 * getView inflates default_gridview_item only when no recycled cell is offered and stores a
 * NewsViewHolder as the cell's tag. Recycled cells read that holder back from the tag. Count, item
 * and id come straight from the list by position.
 */
package com.torsalio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.dao.marketnewsDao.NewsInfo;
import com.torsalio.tgw.R;

import java.util.List;

/**
 * @description 新闻栏目GridView适配器
 */

public class NewsGridAdapter extends BaseAdapter {

	private List<NewsInfo> news;
	private LayoutInflater inflater;

	/**
	 * The activity is used only to obtain the LayoutInflater, and the news list is kept by
	 * reference.
	 */
	public NewsGridAdapter(BaseActivity activity, List<NewsInfo> news) {
		this.news = news;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return news.size();
	}

	@Override
	public Object getItem(int position) {
		return news.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Ids equal positions, so they change when the list order changes.
		return position;
	}

	/**
	 * Holds the single text view so recycled cells avoid another findViewById call.
	 */
	class NewsViewHolder {
		protected TextView nameView;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		NewsViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new NewsViewHolder();
			convertView = inflater.inflate(R.layout.default_gridview_item, null);

			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_default);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NewsViewHolder) convertView.getTag();
		}

		// The text is rebound on every call, new or recycled, so a reused cell never keeps an
		// older column name.
		viewHolder.nameView.setText(news.get(position).getColumnName());

		return convertView;
	}

}
