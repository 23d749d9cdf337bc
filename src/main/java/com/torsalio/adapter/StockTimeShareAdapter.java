/*
 * Lists time-stamped records, each row showing a time, a price and a volume figure. The price is
 * red when above the reference price given to the constructor and green otherwise, and the volume
 * is colored by the record's business mark. Colors are read once in the constructor through
 * applySkinColors, and row views are reused through a TimeShareViewHolder kept in the view's tag.
 */
package com.torsalio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsalio.dao.StockInfoMingxiSonDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.PreferenceCache;

import java.util.ArrayList;
import java.util.List;

public class StockTimeShareAdapter extends BaseAdapter {
	private Context context;
	private int normalColor;
	private int redColor;
	private int greenColor;
	private List<StockInfoMingxiSonDao> items = new ArrayList<StockInfoMingxiSonDao>();

	// 成交价高于此价显示红色，否则显示绿色
	private double referencePrice;

	public StockTimeShareAdapter(Context context, List<StockInfoMingxiSonDao> items, double referencePrice) {
		this.items = items;
		this.context = context;
		this.referencePrice = referencePrice;
		applySkinColors();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TimeShareViewHolder holder;

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.item_time_share, null);
			holder = new TimeShareViewHolder();
			holder.timeText = (TextView) convertView.findViewById(R.id.item_share_time);
			holder.priceText = (TextView) convertView.findViewById(R.id.item_share_deal_price);
			holder.volumeText = (TextView) convertView.findViewById(R.id.item_share_deal_num);

			convertView.setTag(holder);
		} else {
			holder = (TimeShareViewHolder) convertView.getTag();
		}

		StockInfoMingxiSonDao item = items.get(position);
		String strTime = DateTimeUtils.formatTimeColon(item.getClosingTime() + "");
		String strPrice = NumberFormatUtil.formatTrimmed(item.getClosingPrice());
		// Volume is closingNum divided by 100, passed through formatTrimmed, parsed back and
		// rounded half up by adding 0.5 before truncation: text reading 123.45 shows 123, and
		// 123.5 shows 124.
		double d = item.getClosingNum() / 100.0;
		String close = NumberFormatUtil.formatTrimmed(d);
		int vol = (int) (Double.parseDouble(close) + 0.5);

		holder.timeText.setText(strTime);
		holder.priceText.setText(strPrice);
		holder.volumeText.setText(vol + "");

		// The comparison is strict, so a price equal to the reference is shown green.
		if (item.getClosingPrice() > referencePrice) {
			holder.priceText.setTextColor(redColor);
		} else {
			holder.priceText.setTextColor(greenColor);
		}

		// Mark 0 is red and mark 1 is green; any other mark leaves the text color already set on
		// this view.
		if (item.getBusinessMark() == 0) {
			holder.volumeText.setTextColor(redColor);
		} else if (item.getBusinessMark() == 1) {
			holder.volumeText.setTextColor(greenColor);
		}

		return convertView;
	}

	private void applySkinColors() {
		// Skin modes 0 and 1 choose the normal color, while red and green come from fixed color
		// resources whatever the skin.
		int skinMode = PreferenceCache.getInstance().getInt2("SKIN_MODE", 0);
		if (skinMode == 0) {
			normalColor = context.getResources().getColor(R.color.color_gray_tx);
		} else if (skinMode == 1) {
			normalColor = context.getResources().getColor(R.color.black);
		}
		redColor = context.getResources().getColor(R.color.stock_red);
		greenColor = context.getResources().getColor(R.color.stock_green);
	}

	class TimeShareViewHolder {
		TextView timeText;
		TextView priceText;
		TextView volumeText;
		TextView extraText;
	}
}
