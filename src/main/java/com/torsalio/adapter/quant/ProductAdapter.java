/*
 * Binds each product to an item_lh_product_list row: the name, the description, the team and the
 * price text with a ¥ prefix. A main picture and a round team icon are both loaded through
 * ImageHelper.displayWithType. No click handling is attached here.
 */
package com.torsalio.adapter.quant;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.lianghua.ProductBean;
import com.torsalio.tgw.R;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ProductAdapter extends ViewHolderAdapter<ProductBean> {

	public ProductAdapter(List<ProductBean> data) {
		super(data);
	}

	@Override
	protected View getConvertView(int position, View convertView, ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lh_product_list, null);
	}

	@Override
	protected void bindConvertView(ViewHolder viewHolder, int position, View view, ViewGroup parent) {
		ProductBean bean = mDataList.get(position);
		viewHolder.setText(R.id.tv_title, bean.getStr_name());
		viewHolder.setText(R.id.tv_introduce, bean.getStr_desc());
		viewHolder.setText(R.id.tv_team_name, bean.getStr_team());
		// The price string is shown as returned, with only the ¥ sign put in front.
		viewHolder.setText(R.id.tv_price_range, "¥" + bean.getStr_price());
		ImageView image = (ImageView) viewHolder.findView(R.id.iv_image);
		// The last argument to displayWithType differs between the two images, 2 here and 0 for
		// the icon below; its effect lies in ImageHelper.
		ImageHelper.getInstance().displayWithType(parent.getContext(), bean.getPicture_url(), image, 2);
		CircleImageView civ = (CircleImageView) viewHolder.findView(R.id.civ_icon);
		ImageHelper.getInstance().displayWithType(parent.getContext(), bean.getGroupPic(), civ, 0);
	}
}
