package com.torsalio.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.a.a.a.a.c_2;
import com.a.a.a.a.e_2;
import com.torsalio.dao.MessgeDao;
import com.torsalio.tgw.R;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MessageAdapter extends c_2<MessgeDao, e_2> {

    private Context context;

    /**
     * The context is kept for image loading, since the base constructor gets only the layout and
     * the data.
     */
    public MessageAdapter(Context context, int layoutResId, @Nullable List<MessgeDao> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void a(e_2 helper, MessgeDao item) {
        helper.a(R.id.tv_name, item.getChatName());
        // face_default is given for both drawable arguments.
        ImageHelper.getInstance().displayInternal(context, item.getChatIcon(), (CircleImageView) helper.e(R.id.face_img),
                2,
                R.drawable.face_default,
                R.drawable.face_default);
    }
}
