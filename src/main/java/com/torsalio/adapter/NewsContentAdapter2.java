/*
 * Binds news content items into the same item layout as the information list, showing the title,
 * the publish time and an optional subtitle, with no divider beneath the last row.
 */
package com.torsalio.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.NewsContentListDao.NewsContentInfo;
import com.torsalio.tgw.R;

import java.util.List;

public class NewsContentAdapter2 extends ViewHolderAdapter<NewsContentInfo> {
    public NewsContentAdapter2(List<NewsContentInfo> list) {
        super(list);
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inves_infomation_or_report, null);
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
        NewsContentInfo data = mDataList.get(position);
        TextView tv_title = holder.findView(R.id.tv_title);
        TextView tv_time = holder.findView(R.id.tv_time);
        TextView tv_details = holder.findView(R.id.tv_details);
        View view_divide = holder.findView(R.id.view_divide);
        tv_title.setText(data.getTitle());
        // publishtime is shown exactly as it is received, with no formatting here.
        tv_time.setText(data.getPublishtime());
        String titlesub = data.getTitlesub();
        // An empty or null subtitle hides the details line. Both branches set visibility, so
        // recycled rows are reset.
        if (TextUtils.isEmpty(titlesub)) {
            tv_details.setVisibility(View.GONE);
        } else {
            tv_details.setVisibility(View.VISIBLE);
            tv_details.setText(titlesub);
        }
        // getCount() - 1 is the last index, so with 3 items only position 2 hides its divider.
        if (position == (getCount() - 1)) {
            view_divide.setVisibility(View.GONE);
        } else {
            view_divide.setVisibility(View.VISIBLE);
        }
    }
}
