/*
 * Adapter for public course rows: getConvertView inflates item_public_course for each requested
 * row, while bindConvertView is empty, so rows show only the layout's own content and neither the
 * context nor the data is read here.
 */
package com.torsalio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.TeachListDao.DataBean.InfoBean;
import com.torsalio.tgw.R;

import java.util.List;

public class PublicCourseAdapter extends ViewHolderAdapter<InfoBean> {

	private Context context;

	public PublicCourseAdapter(Context context, List<InfoBean> datas) {
		super(datas);
		this.context = context;
	}

	@Override
	protected View getConvertView(int position, View convertView, ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_public_course, null);
	}

	@Override
	protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
	}

}
