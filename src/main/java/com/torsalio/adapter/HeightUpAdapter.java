/*
 * Binds each entry to a RecyclerView row that shows a single image resource taken from the entry's
 * getResBg value.
 */
package com.torsalio.adapter;

import android.content.Context;

import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseRecyclerAdapter;
import com.torsalio.dao.HeightUpDao;
import com.torsalio.holder.RecyclerHolder;
import com.torsalio.tgw.R;

import java.util.List;

public class HeightUpAdapter extends BaseRecyclerAdapter<HeightUpDao> {

    private static final String TAG = HeightUpAdapter.class.getSimpleName();
    private BaseActivity activity;
    private List<HeightUpDao> items;


    public HeightUpAdapter(Context context, int layoutId, List<HeightUpDao> datas) {
        super(context, layoutId, datas);
        // The cast requires the context to be a BaseActivity, or construction throws
        // ClassCastException.
        activity = (BaseActivity) context;
        this.items = datas;

    }


    @Override
    public void bindItem(RecyclerHolder holder, HeightUpDao serviceTeamMembers, int position) {
        holder.setImageResource2(R.id.ia_servicebase_private_image, serviceTeamMembers.getResBg());


    }

    @Override
    public int getItemLayoutType(int position) {
        // Every position reports the same inherited nullLayoutType.
        return nullLayoutType;
    }
}
