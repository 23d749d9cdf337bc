/*
 * Lists market sectors with their change percentage and the name and change of their top stock,
 * looking up the top stock's details in the app's shared securities cache. Text colors are picked
 * once at construction from the stored skin mode, so a later mode switch needs a new adapter.
 */
package com.torsalio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.dao.PlateMsgSonDao;
import com.torsalio.model.StockModels.StockDetail;
import com.torsalio.tgw.R;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.base.ViewHolderAdapter;

import java.util.List;

public class PlateAdapter extends ViewHolderAdapter<PlateMsgSonDao> {
	private Context context;

	public PlateAdapter(Context context, List<PlateMsgSonDao> dataList) {
		super(dataList);
		this.context = context;
		cacheHelper = App.getApp().getCacheHelper();
		initColors();
	}

	// 日夜间模式颜色值初始化
	private void initColors() {
		int mode = PreferenceCache.getInstance().getInt2("SKIN_MODE", 0);
		// Modes 0 and 1 pick different neutral colors; any other stored value leaves
		// normalTextColor at its default of 0.
		if (mode == 0) {
			normalTextColor = context.getResources().getColor(R.color.color_gray_tx);
		} else if (mode == 1) {
			normalTextColor = context.getResources().getColor(R.color.black);
		}
		riseColor = context.getResources().getColor(R.color.stock_red);
		fallColor = context.getResources().getColor(R.color.stock_green);
	}

	@Override
	protected View getConvertView(int position, View convertView,
			ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_plate, null);
	}

	// 日夜间模式
	private int normalTextColor;
	// 涨跌颜色值
	private int riseColor;
	private int fallColor;

	@Override
	protected void bindConvertView(final ViewHolder holder, final int position,
			View convertView, ViewGroup parent) {
		PlateMsgSonDao topStock = mDataList.get(position);

		TextView plate_name = (TextView) holder.findView(R.id.item_plate_name);
		TextView plate_zhangfu = (TextView) holder.findView(R.id.item_plate_zhangfu);

		TextView topstock_name = (TextView) holder.findView(R.id.item_plate_upstock_name);
		TextView topstock_num = (TextView) holder.findView(R.id.item_plate_upstock_num);

		// A cache miss returns null, and the top stock name is then left empty.
		StockDetail top_stock_deltailByMarket = getSecurity(topStock.getTopSecuCode(), topStock.getTopMarket());
		String topSecuCode = "";
		if (top_stock_deltailByMarket != null) {
			topSecuCode = top_stock_deltailByMarket.secuName + "";
		}

		plate_name.setText(topStock.getBlockName());
		// deltaPercent is a fraction scaled to a percent before formatting; for example, 0.0123
		// becomes 1.23.
		plate_zhangfu.setText(NumberFormatUtil.formatTrimmed(topStock.getDeltaPercent() * 100) +"%" );

		// Positive, zero and negative change pick the rise, neutral and fall colors.
		if (topStock.getDeltaPercent() > 0) {
			plate_zhangfu.setTextColor(riseColor);
		} else if (topStock.getDeltaPercent() == 0) {
			plate_zhangfu.setTextColor(normalTextColor);
		} else {
			plate_zhangfu.setTextColor(fallColor);
		}
		topstock_name.setText(topSecuCode);

		topstock_num.setText(NumberFormatUtil.formatTrimmed(topStock.getTopDeltaPercent() * 100) + "%");
		// The top stock's change always uses the rise color, whatever its sign.
		topstock_num.setTextColor(riseColor);

	}

	// 缓存
	private final DataCache2 cacheHelper;

	public StockDetail getSecurity(int secuCode, int market) {
		// The cache key takes market first and code second, the reverse of this method's parameter
		// order.
		return (StockDetail) cacheHelper.get(new DataCache2.PairKey(market, secuCode), DataCache2.DataType.TYPE_SECURITIES);
	}
}
