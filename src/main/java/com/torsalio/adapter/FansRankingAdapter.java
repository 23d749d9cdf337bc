/*
 * Binds the monthly fan ranking rows of a RecyclerView: each row shows a fan's avatar, and the
 * first three positions also get a rank badge and a coloured avatar border. The adapter hands
 * itself to its ImageLoader as the FinishCallback, so whenever the loader calls onFinish the whole
 * list is redrawn. Paged results are appended through addData, after which the caller must refresh
 * the list itself.
 */
package com.torsalio.adapter;

import android.view.View;
import android.widget.ImageView;

import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseRecyclerAdapter;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.FansMonthRankingSonDao;
import com.torsalio.holder.RecyclerHolder;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.tgw.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FansRankingAdapter extends BaseRecyclerAdapter<FansMonthRankingSonDao> implements FinishCallback {
    private static final String TAG = FansRankingAdapter.class.getSimpleName();

    private ImageLoader imageLoader;

    private BaseActivity activity;

    public FansRankingAdapter(BaseActivity activity,
                              int layoutId, List<FansMonthRankingSonDao> dataList) {
        super(activity, layoutId, dataList);
        this.activity = activity;
        // Passing this as the callback ties the loader's completion to onFinish below.
        imageLoader = new ImageLoader(activity, this);
    }

    /**
     * 分页加载时追加到列表末尾（调用者再notifyDataSetChanged）
     */
    public void addData(List<FansMonthRankingSonDao> list) {
        // Appends in place and does not notify, so the caller has to trigger the redraw; a null
        // list makes addAll throw.
        dataList.addAll(list);
    }

    @Override
    public int getItemLayoutType(int position) {
        // Every position returns the same inherited value, so all rows share one item type.
        return nullLayoutType;
    }

    @Override
    public void bindItem(RecyclerHolder holder, FansMonthRankingSonDao data, int position) {
        FansMonthRankingSonDao corrugatedCartonDataSonDao = dataList.get(position);
        ImageView live_player_fans_frequency = (ImageView) holder.findView(R.id.live_player_fans_frequency);
        CircleImageView live_player_fans_icon = (CircleImageView) holder.findView(R.id.live_player_fans_icon);
        // the top three fans get a rank badge and a coloured avatar border
        if (position == 0) {
            live_player_fans_frequency.setVisibility(View.VISIBLE);
            live_player_fans_frequency.setImageResource(R.drawable.new_live_one);
            live_player_fans_icon.setBorderColor(activity.getResources().getColor(R.color.color_ffd131));
        } else if (position == 1) {
            live_player_fans_frequency.setVisibility(View.VISIBLE);
            live_player_fans_frequency.setImageResource(R.drawable.new_live_two);
            live_player_fans_icon.setBorderColor(activity.getResources().getColor(R.color.color_cdd8da));
        } else if (position == 2) {
            live_player_fans_frequency.setVisibility(View.VISIBLE);
            live_player_fans_frequency.setImageResource(R.drawable.new_live_three);
            live_player_fans_icon.setBorderColor(activity.getResources().getColor(R.color.color_eaa567));
        }else{
            // Positions 3 and above must hide the badge and reset the border, because a recycled
            // holder may still carry a top-three badge and colour. For example, position 5 reusing
            // the holder of position 0 would otherwise keep the first-place badge.
            live_player_fans_frequency.setVisibility(View.GONE);
            live_player_fans_icon.setBorderColor(activity.getResources().getColor(R.color.color_transparency_white_100));

        }

        // The avatar loads into the same view whose border was set above, with face_default passed
        // as the placeholder.
        imageLoader.loadImageWithPlaceholder(corrugatedCartonDataSonDao.getHeadPhotoAddress(),
                R.drawable.face_default, 3, (ImageView) holder.findView(R.id.live_player_fans_icon));
    }

    @Override
    public void onFinish(Object object) {
        notifyDataSetChanged();
    }
}
