/*
 * Binds rows for the recommended investment-consultant list. Besides the avatar, nickname and
 * description, a row may show a workroom link and a details block that depends on its type.
 * bindConvertView clears the details FrameLayout, builds a fresh block through createInvesView for
 * consult type 1 or createBigCanView for type 2, and shows the container only when a block was
 * built. The same type also picks the badge. Tapping the workroom name opens the workroom, and
 * tapping elsewhere opens the consultant's home page.
 */
package com.torsalio.adapter.invest2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.InvestmentDao.tabRecommend.RecommendBean;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.ui.investment_counselor.ActivityConsultantHomePage;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * @description 【投资】 【推荐】【投资】
 */

public class RecommendInvesAdapter extends ViewHolderAdapter<RecommendBean> {
    public RecommendInvesAdapter(List<RecommendBean> list) {
        super(list);
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inves_tab_recommend_inves, null);
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
        CircleImageView civFaceImg = (CircleImageView) holder.findView(R.id.civ_face_img);
        ImageView ivType = (ImageView) holder.findView(R.id.iv_type);
        TextView tvNick = (TextView) holder.findView(R.id.tv_nick);
        TextView tvInvestWorkroomName = (TextView) holder.findView(R.id.tv_invest_workroom_name);
        FrameLayout flDetailsContainer = (FrameLayout) holder.findView(R.id.fl_details_container);
        TextView tvDescription = (TextView) holder.findView(R.id.tv_description);

        final Context context = parent.getContext();
        final RecommendBean bean = mDataList.get(position);
        String nick = bean.getTeachername();
        String desc = bean.getWorkdesc();
        tvNick.setText(nick);
        tvDescription.setText(desc);
        String name = bean.getRoomname();
        // A null or empty room name hides the link. The listener is attached only when a name
        // exists.
        if (TextUtils.isEmpty(name)) {
            tvInvestWorkroomName.setVisibility(View.GONE);
        } else {
            tvInvestWorkroomName.setVisibility(View.VISIBLE);
            tvInvestWorkroomName.setText(name);
            tvInvestWorkroomName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The room id is read at tap time, and an empty id makes the tap do nothing.
                    String roomId = bean.getRoomid();
                    if (!TextUtils.isEmpty(roomId)) ActivityNavigator.startInvestmentWorkroom(context, roomId);
                }
            });
        }

        ImageHelper.getInstance().displayFace(context, bean.getUserphoto(), civFaceImg, 0);
        // The container is cleared before anything is added; without this, a reused row would
        // stack the block from its earlier bind on top of the new one.
        flDetailsContainer.removeAllViews();
        View detailsView = null;
        int drawableId = -1;
        // parseInt throws NumberFormatException when the consult type is null or not a number.
        int type = Integer.parseInt(bean.getConsulttype());
        switch (type) {
            // Type 1 gets the block with opinion and answer counts, type 2 gets the opinion-count
            // block, and type 3 gets only a badge. Any other value leaves detailsView null and
            // drawableId at -1; type 4, for example, hides both the container and the badge.
            case 1:/**投资*/
                detailsView = createInvesView(bean, context);
                drawableId = R.drawable.v_inves;
                break;
            case 2:
                detailsView = createBigCanView(bean, context);
                drawableId = R.drawable.v_big_cattle;
                break;
            case 3:
                drawableId = R.drawable.v_newstar;
                break;
        }
        // Only a block built in this bind makes the container visible.
        if (detailsView == null) {
            flDetailsContainer.setVisibility(View.GONE);
        } else {
            flDetailsContainer.setVisibility(View.VISIBLE);
            flDetailsContainer.addView(detailsView);
        }
        if (drawableId == -1) {
            ivType.setVisibility(View.GONE);
        } else {
            ivType.setVisibility(View.VISIBLE);
            ivType.setImageResource(drawableId);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is parsed only when the row is tapped, so a non-numeric id throws at
                // that point.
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

    /**
     * Inflates a new type-2 details block on each call and fills in its opinion count; for
     * example, a viewcount of 8 gives 观点数 8. The count view is then set GONE, so the block is
     * added with that count hidden.
     */
    private View createBigCanView(RecommendBean bean, Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.include_item_investment_big_can, null);
        TextView tvOptionNum = (TextView) view.findViewById(R.id.tv_option_num);
        tvOptionNum.setText("观点数 " + bean.getViewcount());/**观点数*/
        tvOptionNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tvOptionNum.setVisibility(View.GONE);
        return view;
    }

    /**
     * Builds a new type-1 block with two count labels; for example, a viewcount of 8 and an
     * answercount of 3 give 观点数 8 and 问答数 3. Both labels are set GONE before the block is
     * returned.
     */
    private View createInvesView(RecommendBean bean, Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.include_item_investment_inves, null);
        TextView tvOptionNum = (TextView) view.findViewById(R.id.tv_option_num);
        TextView tvAnswerNum = (TextView) view.findViewById(R.id.tv_answer_num);
        tvOptionNum.setText("观点数 " + bean.getViewcount());/**观点数*/
        tvAnswerNum.setText("问答数 " + bean.getAnswercount());/**问答数**/
        tvOptionNum.setVisibility(View.GONE);
        tvAnswerNum.setVisibility(View.GONE);

        tvOptionNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tvAnswerNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }
}
