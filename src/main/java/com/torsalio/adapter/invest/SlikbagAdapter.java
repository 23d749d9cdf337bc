/*
 * Binds InvesOpinionKitsListDao rows, showing the title, summary, a relative label for the publish
 * time and the sell count. No click handling is set. The content view collapses when the summary
 * is empty.
 */
package com.torsalio.adapter.invest;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.InvestmentDao.InvesOpinionKitsListDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.JsonUtils;

import java.util.List;

public class SlikbagAdapter extends ViewHolderAdapter<InvesOpinionKitsListDao>{

    public SlikbagAdapter(List<InvesOpinionKitsListDao> quotes) {
        super(quotes);
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_investment_slikbag, null);
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
        final InvesOpinionKitsListDao dao = mDataList.get(position);
        JsonUtils.parseConsultingList(dao.getSeqExtend());
        // Formats the publish time as a relative date label.
        String time=DateTimeUtils.toRelativeDateLabel(dao.getPublishTime());
        String number;
        // If reading or converting the sell count throws any exception, the trace is printed and
        // the value falls back to "0", so the row still binds.
        try {
            number=String.valueOf(dao.getSellCount());
        }catch(Exception e){
            e.printStackTrace();
            number="0";
        }
        holder.setText(R.id.slikbag_title,dao.getViewKitsTitle())
                .setText(R.id.slikbag_content,dao.getSummary())
                .setText(R.id.slikbag_time,time)
                .setText(R.id.slikbag_number,number)
            ;
        // A null or empty summary collapses the content view so no blank line is left. Otherwise
        // the view is made visible again, because it may have been hidden by an earlier bind.
        if (TextUtils.isEmpty(dao.getSummary())){
            holder.setGone(R.id.slikbag_content);
        }else {
            holder.setVisible(R.id.slikbag_content);
        }
    }
}
