/*
 * Binds service team members to rows with a face image, name, optional license number and optional
 * work description, and hides the divider line at one position. The placeholder and error image
 * for the face depend on whether a picture exists and on the member's prestype.
 */
package com.torsalio.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsalio.dao.InvestmentDao.ServiceTeamMembersDao;
import com.torsalio.tgw.R;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 服务团队
 */

public class ServiceTeamAdapter extends
        BaseQuickAdapter<ServiceTeamMembersDao, BaseViewHolder> {

    private Context context;

    public ServiceTeamAdapter(Context context, int layoutResId, @Nullable
    List<ServiceTeamMembersDao> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceTeamMembersDao item) {
        // The divider is hidden only when the adapter position equals the data size; with 3
        // members that is the holder at adapter position 3, while positions 0 to 2 show it.
        int layoutPosition = helper.getAdapterPosition();
        int size = getData().size();
        View part_line = helper.getView(R.id.part_line);
        if (layoutPosition == size) {
            part_line.setVisibility(View.GONE);
        } else {
            part_line.setVisibility(View.VISIBLE);
        }

        CircleImageView face_img = helper.getView(R.id.member_icon);
        String picture = item.getPicture();
        int prestype = item.getPrestype();
        // An empty picture still goes through displayInternal with an empty address, so only the
        // zhuli_defalut_icon image shows.
        if (TextUtils.isEmpty(picture)) {
            ImageHelper.getInstance().displayInternal(context, "",
                    face_img, 2, R.drawable.zhuli_defalut_icon, R.drawable.zhuli_defalut_icon);
        } else if (prestype == 1) {
            ImageHelper.getInstance().displayInternal(context, picture, face_img,
                    2, R.drawable.zhuli_defalut_icon, R.drawable.zhuli_defalut_icon);
        } else if (prestype == 2) {
            ImageHelper.getInstance().displayInternal(context, picture,
                    face_img, 2, R.drawable.zhuli_defalut_icon, R.drawable.zhuli_defalut_icon);
        } else {
            ImageHelper.getInstance().displayInternal(context, picture, face_img,
                    2, R.drawable.kefu_default_icon, R.drawable.kefu_default_icon);
        }


        helper.setText(R.id.userName, item.getServicename());
        String certificateno = item.getCertificateno();
        TextView licenseNumber = helper.getView(R.id.license_number);
        // When the number is empty the view's visibility is left unchanged, so a recycled row
        // keeps its earlier state; when present it is shown with the "执业证号: " prefix.
        if (!TextUtils.isEmpty(certificateno)) {
            if (TextUtils.isEmpty(certificateno)) {
                licenseNumber.setVisibility(View.GONE);
            } else {
                licenseNumber.setVisibility(View.VISIBLE);
                licenseNumber.setText("执业证号: " + certificateno);
            }
        }


        String workdesc = item.getWorkdesc();
        // An empty description hides the introduction view; a non-empty one is set and made
        // visible again for recycled rows.
        if (TextUtils.isEmpty(workdesc)) {
            helper.getView(R.id.head_workroom_introduction).setVisibility(View
                    .GONE);
        } else {
            TextView head_workroom_introduction = helper.getView(R.id
                    .head_workroom_introduction);
            head_workroom_introduction.setVisibility(View.VISIBLE);
            head_workroom_introduction.setText(workdesc);
        }
    }
}
