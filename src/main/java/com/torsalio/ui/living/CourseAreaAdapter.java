/*
 * Turns course-area items into rows showing course name, brief introduction and picture, and can
 * be built for either an activity or a fragment host. Each bind asks ImageLoader for the picture
 * with a placeholder. The loader's finish callback refreshes the whole list, so the rows bind
 * again.
 */
package com.torsalio.ui.living;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torsalio.base.BaseFragment;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.QueryCourseAreaSonDao;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.tgw.R;

import java.util.List;

/**
 * 课程区列表数据适配器
 */
public class CourseAreaAdapter extends ViewHolderAdapter<QueryCourseAreaSonDao> implements FinishCallback {
    /**
     * Created with this adapter as its FinishCallback, so onFinish runs when a load finishes.
     */
    private final ImageLoader imageLoader;
    /**
     * Only one of activity and listener is set, depending on which constructor ran.
     */
    private BaseActivity activity;
    private BaseFragment listener;

    public CourseAreaAdapter(List<QueryCourseAreaSonDao> mDataList, BaseActivity listener) {
        super(mDataList);
        this.activity = listener;
        imageLoader = new ImageLoader(activity, this);
    }

    public CourseAreaAdapter(List<QueryCourseAreaSonDao> mDataList, BaseFragment listener) {
        super(mDataList);
        this.listener = listener;
        imageLoader = new ImageLoader(listener, this);
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A new row is inflated on each call; the passed convertView is not reused.
        convertView = inflater.inflate(R.layout.item_live_room_course_area, null);
        return convertView;
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
        QueryCourseAreaSonDao item = mDataList.get(position);
        String description = item.getBriefIntroduction();
        holder.setText(R.id.tv_title, item.getCourseName()).
                setText(R.id.tv_description, description);
        imageLoader.loadImageWithPlaceholder(item.getPicturePath(), R.drawable.new_live_room_course_normal_bg, 2,
                (ImageView) holder.findView(R.id.icon));
    }

    /**
     * 实现图片加载回调
     */
    @Override
    public void onFinish(Object data) {
        // Rebinds every row after any image load.
        notifyDataSetChanged();
    }
}
