/*
 * Binds one ProductBean per list row. It inflates the product item layout and loads the product
 * picture through ImageHelper with a colour and a default drawable. It then writes the name, a
 * run-days and view-count line, and the title as the description.
 */
package com.torsalio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.lianghua.ProductBean;
import com.torsalio.tgw.R;
import com.torsalio.widget.image.ImageHelper;

import java.util.List;

public class LhProductAdapter extends ViewHolderAdapter<ProductBean> {
    public LhProductAdapter(List dataList) {
        super(dataList);
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        // The row is inflated with no parent root, so it is not attached here.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_picking_lh_product_list_, null);
        return convertView;
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
        // The position indexes mDataList directly, so it must be within the list's bounds.
        ProductBean productBean = mDataList.get(position);

        RoundedImageView ivProduct = (RoundedImageView) holder.findView(R.id.iv_bg);
        TextView tvProduct = (TextView) holder.findView(R.id.tv_name);
        TextView tvDesc = (TextView) holder.findView(R.id.tv_running_days);
        Context context = parent.getContext();

        ImageHelper.getInstance().display(context,productBean.getPicture_url(),ivProduct,R.color.color_transparency_white_100,R.drawable.icon_lh_product_default_bg);
        TextView tvProductAbstract = (TextView) holder.findView(R.id.tv_description);
        tvProduct.setText(productBean.getStr_name());
        // For runday 12 and browse_cnt 300 this shows "运行12天  |  300人看过".
        tvDesc.setText("运行"+productBean.getRunday()+"天  |  "+productBean.getBrowse_cnt()+"人看过");
        // The description view is made visible on every bind, whatever state the layout starts in.
        tvProductAbstract.setVisibility(View.VISIBLE);
        tvProductAbstract.setText(productBean.getStr_title());
    }
}
