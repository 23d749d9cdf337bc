/*
 * Binds investment classroom cards as a two-column grid, alternating a 15dp margin between the
 * left and right side by the parity of the position. It then fills in an HTML title and a cover
 * image.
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
import com.torsalio.dao.InvestmentDao.InvestClassRoomDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.DensityUtils;
import com.torsalio.widget.image.ImageHelper;

import java.util.List;

public class InvestClassroomAdapter extends ViewHolderAdapter<InvestClassRoomDao.DataBean.InvestClassRoomBean> {

    public InvestClassroomAdapter(List<InvestClassRoomDao.DataBean.InvestClassRoomBean> list,BaseActivity activity) {
        super(list);
        this.activity = activity;
    }

    /**
     * Used for the dp-to-pixel conversion and for image loading; it is assigned in the constructor
     * after super has stored the list.
     */
    private BaseActivity activity;

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invest_classroom, null);
    }

    @Override
    protected void bindConvertView(ViewHolderAdapter.ViewHolder holder, int position, View convertView, ViewGroup parent) {
        LinearLayout margin_ll = (LinearLayout) holder.findView(R.id.margin_ll);
        // The cast requires margin_ll's parent in item_invest_classroom to be a FrameLayout;
        // otherwise it throws ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) margin_ll.getLayoutParams();
        // two-column grid: even items get a left margin, odd items a right margin
        if (position % 2 == 0) {
            lp.leftMargin = DensityUtils.dip2px(activity, 15.0F);
            lp.rightMargin = DensityUtils.dip2px(activity, 0.0F);
        } else if (position % 2 == 1) {
            lp.leftMargin = DensityUtils.dip2px(activity, 0.0F);
            lp.rightMargin = DensityUtils.dip2px(activity, 15.0F);
        }
        // Setting the params again makes the view request a layout with the changed margins.
        margin_ll.setLayoutParams(lp);
        holder.setHtmlText(R.id.invest_classroom_title, mDataList.get(position).getTitle());

        ImageHelper.getInstance().displayInternal(activity, mDataList.get(position).getPic(), (ImageView) holder.findView(R.id.invest_classroom_icon),
                2, R.drawable.default_bg_img, R.drawable.default_bg_img);

    }

}
