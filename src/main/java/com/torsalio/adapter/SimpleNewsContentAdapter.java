/*
 * Binds news entries to the full news row: title, abstract, author or media source, read count,
 * publish time and a grid of related stock codes. It follows the same steps as the full layout in
 * NewsContentAdapter, but without a compact layout, without a click listener and without hiding
 * the stock block when there are more than four codes. The comma-separated stock list of each
 * entry is split and handed to a new StockItemAdapter per bind, which itself shows at most four
 * codes.
 */
package com.torsalio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.dao.NewsContentListDao.NewsContentInfo;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimpleNewsContentAdapter extends BaseAdapter {

	private List<NewsContentInfo> newsList;
	private LayoutInflater inflater;
	private List<String> stockCodes;
	private Context context;

	public SimpleNewsContentAdapter(BaseActivity context, List<NewsContentInfo> newsList) {
		super();
		this.newsList = newsList;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
			SimpleNewsViewHolder holder;
			if (convertView == null) {
				holder = new SimpleNewsViewHolder();
				// Every row uses this one layout, so a recycled row's tag is always a
				// SimpleNewsViewHolder.
				convertView = inflater.inflate(R.layout.fragment_news_content, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_news_title);
				holder.abstractView = (TextView) convertView.findViewById(R.id.tv_news_abstract);
				holder.sourceView = (TextView) convertView.findViewById(R.id.tv_source_name);
				holder.readCountView = (TextView) convertView.findViewById(R.id.tv_read_cnt);
				holder.relatedStockLayout = (LinearLayout) convertView.findViewById(R.id.ll_related_stock);
				holder.createTimeView = (TextView) convertView.findViewById(R.id.tv_create_time);
				holder.stockGrid = (GridView) convertView.findViewById(R.id.gridView);
				holder.readCountLayout = (LinearLayout) convertView.findViewById(R.id.ll_read_cnt);
				holder.fromMediaLayout = (LinearLayout) convertView.findViewById(R.id.ll_frommedia);
				convertView.setTag(holder);
			} else {
				holder = (SimpleNewsViewHolder) convertView.getTag();
			}

			holder.titleView.setText(newsList.get(position).getTitle());
			holder.sourceView.setText(newsList.get(position).getAuthor());
			// Keeps characters 5 through 15; the publish time must be non-null and at least 16
			// characters long, or this throws.
			holder.createTimeView.setText(newsList.get(position).getPublishtime().substring(5, 16));

			// A null subtitle throws here; an empty one hides the abstract.
			if (newsList.get(position).getTitlesub().length() == 0) {
				holder.abstractView.setVisibility(View.GONE);
			} else {
				holder.abstractView.setVisibility(View.VISIBLE);
				holder.abstractView.setText(newsList.get(position).getTitlesub().trim());
			}

			// Empty or non-numeric read-count text throws NumberFormatException; zero or less
			// hides the block.
			if (Integer.parseInt(newsList.get(position).getReadcount()) > 0) {
				holder.readCountLayout.setVisibility(View.VISIBLE);
				holder.readCountView.setText(newsList.get(position).getReadcount());
			} else {
				holder.readCountLayout.setVisibility(View.GONE);
			}
			// A non-empty media source overwrites the author text set above; INVISIBLE keeps the
			// block's space.
			if (newsList.get(position).getFrommedia().length() > 0) {
				holder.fromMediaLayout.setVisibility(View.VISIBLE);
				holder.sourceView.setText(newsList.get(position).getFrommedia());
			} else {
				holder.fromMediaLayout.setVisibility(View.INVISIBLE);
			}

			String stockcodes = newsList.get(position).getStocklist();
			// Null or empty hides the stock block; any other value shows it.
			if (newsList.get(position).getStocklist() == null || newsList.get(position).getStocklist().isEmpty()) {
				holder.relatedStockLayout.setVisibility(View.GONE);
			} else if (newsList.get(position).getStocklist() != null
					&& newsList.get(position).getStocklist().length() > 0) {
				holder.relatedStockLayout.setVisibility(View.VISIBLE);
				LogUtil.log("market", newsList.get(position).getStocklist());
				stockCodes = new ArrayList<String>();
				// No count check here: six codes still fill the grid with only four, because
				// StockItemAdapter caps its count at four.
				if (stockcodes.contains(",")) {
					stockCodes.clear();
					String array[] = stockcodes.split("\\,");
					stockCodes.addAll(Arrays.asList(array));
					StockItemAdapter adapter = new StockItemAdapter(context, stockCodes);
					holder.stockGrid.setAdapter(adapter);
				} else {
					// Text without a comma becomes a single code.
					stockCodes.clear();
					stockCodes.add(stockcodes);
					StockItemAdapter adapter = new StockItemAdapter(context, stockCodes);
					holder.stockGrid.setAdapter(adapter);
				}
			}

			return convertView;
	}

	/**
	 * Fields are looked up once at inflation and reused on every later bind of the recycled row.
	 */
	static class SimpleNewsViewHolder {
		public TextView titleView;
		public TextView abstractView;
		public TextView sourceView;
		public TextView readCountView;
		public LinearLayout relatedStockLayout;
		public TextView createTimeView;
		public GridView stockGrid;
		private LinearLayout readCountLayout;
		private LinearLayout fromMediaLayout;

		private TextView timePlus;
		private TextView sourcePlus;
		private TextView contentPlus;
		private GridView stockGridPlus;
		private LinearLayout stockLayoutPlus;
	}
}
