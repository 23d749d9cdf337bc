/*
 * Shows a list of plain strings in a recycler list, writing each one into the tv_ask_detail text
 * view of the item layout given to the constructor.
 */
package com.torsalio.adapter;

import android.content.Context;

import com.torsalio.base.BaseRecyclerAdapter;
import com.torsalio.holder.RecyclerHolder;
import com.torsalio.tgw.R;

import java.util.List;

public class AskDetailAdapter extends BaseRecyclerAdapter<String> {

    private static final String TAG = AskDetailAdapter.class.getSimpleName();


    public AskDetailAdapter(Context context, int itemLayoutId, List<String> data) {
        super(context, itemLayoutId, data);
    }


    @Override
    public void bindItem(RecyclerHolder helper, String item, int position) {
        helper.setText(R.id.tv_ask_detail, item);
    }

    /**
     * Returns the base class's nullLayoutType for every position, so all rows share the single
     * item layout.
     */
    @Override
    public int getItemLayoutType(int position) {
        return nullLayoutType;
    }
}
