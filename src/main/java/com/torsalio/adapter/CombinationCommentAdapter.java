/*
 * Binds message-board comments to list rows, showing the comment text, a relative time label, and
 * either the poster's name and face image or an anonymous label with the default face. The adapter
 * creates its own ImageLoader with itself as the finish callback, so each finished image load
 * triggers a full list refresh through onFinish.
 */
package com.torsalio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.CombinationDao.InterchangeListDao;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.widget.PictureView;

import java.util.List;

/**
 * 留言板adapter
 */
public class CombinationCommentAdapter extends ViewHolderAdapter<InterchangeListDao> implements FinishCallback {

    /**
     * Created per adapter with this adapter as its callback; see onFinish.
     */
    private ImageLoader imageLoader;

    public CombinationCommentAdapter(List<InterchangeListDao> data, BaseActivity context) {
        super(data);
        imageLoader = new ImageLoader(context, this);
    }
    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combinaton_detail_comment, null);
    }

    @Override
    protected void bindConvertView(com.torsalio.base.ViewHolderAdapter<InterchangeListDao>.ViewHolder holder, int position, View convertView, ViewGroup parent) {
        TextView tv_nick = (TextView) holder.findView(R.id.tv_nick);
        TextView tv_content = (TextView) holder.findView(R.id.tv_content);
        TextView tv_time = (TextView) holder.findView(R.id.tv_time);
        PictureView face_img = (PictureView) holder.findView(R.id.face_img);

        InterchangeListDao item = mDataList.get(position);
        String userPic = item.getUserPic();
        int interchangeIsVisible = item.getInterchangeIsVisible();

        tv_content.setText(item.getInterchangeContent());
        tv_time.setText(DateTimeUtils.toRelativeDateLabel(item.getInterchangeTime()));
        // The face path is built for every row but only used for rows that are not anonymous.
        String uri = AppCommonUtils.buildFaceImagePath(userPic, 0);
        // A visibility flag of 1 marks an anonymous comment: the image request gets an empty
        // address so only face_default shows, and the nickname becomes the fixed anonymous label.
        if (interchangeIsVisible == 1) {
            imageLoader.loadImageWithPlaceholder("", R.drawable.face_default, 3, face_img);
            tv_nick.setText("[匿名]");
        } else {
            tv_nick.setText(item.getUserName());
            imageLoader.loadImageWithPlaceholder(uri, R.drawable.face_default, 3, face_img);
        }

    }

    /**
     * Called by the ImageLoader when a load completes; redrawing all rows lets newly loaded faces
     * appear.
     */
    @Override
    public void onFinish(Object obj) {
        notifyDataSetChanged();
    }
}
