/*
 * Binds consulting team members to recycler rows, setting each member's name and loading their
 * icon through an ImageLoader supplied by the caller, so image loading is shared with the owning
 * screen.
 */
package com.torsalio.adapter;

import android.content.Context;

import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseRecyclerAdapter;
import com.torsalio.dao.ConsultingMembersDao;
import com.torsalio.holder.RecyclerHolder;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.tgw.R;

import java.util.List;

/**
 * 服务团队
 */
public class ConsultingServiceAdapter extends BaseRecyclerAdapter<ConsultingMembersDao> {

    private static final String TAG = ConsultingServiceAdapter.class.getSimpleName();

    private List<ConsultingMembersDao> items;
    private ImageLoader imageLoader;
    private BaseActivity activity;

    public ConsultingServiceAdapter(Context context, int itemLayoutId, List<ConsultingMembersDao>
            data, ImageLoader imageLoader) {
        super(context, itemLayoutId, data);
        // The cast requires the context to be a BaseActivity; any other Context throws
        // ClassCastException here.
        this.activity = (BaseActivity) context;
        this.items = data;
        this.imageLoader = imageLoader;
    }


    @Override
    public void bindItem(RecyclerHolder helper, final ConsultingMembersDao item, int position) {
        helper.setText(R.id.item_consulting_service_name, item.getName());
        helper.loadFaceImage(R.id.item_consulting_service_icon, item.getIcon(), imageLoader);
    }

    /**
     * Always nullLayoutType, so every row uses the constructor's single item layout.
     */
    @Override
    public int getItemLayoutType(int position) {
        return nullLayoutType;
    }
}
