/*
 * Binds information list items into a shared item layout, filling in the title, the publish time
 * and an optional summary, and hides the divider under the last row.
 */
package com.torsalio.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.quoteDao.InfomationListDao;
import com.torsalio.tgw.R;

import java.util.List;

public class InfomationAdapter extends ViewHolderAdapter<InfomationListDao> {
    public InfomationAdapter(List<InfomationListDao> list) {
        super(list);
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inves_infomation_or_report, null);
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
        InfomationListDao data = mDataList.get(position);
        TextView tv_title = holder.findView(R.id.tv_title);
        TextView tv_time = holder.findView(R.id.tv_time);
        TextView tv_details = holder.findView(R.id.tv_details);
        View view_divide = holder.findView(R.id.view_divide);
        tv_title.setText(data.getTitle());
        tv_time.setText(data.getPublishTimeStr());
        String summary = data.getSummary();
        // An empty or null summary hides the details line. Both branches set visibility, so a
        // recycled row that had hidden its summary shows it again.
        if (TextUtils.isEmpty(summary)) {
            tv_details.setVisibility(View.GONE);
        } else {
            tv_details.setVisibility(View.VISIBLE);
            tv_details.setText(summary);
        }
        // Only the final row hides the divider: with 5 items, position 4 hides it and positions 0
        // to 3 show it.
        if (position == (getCount() - 1)) {
            view_divide.setVisibility(View.GONE);
        } else {
            view_divide.setVisibility(View.VISIBLE);
        }
    }
}
