/*
 * Binds workroom video items to list rows, loading each cover image and setting its name and a
 * shortened time. It can also colour the name of one selected row. Callers set selectedPosition
 * and turn on highlightSelected. The setters only store the values and don't refresh any rows, so
 * a caller must notify the adapter before the new colours appear.
 */
package com.torsalio.ui.investment_counselor.investmentworkroom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsalio.dao.investmentworkroom.InvestmentWorkroomVideoDao;
import com.torsalio.tgw.R;
import com.torsalio.widget.image.ImageHelper;

import java.util.List;

public class InvestmentVideoAdapter extends BaseQuickAdapter<InvestmentWorkroomVideoDao,BaseViewHolder>{

    private Context context;
    /**
     * Adapter position of the row to highlight. It starts at the first row, and convert compares
     * it with each row's adapter position.
     */
    private int selectedPosition = 0;
    /**
     * Off by default, so rows keep the layout's name colour until a caller turns highlighting on.
     */
    private boolean highlightSelected = false;
    public InvestmentVideoAdapter(Context context, int layoutResId, @Nullable List<InvestmentWorkroomVideoDao> data) {
        super(layoutResId, data);
        this.context=context;

    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setHighlightSelected(boolean highlightSelected) {
        this.highlightSelected = highlightSelected;
    }

    @Override
    protected void convert(BaseViewHolder helper, InvestmentWorkroomVideoDao item) {
        final int adPostion = helper.getAdapterPosition();
        ImageView iv_icon=(ImageView) helper.getView(R.id.iv_icon);
        TextView tv_name=(TextView) helper.getView(R.id.tv_name);
        TextView tv_time=(TextView) helper.getView(R.id.tv_time);
        String url=item.getVideoCover();
        ImageHelper.getInstance().displayWithType(context,url,iv_icon, 2);
        tv_name.setText(item.getVideoName());
        String time=item.getTime();
        // only a time longer than the date part is shown, cut to its first 10 characters
        if(!TextUtils.isEmpty(time) && time.length()>10) {
            tv_time.setText(time.substring(0, 10));
        } else {
            tv_time.setText("");
        }

        // With highlighting off, the name colour is never set, so a recycled row keeps whatever
        // colour it had last.
        if(highlightSelected){
            if(selectedPosition==adPostion){
                tv_name.setTextColor(context.getResources().getColor(R.color.red));
            }else{
                tv_name.setTextColor(context.getResources().getColor(R.color.color_111111));
            }
        }

    }
}
