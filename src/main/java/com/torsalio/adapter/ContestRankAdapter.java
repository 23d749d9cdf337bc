/*
 * Renders contest ranking rows. bindItem casts each item to BigContestDao and hands it to
 * bindRankItem. bindRankItem writes the truncated user name, avatar, return percentage and
 * verification badge. For the first three adapter positions it also shows a medal icon and a
 * coloured avatar border. The context it uses for colours and image loading comes from the base
 * load-more adapter.
 */
package com.torsalio.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.BigContestDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 大赛排行
 */

public class ContestRankAdapter extends BaseLoadMoreAdapter {
    private final String tag = ContestRankAdapter.class.getSimpleName();

    @Override
    protected void bindItem(BaseViewHolder helper, Object item) {
        // The cast holds only while the list holds BigContestDao items, as the constructor's
        // parameter type declares.
        bindRankItem(helper, (BigContestDao) item);
    }

    public ContestRankAdapter(BaseActivity mContext, int layoutResId, @Nullable List<BigContestDao> data) {
        super(mContext, layoutResId, data);
    }


    protected void bindRankItem(BaseViewHolder helper, BigContestDao item) {
        String userName = AppCommonUtils.truncateTitle(item.getUserName());
        // The rate is multiplied by 100 before formatting, and the percent sign is added when the
        // text is set. A rate of 0.05 is passed to formatPercent as 5.0.
        String contestRate = AppCommonUtils.formatPercent(item.getContestRate() * 100);
        // The sign is read back from the formatted text, not the raw rate. Zero counts as a rise
        // and gets red; formatPercent gives a blank text for zero, read here as 0.
        double doubContestRate = contestRate.isEmpty() ? 0 : Double.parseDouble(contestRate);
        item.getBonusState();
        int isAuth=item.getIsAuth();//是否认证

        TextView tvCoutest = (TextView) helper.getView(R.id.contest_rate);
        // Only a negative parsed value gets the fall colour. Both branches set a colour, so a
        // reused row never keeps the previous row's colour.
        if (doubContestRate >= 0) {
            tvCoutest.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            tvCoutest.setTextColor(context.getResources().getColor(R.color.fall));
        }

        // An isAuth of exactly 0 shows the badge, and any other value hides it. Visibility is set
        // on both paths because the holder may be reused.
        if (isAuth==0){
            helper.getView(R.id.image_is_auth).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.image_is_auth).setVisibility(View.GONE);
        }




        helper.setText(R.id.user_name, userName);
        ImageHelper.getInstance().displayFace(context, item.getFaceUrl(), (CircleImageView) helper.getView(R.id.face), 0);
        tvCoutest.setText(contestRate + "%");
        ImageView iv = (ImageView) helper.getView(R.id.image_ranking);
        // Medals follow the adapter position, not any rank field, so the order of the data list
        // decides who gets gold, silver and bronze.
        switch (helper.getAdapterPosition()) {
            case 0:
                iv.setVisibility(View.VISIBLE);
                iv.setBackgroundResource(R.drawable.new_live_room_one);
                ((CircleImageView) helper.getView(R.id.face)).setBorderColor(context.getResources().getColor(R.color.color_ffd131));
                break;
            case 1:
                iv.setVisibility(View.VISIBLE);
                iv.setBackgroundResource(R.drawable.new_live_room_two);
                ((CircleImageView) helper.getView(R.id.face)).setBorderColor(context.getResources().getColor(R.color.color_cdd8da));
                break;
            case 2:
                iv.setVisibility(View.VISIBLE);
                iv.setBackgroundResource(R.drawable.new_live_room_three);
                ((CircleImageView) helper.getView(R.id.face)).setBorderColor(context.getResources().getColor(R.color.color_eaa567));
                break;
            default:
                // Every other row must hide the icon and clear the border, or a reused holder from
                // a top-three row would keep its medal.
                iv.setVisibility(View.GONE);
                ((CircleImageView) helper.getView(R.id.face)).setBorderColor(context.getResources().getColor(android.R.color.transparent));
                break;
        }
    }

}
