/*
 * Shows stock summary rows with an avatar, a title, a security name and several percentage and
 * price figures. It also offers position-based actions that open a detail screen, a deal-list
 * screen or a security info screen. The list starts empty and is replaced wholesale by setStocks.
 * The adapter owns an ImageLoader built with itself as the FinishCallback, and onFinish redraws
 * all rows. During binding, security names come from the supplied DataCache2, while
 * showSecurityInfo asks App.getApp() for the same lotSize and tradeStatus pair.
 */
package com.torsalio.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.model.StockModels.StockDetail;
import com.torsalio.model.StockSummary;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;

public class StockListAdapter extends BaseAdapter implements FinishCallback {

	private static final String TAG = StockListAdapter.class.getSimpleName();
	private BaseActivity activity;
	/**
	 * Starts as an empty list, so getCount is zero until setStocks supplies data.
	 */
	private ArrayList<StockSummary> stocks = new ArrayList<StockSummary>();
	private LayoutInflater inflater;
	/**
	 * Indexed by pageNo minus one: pageNo 1 maps to build_postion, 2 to remove_postion, 3 to
	 * add_postion and 4 to minus_postion.
	 */
	int[] operationLabels = new int[] { R.string.build_postion, R.string.remove_postion, R.string.add_postion, R.string.minus_postion };
	private ImageLoader imageLoader;
	private DataCache2 securityLookup = null;

	public StockListAdapter(BaseActivity activity, DataCache2 securityLookup) {
		this.inflater = LayoutInflater.from(activity);
		// Passing this as the callback ties image-load completion to onFinish, which refreshes the
		// whole list.
		this.imageLoader = new ImageLoader(activity, this);
		this.securityLookup = securityLookup;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return stocks.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the StockSummary stored at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The summary is fetched before any view work, so each call binds against the list as it
		// stands at that moment.
		final StockSummary stock = stocks.get(position);
		StockViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_stock_info_jiaoyijihui, null);
			holder = new StockViewHolder();

