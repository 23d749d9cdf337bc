/*
 * Binds message entries through BaseQuickAdapter, which inflates the given layout for each row and
 * then calls convert with the row's item. convert sets the chat name and loads the chat icon into
 * a circular image view, with face_default for both fallbacks.
 */
package com.torsalio.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsalio.dao.MessgeDao;
import com.torsalio.tgw.R;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessgeDao, BaseViewHolder> {

    private Context context;

    public MessageAdapter(Context context, int layoutResId, @Nullable List<MessgeDao> data) {
        super(layoutResId, data);
        // The context is stored because BaseQuickAdapter is built from only the layout id and the
        // data, and the image helper needs a context.
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessgeDao item) {
        helper.setText(R.id.tv_name, item.getChatName());
        // The view is cast to CircleImageView, so the layout's face_img must be that type or a
        // ClassCastException follows.
        ImageHelper.getInstance().displayInternal(context, item.getChatIcon(), (CircleImageView) helper.getView(R.id.face_img),
                2,
                R.drawable.face_default,
                R.drawable.face_default);
    }
}
