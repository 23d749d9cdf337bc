/*
 * Binds studio records into list rows through BaseQuickAdapter's convert hook. Each row shows a
 * star level, an optional label whose background depends on a government flag and the row
 * position, an icon, the name and a popularity line. It also shows a description or placeholder
 * and a live indicator that animates only for live state "1". A popularity label set through
 * setPopularityLabel is read on each bind, so it applies to every row bound afterwards.
 */
package com.torsalio.adapter.invest2;

import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsalio.dao.investmentworkroom.InvestmentWorkRoomDao;
import com.torsalio.tgw.R;
import com.torsalio.widget.StarGroup;
import com.torsalio.widget.image.ImageHelper;

import java.util.List;

/**
 * @description: 工作室适配器
 */
public class WorkRoomAdapter extends BaseQuickAdapter<InvestmentWorkRoomDao, BaseViewHolder> {

    /**
     * Read on every bind, so changing it affects rows bound later; rows already on screen keep
     * their text until they are rebound.
     */
    private String popularityLabel;

    public String getPopularityLabel() {
        return popularityLabel;
    }

    /**
     * 设置人气值的标签内容，为空时显示默认的“人气”
     *
     * @param popularityLabel 要显示的文本信息
     */
    public void setPopularityLabel(String popularityLabel) {
        this.popularityLabel = popularityLabel;
    }

    /**
     * Passes the row layout and the possibly null initial data straight to BaseQuickAdapter.
     */
    public WorkRoomAdapter(int layoutResId, @Nullable List<InvestmentWorkRoomDao> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, InvestmentWorkRoomDao item) {
        //判断条目有数据时刷新
        if (null != item) {
            // The adapter position drives the label background below and is read fresh on each
            // bind.
            int position = helper.getAdapterPosition();


            ImageView ivIcon = (ImageView) helper.getView(R.id.iv_icon);
            TextView tvName = (TextView) helper.getView(R.id.tv_name);
            TextView tvHotValue = (TextView) helper.getView(R.id.tv_hot_value);
            TextView tvDescription = (TextView) helper.getView(R.id.tv_description);
            TextView tvState = (TextView) helper.getView(R.id.tv_state);

            StarGroup starGroup = (StarGroup) helper.getView(R.id.star_group);
            TextView tvWorkroomName = (TextView) helper.getView(R.id.tv_invest_workroom_name);

            starGroup.setStar(item.getStarlevel());

            String lable = item.getLable();
            // A non-empty label makes the label view visible. An empty label hides it.
            if (!TextUtils.isEmpty(lable)){
                tvWorkroomName.setVisibility(View.VISIBLE);
            } else {
                tvWorkroomName.setVisibility(View.GONE);
            }

            // The text is set even when empty, so a recycled row does not keep the previous label.
            tvWorkroomName.setText(lable);
            int ifgov = item.getIfgov();
            // Government flag 1 always gets the gold background. Otherwise, position 0 is blue and
            // later rows follow position mod 4: remainders 0 and 1 are red, 2 and 3 are blue. For
            // example, position 5 gives remainder 1 (red) and position 6 gives remainder 2 (blue).
            if (ifgov == 1) {//返回1为政府背景
                tvWorkroomName.setBackgroundResource(R.drawable.bg_invest_lable_glod);
            } else {
                if (position == 0) {
                    tvWorkroomName.setBackgroundResource(R.drawable.bg_invest_lable_blue);
                } else {
                    if (position % 4 == 0) {
                        tvWorkroomName.setBackgroundResource(R.drawable.bg_invest_lable_red);
                    } else if (position % 4 == 1) {
                        tvWorkroomName.setBackgroundResource(R.drawable.bg_invest_lable_red);
                    } else {
                        tvWorkroomName.setBackgroundResource(R.drawable.bg_invest_lable_blue);
                    }
                }
            }

            String picture = item.getPicture();
            ImageHelper.getInstance().displayWithType(mContext, picture, ivIcon, 2);
            tvName.setText(item.getRoomname());

            //设置人气值

            String activity = item.getActivity();

            // An empty activity value shows as 0. With no label set, the line reads the default
            // prefix, its two spaces, then 0.
            if (TextUtils.isEmpty(activity)) {
                activity = "0";
            }

            StringBuilder valueStringBuilder = new StringBuilder();
            if (TextUtils.isEmpty(popularityLabel)) {
                valueStringBuilder.append("人气  ");
            } else {
                valueStringBuilder.append(popularityLabel);
            }
            valueStringBuilder.append(activity);
            tvHotValue.setText(valueStringBuilder.toString());

            String roomdescription = item.getRoomdescription();
            // An empty description is replaced by fixed placeholder text.
            tvDescription.setText(TextUtils.isEmpty(roomdescription) ? "该工作室暂无介绍 QAQ " : roomdescription);
            //设置状态
            LinearLayout linearLayout = (LinearLayout) helper.getView(R.id.ll_live_state);
            ImageView ivAnim = (ImageView) helper.getView(R.id.iv_anim_state);
            String livestate = item.getLivestate();
            // An empty state, "0", or any value other than "1" hides the live indicator and clears
            // its image, so a recycled row does not keep a running animation.
            if (TextUtils.isEmpty(livestate) || livestate.equals("0")) {
                ivAnim.setImageResource(0);
                linearLayout.setVisibility(View.GONE);
                tvState.setText("");
                tvState.setVisibility(View.GONE);
            } else if (livestate.equals("1")) {
                linearLayout.setVisibility(View.VISIBLE);
                tvState.setVisibility(View.VISIBLE);
                // The cast requires live_invest_workroom_anim to be an animation drawable. start
                // is called on every bind that shows the live state.
                ivAnim.setImageResource(R.drawable.live_invest_workroom_anim);
                AnimationDrawable drawable = (AnimationDrawable) ivAnim.getDrawable();
                drawable.start();
                tvState.setText("直播中");
            } else {
                ivAnim.setImageResource(0);
                linearLayout.setVisibility(View.GONE);
                tvState.setText("");
                tvState.setVisibility(View.GONE);
            }
        }
    }
}