			holder.icon = (PictureView) convertView.findViewById(R.id.userIcon);
			holder.nameView = (TextView) convertView.findViewById(R.id.userName);
			// Ellipsis and single-line mode are set only at inflation, because recycled rows keep
			// these settings.
			holder.nameView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			holder.nameView.setSingleLine(true);
			holder.monthRateView = (TextView) convertView.findViewById(R.id.monthRate);
			holder.winRateView = (TextView) convertView.findViewById(R.id.winRate);
			holder.securityNameView = (TextView) convertView.findViewById(R.id.securityName);
			holder.buyPriceView = (TextView) convertView.findViewById(R.id.buyPrice);
			holder.positionView = (TextView) convertView.findViewById(R.id.tv_cangwei);
			holder.verifiedIcon = (ImageView) convertView.findViewById(R.id.icon_tougu_renzheng);
			convertView.setTag(holder);
		} else {
			holder = (StockViewHolder) convertView.getTag();
		}

		holder.icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}

		});

		holder.nameView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		holder.securityNameView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// The subtitle is treated as the raw face image address and passed through
		// buildFaceImagePath, with face_default as the placeholder.
		String iconPath = AppCommonUtils.buildFaceImagePath(stock.getSubtitle(), 0);
		imageLoader.loadImageWithPlaceholder(iconPath, R.drawable.face_default, 3, holder.icon);
		holder.nameView.setText(AppCommonUtils.truncateTitle(stock.getTitle()));
		// The pb ratio is multiplied by 100 before formatting with the 0.00 pattern, so a ratio of
		// 0.25 is formatted from 25.0 and a percent sign is appended.
		holder.positionView.setText(NumberFormatUtil.formatWithPattern("0.00", stock.getPbRatio() * 100) + "%");
		if (stock != null) {
			stock.getLotSize();
			stock.getTradeStatus();

			// Security details are keyed by the pair (lotSize, tradeStatus). On a cache miss the
			// name text is cleared.
			StockDetail info = (StockDetail) this.securityLookup.get(
					new DataCache2.PairKey(stock.getLotSize(), stock.getTradeStatus()),
					DataCache2.DataType.TYPE_SECURITIES);

			if (info != null) {
				holder.securityNameView.setText(info.secuName + "(" + info.secuCode
						+ ")");
			} else {
				holder.securityNameView.setText("");
			}
		}

		// Zero counts as a rise: a high price of 0 gets the red colour, and only negative values
		// get fall.
		if (stock.getHighPrice() >= 0) {
			holder.winRateView.setTextColor(activity.getResources().getColor(R.color.red));
		} else {
			holder.winRateView.setTextColor(activity.getResources().getColor(R.color.fall));
		}
		holder.winRateView.setText(NumberFormatUtil.formatWithPattern("0.00", stock.getHighPrice() * 100) + "%");

		// The colour test parses the already formatted text back to a double, so the sign check
		// follows the rounded value, and that text must parse as a plain decimal.
		String value = AppCommonUtils.formatPercent(stock.getPeRatio() * 100);
		if (Double.parseDouble(value) >= 0) {
			holder.monthRateView.setTextColor(activity.getResources().getColor(R.color.red));
		} else {
			holder.monthRateView.setTextColor(activity.getResources().getColor(R.color.fall));
		}
		holder.monthRateView.setText(value + "%");

		// The low price is shown with the 0.00 pattern and is not scaled, unlike the percentage
		// fields.
		holder.buyPriceView.setText(NumberFormatUtil.formatWithPattern("0.00", stock.getLowPrice()));

		int pageNo = stock.getPageNo();
		String operationDesc = null;
		// The range check keeps pageNo 0, negative values and values above 4 from indexing outside
		// the four-entry operationLabels array.
		if (pageNo > 0 && pageNo <= operationLabels.length) {
			operationDesc = activity.getString(operationLabels[pageNo - 1]);
		}

		switch (pageNo) {
		}

		return convertView;
	}

	/**
	 * Keeps the caller's list by reference and does not notify, so the caller must call
	 * notifyDataSetChanged for the rows to redraw.
	 */
	public void setStocks(ArrayList<StockSummary> allDatas) {
		this.stocks = allDatas;
	}

	/**
	 * Caches each row's child views on the row tag, so recycled rows skip findViewById.
	 */
	class StockViewHolder {
		PictureView icon;
		ImageView verifiedIcon;
		TextView nameView;
		TextView monthRateView;
		TextView winRateView;
		TextView securityNameView;
		TextView buyPriceView;
		TextView positionView;
		TextView pnlView;
		TextView holdingsView;

	}

	public void openStockDetail(int position) {
		// Positions outside 0 to size minus one are ignored instead of throwing.
		if (position < 0 || position >= stocks.size()) {
			return;
		}
		// The row's category value is passed as the stock code for the home screen.
		int stockCode = stocks.get(position).getCategory();
		ActivityNavigator.startHeniusHome(activity, stockCode);
	}

	public void openTradeDialog(int position) {

		if (position < 0 || position >= stocks.size()) {
			return;
		}

		// The row's category, market type and page number are handed to the deal-list screen.
		int stockId = stocks.get(position).getCategory();
		int marketType = stocks.get(position).getMarketType();
		int pageNo = stocks.get(position).getPageNo();

		String targetName = stocks.get(position).getTitle();
		ActivityNavigator.startHeniusDealList(activity, stockId, marketType, pageNo);

	}

	public void showSecurityInfo(int position) {
		if (position < 0 || position >= stocks.size()) {
			return;
		}
		final StockSummary summary = stocks.get(position);
		// Looks up the details by the same lotSize and tradeStatus pair that getView uses for the
		// cached name; a miss shows a toast and stops before navigating.
		final StockDetail security = App.getApp().getSecurity(summary.getLotSize(), summary.getTradeStatus());
		if (security == null) {
			activity.showToastShortMsg("找不到基础数据");
			return;
		}

		// 进入标的详情页
		ActivityNavigator.startStockInfoWithUser(activity, security.secuName, String.valueOf(security.innerCode), String.valueOf(security.marketType), null);
	}

	@Override
	public void onFinish(Object responseObj) {
		// Runs as the ImageLoader's finish callback and redraws every row, not just the one whose
		// image arrived.
		notifyDataSetChanged();

	}
}
