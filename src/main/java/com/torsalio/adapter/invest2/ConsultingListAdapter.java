/*
 * Binds consultant records into list rows: getConvertView inflates the row layout and
 * bindConvertView fills in the avatar, name and introduction. bindConvertView also picks a type
 * badge and an optional details block from the consulting type, and a tap opens the consultant
 * home page. The details blocks come from createInvesView and createBigCanView, which inflate
 * their own small layouts and fill them with the record's counts before the bind step attaches
 * them to the row's container.
 */
package com.torsalio.adapter.invest2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.InvestmentDao.InvesConsultingListDao;
import com.torsalio.tgw.R;
import com.torsalio.ui.investment_counselor.ActivityConsultantHomePage;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * @description: 条目投推荐信息
 */
public class ConsultingListAdapter extends ViewHolderAdapter<InvesConsultingListDao> {
    public ConsultingListAdapter(List<InvesConsultingListDao> dataList) {
        super(dataList);
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        // The convertView that was passed in is replaced by a fresh inflation of the row layout.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_inves_recommend_option, null);
        return convertView;
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
        CircleImageView ivFaceImg = (CircleImageView) holder.findView(R.id.civ_face_img);

        ImageView ivType = (ImageView) holder.findView(R.id.iv_type);
        TextView tvNick = (TextView) holder.findView(R.id.tv_nick);
        FrameLayout flDetailsContainer = (FrameLayout) holder.findView(R.id.fl_details_container);
        TextView tvDescription = (TextView) holder.findView(R.id.tv_description);


        // This is the record for this row. It is final because the anonymous click listener below
        // captures it.
        final InvesConsultingListDao consulting = mDataList.get(position);
        String consultingName = consulting.getConsultingName();
        String introduce = consulting.getIntroduce();


        tvNick.setText(consultingName);
        tvDescription.setText(introduce);
        Context context = parent.getContext();
        ImageHelper.getInstance().displayFace(context, consulting.getHeadPhotoAddress(), ivFaceImg, 0);

        //动态渲染条目
        View detailsView = null;
        int resType;
        // The container is emptied before anything is added, so it holds at most one details view
        // per binding.
        flDetailsContainer.removeAllViews();
        // Types 1 and 2 each get a details view and a badge, type 3 gets only a badge, and any
        // other value gets neither. For example, type 3 leaves detailsView null, so the container
        // is hidden below while the badge still shows.
        switch (consulting.getConsultingType()) {
            case 1://价投
                detailsView = createInvesView(consulting, context);
                resType = R.drawable.v_inves;
                break;
            case 2://大牛
                detailsView = createBigCanView(consulting, context);
                resType = R.drawable.v_big_cattle;
                break;
            case 3:
                resType = R.drawable.v_newstar;
                break;
            default://未知
                resType = -1;
                break;
        }

        if (detailsView == null) {
            flDetailsContainer.setVisibility(View.GONE);
        } else {
            flDetailsContainer.setVisibility(View.VISIBLE);
            flDetailsContainer.addView(detailsView);
        }

        // -1 marks an unknown type, so the badge is hidden instead of being given a resource id.
        if (resType == -1) {
            ivType.setVisibility(View.GONE);
        } else {
            ivType.setVisibility(View.VISIBLE);
            ivType.setImageResource(resType);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the consulting ID of the record captured at bind time and the parent's
                // context.
                ActivityConsultantHomePage.launch(context, consulting.getConsultingID());
            }
        });

        View viewDivide = holder.findView(R.id.view_divide);
        // The divider is hidden only under the last row. With 5 rows, position 4 hides it and
        // positions 0 to 3 show it.
        if (position == getCount() - 1) {
            viewDivide.setVisibility(View.GONE);
        } else {
            viewDivide.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Inflates the details block for type 2 rows and fills the count text from getViewCount. The
     * view is returned detached so the caller can add it to the container.
     */
    private View createBigCanView(InvesConsultingListDao consulting, Context context) {
        View bigCanView = LayoutInflater.from(context).inflate(R.layout.include_item_investment_big_can, null);
        TextView tvOptionNum = (TextView) bigCanView.findViewById(R.id.tv_option_num);
        tvOptionNum.setText("观点数 " + consulting.getViewCount());

        tvOptionNum.setVisibility(View.GONE);

        tvOptionNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return bigCanView;
    }

    /**
     * Inflates the details block for type 1 rows, filling the opinion and question counts from the
     * record. The caller attaches the returned view.
     */
    private View createInvesView(InvesConsultingListDao consulting, Context context) {
        View invesView = LayoutInflater.from(context).inflate(R.layout.include_item_investment_inves, null);
        TextView tvOptionNum = (TextView) invesView.findViewById(R.id.tv_option_num);
        TextView tvAnswerNum = (TextView) invesView.findViewById(R.id.tv_answer_num);
        tvOptionNum.setText("观点数 " + consulting.getViewCount());
        tvAnswerNum.setText("问答数 " + consulting.getQuestionCount());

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

        return invesView;
    }
}
