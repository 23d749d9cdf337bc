/*
 * Shows up to four stock code strings as clickable text labels. Each code string is parsed into a
 * market type and a numeric code, which together form the key for a lookup of security details in
 * the app-wide DataCache2. A label shows the cached security name when one is found and the
 * matched numeric text otherwise. A click parses the code again and opens the stock info screen
 * only when the cache holds details for it.
 */
package com.torsalio.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.model.StockModels.StockDetail;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.DataCache2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StockItemAdapter extends BaseAdapter {
	private Activity activity;
	private List<String> codes;
	private LayoutInflater inflater;
	private static final String TAG = StockItemAdapter.class.getSimpleName();
	private DataCache2 cacheHelper = null;
	private List<StockDetail> stockItems;
	/**
	 * Written on every getView call and read for the cache key within that same call; the click
	 * handler uses its own locals instead.
	 */
	private int stockCode;
	private int marketType;

	public StockItemAdapter(Context activity, List<String> codes) {
		super();
		// The context must be an Activity, or this cast throws ClassCastException.
		this.activity = (Activity) activity;
		this.codes = codes;
		this.inflater = LayoutInflater.from(activity);
		cacheHelper = App.getApp().getCacheHelper();
	}

	@Override
	public int getCount() {
		// Caps the row count at four: a list of six codes shows four rows, and positions 4 and 5
		// are never requested.
		return codes.size() < 4 ? codes.size() : 4;
	}

	@Override
	public Object getItem(int position) {
		return codes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		stockItems = new ArrayList<StockDetail>();
		StockItemViewHolder holder;
		if (convertView == null) {
			holder = new StockItemViewHolder();
			convertView = inflater.inflate(R.layout.stock_item, null);
			holder.stockView = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(holder);
		} else {
			holder = (StockItemViewHolder) convertView.getTag();
		}
		// market type comes from the two-character prefix, the numeric code from the pattern match
		StringBuilder builder = new StringBuilder();
		builder.append(codes.get(position));
		// Each code string must have at least two characters, or substring throws.
		String substring = builder.substring(0, 2).toString();
		if ("".equals(substring)) {
			marketType = 65537;
		}
		if ("".equals(substring)) {
			marketType = 131073;
		}
		Matcher matcher = Pattern.compile("").matcher(builder);
		matcher.find();
		String group = matcher.group();
		// matcher.group() throws IllegalStateException if find() matched nothing, and parseInt
		// throws if the matched text is not an int.
		stockCode = Integer.parseInt(group);
		StockDetail securitiesInfo = (StockDetail) cacheHelper.get(new DataCache2.PairKey(marketType, stockCode),
				DataCache2.DataType.TYPE_SECURITIES);
		String code = group;
		if (securitiesInfo != null) {
			code = securitiesInfo.secuName;
		}
		holder.stockView.setText(code);
		// Setting a new listener on every bind replaces the one left by a recycled row, and it
		// captures this row's position.
		holder.stockView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append(codes.get(position));
				String substring = stringBuilder.substring(0, 2).toString();
				// The local starts at 0 on each click, while the field above keeps any value left
				// by earlier calls.
				int marketType = 0;
				if ("".equals(substring)) {
					marketType = 65537;
				}
				if ("".equals(substring)) {
					marketType = 131073;
				}
				Matcher matcher = Pattern.compile("").matcher(stringBuilder.toString());
				matcher.find();
				int code = Integer.parseInt(matcher.group());
				StockDetail securitiesInfo = (StockDetail) cacheHelper.get(new DataCache2.PairKey(marketType, code),
						DataCache2.DataType.TYPE_SECURITIES);
				// Without cached details the click does nothing.
				if (securitiesInfo != null) {
					ActivityNavigator.startStockInfoWithUser(activity, securitiesInfo.secuName, code + "", marketType + "", null);
				}
			}
		});
		return convertView;
	}

	static class StockItemViewHolder {
		public TextView stockView;
	}

}
