/*
 * Binds live room entries to RecyclerView rows, showing the topic and the host's nickname with a
 * fixed room suffix appended.
 */
package com.torsalio.adapter;

import android.content.Context;

import com.torsalio.base.BaseRecyclerAdapter;
import com.torsalio.dao.QueryLiveRoomListSonDao;
import com.torsalio.holder.RecyclerHolder;
import com.torsalio.tgw.R;

import java.util.List;

public class LiveRoomAdapter extends BaseRecyclerAdapter<QueryLiveRoomListSonDao> {
    public LiveRoomAdapter(Context context, int layoutId, List<QueryLiveRoomListSonDao> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void bindItem(RecyclerHolder holder, QueryLiveRoomListSonDao data, int position) {
        holder.setText(R.id.item_recyclerview_live_title, data.getTopic());
        // String concatenation turns a null nickname into the text null followed by the suffix.
        holder.setText(R.id.item_recyclerview_live_name, data.getNikName() + "直播室");
    }

    @Override
    public int getItemLayoutType(int position) {
        // Every position reports the same inherited nullLayoutType.
        return nullLayoutType;
    }
}
