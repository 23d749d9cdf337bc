/*
 * Binds each report item to a row from the item_investment_consult_reference_v35 layout, showing
 * its title and its publish time as formatted by DateTimeUtils. The cover image is picked by the
 * item's type code. Daily and unrecognised types cycle through a five-image set by list position,
 * while weekly, monthly and project types each get one fixed image. The divider under a row is
 * hidden only on the last row, so the list ends without a trailing line.
 */
package com.torsalio.adapter.invest3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.InvestmentDao.InvesInitMessageDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.DateTimeUtils;

import java.util.List;

public class ReferenceAdapter extends ViewHolderAdapter<InvesInitMessageDao> {

    /**
     * Read with position modulo 5 in bindConvertView, so the array must keep at least five
     * entries; position 7, for example, gives index 2 and so the third image.
     */
    public int[] reportDayImages = new int[]{R.drawable.report_day_1,R.drawable.report_day_2,R.drawable.report_day_3,R.drawable.report_day_4,R.drawable.report_day_5};

    public ReferenceAdapter(List<InvesInitMessageDao> data) {
        super(data);
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // parent without being added to it here.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_investment_consult_reference_v35, parent, false);
    }

    @Override
    protected void bindConvertView(ViewHolder viewHolder, int position, View view, ViewGroup parent) {
        final InvesInitMessageDao data = mDataList.get(position);
        // The calls chain because each ViewHolder setter hands back the holder; the read_pdf
        // listener is replaced on every bind.
        viewHolder.setText(R.id.tv_title, data.getViewTitle())
                .setText(R.id.tv_time, DateTimeUtils.toDateTimeString(data.getPublishTime()))
                .setOnClickListener(R.id.read_pdf, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        // Every branch, the default included, sets the background, so the image never depends on
        // what this view showed for an earlier item.
        switch (data.getType()) {
            case 1://report_day
                viewHolder.setBackgroundRes(R.id.iv_content_image, reportDayImages[position%5]);
                break;
            case 2://report_week
                viewHolder.setBackgroundRes(R.id.iv_content_image, R.drawable.report_w_1);
                break;
            case 3://report_month
                viewHolder.setBackgroundRes(R.id.iv_content_image, R.drawable.report_m_1);
                break;

            case 6://report_project
            case 5://report_project
            case 4://report_project
                viewHolder.setBackgroundRes(R.id.iv_content_image, R.drawable.report_project);
                break;
            default:
                viewHolder.setBackgroundRes(R.id.iv_content_image, reportDayImages[position%5]);
                break;
        }
        // Both branches set visibility so the result depends only on the position; with getCount()
        // of 4, only position 3 hides the divider.
        if(position == getCount()-1){
            viewHolder.setGone(R.id.view_divide);
        }else{
            viewHolder.setVisible(R.id.view_divide);
        }
    }
}
