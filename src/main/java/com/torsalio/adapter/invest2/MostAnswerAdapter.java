/*
 * Binds consultant rows from RecommendBean items for the list of consultants with the most
 * answers. Each row shows an avatar, nickname, work description, the answer count and a badge
 * picked by consult type. Tapping a row opens the consultant's home page, and the last row hides
 * its divider.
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
 * @description 【投资】【最多回答】
 */
public class MostAnswerAdapter extends ViewHolderAdapter<RecommendBean> {
    public MostAnswerAdapter(List<RecommendBean> list) {
        super(list);
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inves_tab_most_answer, null);
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
        CircleImageView civFaceImg = (CircleImageView) holder.findView(R.id.civ_face_img);
        ImageView ivType = (ImageView) holder.findView(R.id.iv_type);
        TextView tvNick = (TextView) holder.findView(R.id.tv_nick);
        // Filled further down with a fixed label followed by the raw answer count; for example, an
        // answercount of 15 shows 问答数 15.
        TextView tvAnswerNum = (TextView) holder.findView(R.id.tv_answer_num);
        TextView tvDescription = (TextView) holder.findView(R.id.tv_description);
        final RecommendBean bean = mDataList.get(position);
        String nick = bean.getTeachername();
        String desc = bean.getWorkdesc();
        tvNick.setText(nick);
        tvDescription.setText(desc);
        final Context context = parent.getContext();
        // The avatar is loaded with the parent's context through the face loader.
        ImageHelper.getInstance().displayFace(context, bean.getUserphoto(), civFaceImg, 0);
        /**答题数*/
        tvAnswerNum.setText("问答数 " + bean.getAnswercount());
        // The value -1 means no badge. It is kept for any consult type other than 1, 2 or 3.
        int drawableId = -1;
        // A null or non-numeric consult type makes Integer.valueOf throw NumberFormatException.
        int type = Integer.valueOf(bean.getConsulttype());
        switch (type) {
            case 1:
                drawableId = R.drawable.v_inves;
                break;
            case 2:
                drawableId = R.drawable.v_big_cattle;
                break;
            case 3:
                drawableId = R.drawable.v_newstar;
                break;
        }
        // The badge is hidden or shown, with its drawable set, on every bind, so a reused row
        // keeps nothing from an earlier item.
        if (drawableId == -1) {
            ivType.setVisibility(View.GONE);
        } else {
            ivType.setVisibility(View.VISIBLE);
            ivType.setImageResource(drawableId);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is parsed only on tap, so an id that is not numeric fails at that
                // moment.
                ActivityConsultantHomePage.launch(context, Integer.parseInt(bean.getUserid()));
            }
        });
        /**底部 线*/
        View divide = holder.findView(R.id.view_divide);
        /**最后一个item  底部线不显示*/
        if (position == getCount() - 1)
            divide.setVisibility(View.GONE);
        else
            divide.setVisibility(View.VISIBLE);
    }
}
