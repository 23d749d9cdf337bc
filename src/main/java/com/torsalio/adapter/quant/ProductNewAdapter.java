/*
 * Fills an item_lh_product_list_new row for each product. It shows a background picture, the name,
 * a line of running days and view count, the security name, a trend image and the title as a
 * description. The recommend tag is shown only when getIsRecommend() is 1. The layout also holds
 * an in-service section, an overdue section and a remaining-days view; this adapter hides both
 * sections on every bind and shows the description instead.
 */
package com.torsalio.adapter.quant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.lianghua.ProductBean;
import com.torsalio.tgw.R;
import com.torsalio.widget.image.ImageHelper;

import java.util.List;

public class ProductNewAdapter extends ViewHolderAdapter<ProductBean> {

	/**
	 * Accepts a raw List, so the elements are only cast to ProductBean when a row is bound.
	 */
	public ProductNewAdapter(List data) {
		super(data);
	}

	@Override
	protected View getConvertView(int position, View convertView, ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lh_product_list_new, null);
	}

	@Override
	protected void bindConvertView(ViewHolder viewHolder, int position, View view, ViewGroup parent) {
		final ProductBean bean = mDataList.get(position);
		ImageView iv_bg = (ImageView) viewHolder.findView(R.id.iv_bg);
		TextView tv_name = (TextView) viewHolder.findView(R.id.tv_name);
		TextView tv_running_days = (TextView) viewHolder.findView(R.id.tv_running_days);
		Context context = parent.getContext();
		// The two resource IDs after the view are a transparent colour and the default product
		// background; the trend image below passes the transparent colour for both.
		ImageHelper.getInstance().display(context, bean.getPicture_url(), iv_bg, R.color.color_transparency_white_100, R.drawable.icon_lh_product_default_bg);
		TextView tv_recommend = (TextView) viewHolder.findView(R.id.tv_recommend);
		ImageView iv_profit = (ImageView) viewHolder.findView(R.id.iv_profit);
		TextView tv_description = (TextView) viewHolder.findView(R.id.tv_description);
		LinearLayout ll_in_service = (LinearLayout) viewHolder.findView(R.id.ll_in_service);
		TextView tv_remain_days = (TextView) viewHolder.findView(R.id.tv_remain_days);
		LinearLayout ll_over_due = (LinearLayout) viewHolder.findView(R.id.ll_over_due);

		tv_name.setText(bean.getStr_name());
		// For example, a runday of 12 and a browse_cnt of 300 produce "运行12天  |  300人看过".
		tv_running_days.setText("运行"+bean.getRunday()+"天"+"  |  "+bean.getBrowse_cnt()+"人看过");
		TextView tv_secuCodeName = (TextView) viewHolder.findView(R.id.tv_secuCodeName);
		tv_secuCodeName.setText(bean.getSecuCodeName());
		// Any value other than 1, including 0, hides the tag.
		if (bean.getIsRecommend() == 0) {
			tv_recommend.setVisibility(View.GONE);
		} else if (bean.getIsRecommend() == 1){
			tv_recommend.setVisibility(View.VISIBLE);
		} else {
			tv_recommend.setVisibility(View.GONE);
		}
		ImageHelper.getInstance().display(context, bean.getStr_trend_url(), iv_profit, R.color.color_transparency_white_100, R.color.color_transparency_white_100);
		tv_description.setVisibility(View.VISIBLE);
		// Both status sections are hidden on every bind, so product rows never show the in-service
		// or overdue parts.
		ll_in_service.setVisibility(View.GONE);
		ll_over_due.setVisibility(View.GONE);
		tv_description.setText(bean.getStr_title());
	}
}
