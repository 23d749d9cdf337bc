/*
 * Binds each strategy to the same item_lh_product_list_new layout that product rows use. It keeps
 * the recommend tag and the description hidden and shows a status section instead. The status
 * string picks the section: STAT_IN_SERVICE shows the in-service part with the remaining days,
 * STAT_OVER_DUE shows the overdue part, and an empty or other value leaves both hidden. The
 * ll_xu_fei view opens the tactics confirmation screen for the strategy's numeric ID, but only
 * after setActivity has been called; until then, taps do nothing.
 */
package com.torsalio.adapter.quant;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.lianghua.StrategyBean;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.widget.image.ImageHelper;

import java.util.List;

public class StrategyAdapter extends ViewHolderAdapter<StrategyBean> {
	/**
	 * Set through setActivity rather than the constructor, and null until that is called.
	 */
	private BaseActivity activity;
	// 过期未支付
	public static final String STAT_OVER_DUE = "0";
	// 服务中
	public static final String STAT_IN_SERVICE = "1";

	public void setActivity(BaseActivity activity) {
		this.activity = activity;
	}

	public StrategyAdapter(List<StrategyBean> data) {
		super(data);
	}

	@Override
	protected View getConvertView(int position, View convertView, ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lh_product_list_new, null);
	}

	@Override
	protected void bindConvertView(ViewHolder viewHolder, int position, View view, ViewGroup parent) {
		final StrategyBean bean = mDataList.get(position);
		ImageView iv_bg = (ImageView) viewHolder.findView(R.id.iv_bg);
		TextView tv_name = (TextView) viewHolder.findView(R.id.tv_name);
		TextView tv_running_days = (TextView) viewHolder.findView(R.id.tv_running_days);
		Context context = parent.getContext();
		String strUrl = bean.getPicture_url();
		// An empty or null URL skips loading and shows the default background directly.
		if (!TextUtils.isEmpty(strUrl)) {
			ImageHelper.getInstance().display(context, strUrl, iv_bg, R.color.color_transparency_white_100, R.drawable.icon_lh_product_default_bg);
		} else {
			iv_bg.setImageResource(R.drawable.icon_lh_product_default_bg);
		}
		TextView tv_recommend = (TextView) viewHolder.findView(R.id.tv_recommend);
		ImageView iv_profit = (ImageView) viewHolder.findView(R.id.iv_profit);
		String strProfitUrl = bean.getStr_trend_url();
		// With no trend URL, the image is set straight to the transparent colour.
		if (!TextUtils.isEmpty(strProfitUrl)) {
			ImageHelper.getInstance().display(context, strProfitUrl, iv_profit, R.color.color_transparency_white_100, R.color.color_transparency_white_100);
		} else {
			iv_profit.setImageResource(R.color.color_transparency_white_100);
		}
		TextView tv_description = (TextView) viewHolder.findView(R.id.tv_description);
		LinearLayout ll_in_service = (LinearLayout) viewHolder.findView(R.id.ll_in_service);
		TextView tv_remain_days = (TextView) viewHolder.findView(R.id.tv_remain_days);
		LinearLayout ll_over_due = (LinearLayout) viewHolder.findView(R.id.ll_over_due);

		tv_name.setText(bean.getStr_name());
		tv_running_days.setText("运行"+bean.getRunday()+"天"+"  |  "+bean.getBrowse_cnt()+"人看过");
		TextView tv_secuCodeName = (TextView) viewHolder.findView(R.id.tv_secuCodeName);
		tv_secuCodeName.setText(bean.getSecuCodeName());
		// All four views are reset to GONE on each bind before the status below decides which
		// section becomes visible.
		tv_recommend.setVisibility(View.GONE);
		tv_description.setVisibility(View.GONE);
		ll_in_service.setVisibility(View.GONE);
		ll_over_due.setVisibility(View.GONE);

		// A new listener is set on each bind, so it captures the bean of the current position.
		viewHolder.findView(R.id.ll_xu_fei).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activity != null && bean != null) {
					try {
						// getId() is a string; if it is not a valid integer, Integer.valueOf
						// throws NumberFormatException, which is caught here, so the tap has no
						// effect.
						Integer id = Integer.valueOf(bean.getId());
						ActivityNavigator.openTacticsConfirm(activity, id);
					} catch (NumberFormatException e) {

					}

				}
			}
		});

		String stat = bean.getStat();
		// TextUtils.isEmpty is true for null too, so the equals calls below never run on a null
		// status.
		if (!TextUtils.isEmpty(stat)) {
			// 1 开通  0 未开通
			if (stat.equals(STAT_IN_SERVICE)) {
				ll_in_service.setVisibility(View.VISIBLE);
				// For example, a getDate_dif() of 15 reads "服务期还剩余15天".
				tv_remain_days.setText("服务期还剩余" + bean.getDate_dif() + "天");
			} else if (stat.equals(STAT_OVER_DUE)) {
				ll_over_due.setVisibility(View.VISIBLE);
			}
		}
	}
}
