/*
 * Binds course entries into two-column cards that show the lesson name and a picture;
 * bindConvertView pads the outer edge of each card, so even positions get a left margin and odd
 * positions a right margin.
 */
package com.torsalio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torsalio.base.BaseActivity;
import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.TeachListDao.DataBean.InfoBean;
import com.torsalio.tgw.R;
import com.torsalio.utils.DensityUtils;
import com.torsalio.widget.image.ImageHelper;

import java.util.List;

/**
 * 投资课堂
 * 
 */
public class ClassroomAdapter extends ViewHolderAdapter<InfoBean> {

	private BaseActivity activity;

	public ClassroomAdapter(List<InfoBean> dataList, BaseActivity activity) {
		super(dataList);
		this.activity = activity;
	}

	@Override
	protected View getConvertView(int position, View convertView, ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invest_classroom, null);
	}

	@Override
	protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
		// The cast below requires margin_ll to sit directly inside a FrameLayout.
		LinearLayout margin_ll = holder.findView(R.id.margin_ll);

		// 偶数列左边距，奇数列右边距
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) margin_ll.getLayoutParams();

		// Positions are never negative, so these two branches cover every row: position 4 gets
		// 15dp on the left and 0 on the right, and position 5 gets 0 on the left and 15dp on the
		// right.
		if (position % 2 == 0) {
			layoutParams.leftMargin = DensityUtils.dip2px(activity, 15);
			layoutParams.rightMargin = DensityUtils.dip2px(activity, 0);
		} else if (position % 2 == 1) {
			layoutParams.leftMargin = DensityUtils.dip2px(activity, 0);
			layoutParams.rightMargin = DensityUtils.dip2px(activity, 15);
		}
		margin_ll.setLayoutParams(layoutParams);

		holder.setText(R.id.invest_classroom_title, mDataList.get(position).getLessonsName());
		String imgPath = mDataList.get(position).getPic();
		ImageView ivMarket = holder.findView(R.id.invest_classroom_icon);
		// default_bg_img is passed for both drawable arguments of displayInternal.
		ImageHelper.getInstance().displayInternal(activity, imgPath, ivMarket, 2, R.drawable.default_bg_img,
				R.drawable.default_bg_img);
	}
}
