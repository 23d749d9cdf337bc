/*
 * Fills a list with course entries, each row showing a cover image, the lesson name, how many
 * people studied it and its chapter count. getView reuses recycled rows through a ViewHolder
 * stored as the row's tag, so findViewById runs only when a row is first inflated.
 */
package com.torsalio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.dao.TeachListDao;
import com.torsalio.tgw.R;
import com.torsalio.widget.image.ImageHelper;

import java.util.ArrayList;

public class CourseAreaAdapter extends BaseAdapter {

    private ArrayList<TeachListDao.DataBean.InfoBean> items;
    private LayoutInflater inflater;
    private Context context;

    public CourseAreaAdapter(Context context, ArrayList<TeachListDao.DataBean.InfoBean> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position itself as a boxed Integer, not the course entry at that position.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_course_area_public, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_activity_course_area_icon);
            holder.title = (TextView) convertView.findViewById(R.id.item_activity_course_area_title);
            holder.watchCount = (TextView) convertView.findViewById(R.id.item_activity_course_area_watch);
            holder.chapterCount = (TextView) convertView.findViewById(R.id.item_activity_course_area_chapter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TeachListDao.DataBean.InfoBean item = items.get(index);
        ImageHelper.getInstance().displayWithType(context, item.getPic(), holder.icon, 2);
        holder.title.setText(item.getLessonsName());
        // The count is placed before the fixed suffix: a tradeCount of 120 shows "120人学过", and a
        // chapterCount of 8 on the next line shows "共8课".
        holder.watchCount.setText(item.getTradeCount() + "人学过");
        holder.chapterCount.setText("共" + item.getChapterCount() + "课");
        return convertView;
    }

    /**
     * Holds the row's four views after first inflation, so rebinding a recycled row skips the view
     * lookups.
     */
    public final class ViewHolder {
        ImageView icon;
        TextView title;
        TextView watchCount;
        TextView chapterCount;
    }
}
