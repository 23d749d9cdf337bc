/*
 * Binds classroom entries to RecyclerView rows that show a title and a picture loaded through
 * ImageHelper.getInstance(). The picture request passes face_default for both fallback drawables.
 * The constructor casts the context to BaseActivity, and that activity is handed to the image
 * helper on every bind.
 */
package com.torsalio.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseRecyclerAdapter;
import com.torsalio.dao.InvestmentDao.InvestClassRoomDao.DataBean.InvestClassRoomBean;
import com.torsalio.holder.RecyclerHolder;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.tgw.R;
import com.torsalio.widget.image.ImageHelper;

import java.util.List;

public class InvestClassRoomAdapter extends BaseRecyclerAdapter<InvestClassRoomBean> {

    private static final String TAG = InvestClassRoomAdapter.class.getSimpleName();
    private BaseActivity activity;
    private List<InvestClassRoomBean> items;
    private ImageLoader imageLoader;


    public InvestClassRoomAdapter(Context context, int layoutId, List<InvestClassRoomBean> datas) {
        super(context, layoutId, datas);
        // The cast throws ClassCastException when the context is not a BaseActivity.
        activity = (BaseActivity) context;
        this.items = datas;

    }


    @Override
    public void bindItem(RecyclerHolder holder, InvestClassRoomBean investClassRoomBean, int position) {

        holder.setText(R.id.invest_classroom_title, investClassRoomBean.getTitle());

        // The picture value from the entry is passed to the image helper unchanged.
        ImageHelper.getInstance().displayInternal(activity, investClassRoomBean.getPic(),
                (ImageView) holder.findView(R.id.invest_classroom_icon),
                2,
                R.drawable.face_default,
                R.drawable.face_default);

    }

    @Override
    public int getItemLayoutType(int position) {
        // Returns the same inherited nullLayoutType for every position, so the rows are not told
        // apart by layout type.
        return nullLayoutType;
    }
}
