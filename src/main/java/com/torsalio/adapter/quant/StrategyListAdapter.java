/*
 * Binds each strategy to an item_lh_strategy_list row with its name, description, teacher name,
 * teacher image and picture. The status text depends on getStat(). A value of "1" shows the
 * service period on a transparent background, and "0" shows the expired text on a gradient button
 * background. Any other value makes no change to tv_status.
 */
package com.torsalio.adapter.quant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.lianghua.StrategyBean;
import com.torsalio.tgw.R;
import com.torsalio.widget.image.ImageHelper;

import java.util.List;

public class StrategyListAdapter extends ViewHolderAdapter<StrategyBean> {

	public StrategyListAdapter(List<StrategyBean> data) {
		super(data);
	}

	@Override
	protected View getConvertView(int position, View convertView, ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lh_strategy_list, null);
	}

	@Override
	protected void bindConvertView(ViewHolder viewHolder, int position, View view, ViewGroup parent) {
		StrategyBean bean = mDataList.get(position);
		viewHolder.setText(R.id.tv_title, bean.getStr_name());
		if (bean.getStat().equals("1")){
			// The due date is appended exactly as getDue_date() returns it.
			viewHolder.setText(R.id.tv_status,  "服务周期:" + bean.getDue_date());
			viewHolder.setBackgroundRes(R.id.tv_status, R.color.translucent_00);
		} else if (bean.getStat().equals("0")){
			viewHolder.setText(R.id.tv_status,  "已过期,去续费");
			viewHolder.setBackgroundRes(R.id.tv_status, R.drawable.bg_round_gradual_login_bt);
		}
		viewHolder.setText(R.id.tv_introduce, bean.getStr_desc());
		viewHolder.setText(R.id.tv_teacher_name, bean.getTeacherName());
		ImageView civ_teacher_icon = (ImageView) viewHolder.findView(R.id.iv_teacher_icon);
		ImageView iv_image = (ImageView) viewHolder.findView(R.id.iv_image);
		Context context = parent.getContext();
		// This form of ImageHelper.display takes only the URL and the view, unlike the
		// five-argument form used in the other adapters.
		ImageHelper.getInstance().display(context, bean.getGroupPic(), civ_teacher_icon);
		ImageHelper.getInstance().display(context, bean.getPicture_url(), iv_image);
	}
}
