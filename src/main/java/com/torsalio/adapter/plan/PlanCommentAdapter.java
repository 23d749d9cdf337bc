/*
 * Lists comments on a combination plan, showing each commenter's avatar, name, a short relative
 * time and the comment text. Tapping the avatar opens that user's home page, and the divider under
 * the last comment is hidden.
 */
package com.torsalio.adapter.plan;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.CombinationDao.InterchangeListDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 组合评论
 */
public class PlanCommentAdapter extends ViewHolderAdapter<InterchangeListDao> {

    public PlanCommentAdapter(List<InterchangeListDao> dataList) {
        super(dataList);
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan_commnet, null);

    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
        final InterchangeListDao interchange = mDataList.get(position);
        CircleImageView icon = (CircleImageView) holder.findView(R.id.civ_icon);
        TextView name = (TextView) holder.findView(R.id.tv_name);
        TextView tvTime = (TextView) holder.findView(R.id.tv_time);
        TextView content = (TextView) holder.findView(R.id.tv_content);
        String iconStr = interchange.getUserPic();
        String nameTxt = interchange.getUserName();
        String timeStr = DateTimeUtils.toRelativeDateLabelShort(interchange.getInterchangeTime());
        String contentTxt = interchange.getInterchangeContent();
        ImageHelper.getInstance().displayFace(parent.getContext(), iconStr, icon, 0);

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the list to sit in an Activity context. The user id is read
                // from the comment bound to this row, so a recycled row opens the user it now
                // shows.
                ActivityNavigator.startHeniusHome((Activity) parent.getContext(),interchange.getUserID());
            }
        });

        name.setText(nameTxt);
        tvTime.setText(timeStr);
        // The content passes through FileUtil.toSpannable before display rather than being set as
        // plain text.
        content.setText(FileUtil.toSpannable(contentTxt));
        // Only the row at getCount() - 1 hides its divider. Other rows set it visible again, since
        // views are recycled.
        if (position==getCount()-1)
            holder.setGone(R.id.view_divide);
        else
            holder.setVisible(R.id.view_divide);
    }

}
