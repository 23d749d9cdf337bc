/*
 * Binds each ShareTarget's label to the tv_share_name text and its icon as the iv_share_icon
 * background, one grid cell per list entry. ShareDialog resolves a click by indexing the same list
 * it passes in.
 */
package com.torsalio.utils.share;

import android.content.Context;

import com.torsalio.base.BaseRecyclerAdapter;
import com.torsalio.holder.RecyclerHolder;
import com.torsalio.tgw.R;

import java.util.List;

public class ShareTargetAdapter extends BaseRecyclerAdapter<ShareTarget> {

    public ShareTargetAdapter(Context context, int layoutResId, List<ShareTarget> data) {
        super(context, layoutResId, data);
    }

    @Override
    public void bindItem(RecyclerHolder holder, ShareTarget shareTarget, int position) {
        holder.setText(R.id.tv_share_name, shareTarget.label).setBackgroundRes(R.id.iv_share_icon, shareTarget.iconRes);
    }

    @Override
    public int getItemLayoutType(int position) {
        return nullLayoutType;
    }
}
