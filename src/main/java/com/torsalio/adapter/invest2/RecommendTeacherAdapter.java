/*
 * Binds recommended teacher records into list rows: each row gets a freshly inflated layout, then
 * the avatar, name, work description and view count are filled in. A type badge is chosen from the
 * consult type, and a tap opens the consultant home page for the record's user ID.
 */
package com.torsalio.adapter.invest2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.InvestmentDao.tabRecommend.RecommendBean;
import com.torsalio.tgw.R;
import com.torsalio.ui.investment_counselor.ActivityConsultantHomePage;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * @description: 条目投推荐信息
 */
public class RecommendTeacherAdapter extends ViewHolderAdapter<RecommendBean> {
    public RecommendTeacherAdapter(List<RecommendBean> dataList) {
        super(dataList);
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inves_tab_recommend_option, null);
        return convertView;
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
        CircleImageView ivFaceImg = (CircleImageView) holder.findView(R.id.civ_face_img);
        ImageView ivType = (ImageView) holder.findView(R.id.iv_type);
        TextView tvNick = (TextView) holder.findView(R.id.tv_nick);
        TextView tvOptionNum = (TextView) holder.findView(R.id.tv_option_num);
        TextView tvDescription = (TextView) holder.findView(R.id.tv_description);


        // Final because the click listener below captures it.
        final RecommendBean recommend = mDataList.get(position);
        String teachername = recommend.getTeachername();
        String workdesc = recommend.getWorkdesc();


        tvNick.setText(teachername);
        tvDescription.setText(workdesc);
        Context context = parent.getContext();
        ImageHelper.getInstance().displayFace(context, recommend.getUserphoto(), ivFaceImg, 0);
        // No space separates the label from the count, so a count of 12 follows the label
        // directly.
        tvOptionNum.setText("观点数" + recommend.getViewcount());

        int resType;
        // Types 1, 2 and 3 map to badge drawables, and any other number leaves resType at -1,
        // which hides the badge below.
        switch (Integer.valueOf(recommend.getConsulttype())) {
            case 1://价投
                resType = R.drawable.v_inves;
                break;
            case 2://大牛
                resType = R.drawable.v_big_cattle;
                break;
            case 3:
                resType = R.drawable.v_newstar;
                break;
            default://未知
                resType = -1;
                break;
        }


        if (resType == -1) {
            ivType.setVisibility(View.GONE);
        } else {
            ivType.setVisibility(View.VISIBLE);
            ivType.setImageResource(resType);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user ID is parsed when the row is tapped, not at bind time. A value that is
                // not a decimal integer throws NumberFormatException from this click.
                ActivityConsultantHomePage.launch(context, Integer.parseInt(recommend.getUserid()));
            }
        });

        View viewDivide = holder.findView(R.id.view_divide);
        // Only the last row drops its divider, so the list has no trailing line.
        if (position == getCount() - 1) {
            viewDivide.setVisibility(View.GONE);
        } else {
            viewDivide.setVisibility(View.VISIBLE);
        }


    }


}
