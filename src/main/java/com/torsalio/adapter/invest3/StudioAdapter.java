/*
 * Fills each studio row from item_investment_studio with the room name and, after a "服务团队：" label,
 * the value of getTeachrename(); the rows have no click handling.
 */
package com.torsalio.adapter.invest3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.InvestmentDao.InvestmentStudioDao;
import com.torsalio.tgw.R;

import java.util.List;

public class StudioAdapter extends ViewHolderAdapter<InvestmentStudioDao> {

    public StudioAdapter(List<InvestmentStudioDao> data) {
        super(data);
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_investment_studio, parent, false);
    }

    @Override
    protected void bindConvertView(ViewHolder viewHolder, int position, View view, ViewGroup parent) {
        TextView tv_studio_name = (TextView) viewHolder.findView(R.id.tv_studio_name);
        TextView tv_studio_team = (TextView) viewHolder.findView(R.id.tv_studio_team);
        final InvestmentStudioDao data = mDataList.get(position);
        tv_studio_name.setText(data.getRoomname());
        // The label and the name are joined by string concatenation, so a null name shows as the
        // text "null".
        tv_studio_team.setText("服务团队："+data.getTeachrename());
    }
}
