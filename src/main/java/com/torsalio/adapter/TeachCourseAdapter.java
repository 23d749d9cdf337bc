/*
 * Builds course list rows whose layout and fields depend on courseType, which is fixed at
 * construction. Type 1 uses the public-course layout and type 2 the senior one. Types 3, 4 and 5
 * mix both layouts per item by lessonsType, and any other value falls back to the public layout.
 * getViewTypeCount and getItemViewType tell the list how many layouts exist and which one a
 * position needs. getConvertView inflates that layout and bindConvertView fills it using the same
 * branching, so all of these must stay in agreement whenever a course type or layout is added.
 */
package com.torsalio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.TeachListDao;
import com.torsalio.tgw.R;
import com.torsalio.widget.image.ImageHelper;

import java.util.List;

public class TeachCourseAdapter extends ViewHolderAdapter<TeachListDao.DataBean.InfoBean> {

    /**
     * Read by every method. Each branch that picks a layout in getConvertView has a matching
     * branch in bindConvertView that writes that layout's view ids.
     */
    private int courseType;

    private Context context;

    /**
     * Returned by getItemViewType, so both values must lie between 0 and getViewTypeCount minus 1,
     * as Android list adapters require.
     */
    private final int viewTypePublic = 0;

    private final int viewTypeSenior = 1;

    public TeachCourseAdapter(Context context, List<TeachListDao.DataBean.InfoBean> dataList, int courseType) {
        super(dataList);
        this.context = context;
        this.courseType = courseType;
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        if (courseType == 1) {  //公开课
            return LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_public_course, null);
        } else if (courseType == 2) { //高级课
            return LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_senior_course, null);
        } else if (courseType == 3 || courseType == 5) { //我的课
            if (getItemViewType(position) == viewTypePublic) {
                return LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_public_my_course, null);
            } else {
                return LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_senior_my_course, null);
            }
        } else if (courseType == 4) {
            if (getItemViewType(position) == viewTypePublic) {
                return LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_public_course, null);
            } else {
                return LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_senior_course, null);
            }

        } else {
            return LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_public_course, null);
        }
    }

    @Override
    protected void bindConvertView(ViewHolderAdapter<TeachListDao.DataBean.InfoBean>.ViewHolder holder, int position, View convertView, ViewGroup parent) {
        // Type 0 still gets the public layout from getConvertView, but nothing is written into it.
        if (0 == courseType) {
            return;
        }
        TeachListDao.DataBean.InfoBean infoBean =
                this.mDataList.get(position);
        String image = infoBean.getPic();
        String title = infoBean.getLessonsName();
        String subTitle = infoBean.getDescriptions();
        String audient = infoBean.getWatchCount();
        String comment = infoBean.getOnsaleTime();
        int courseNum = infoBean.getChapterCount();
        String reward = infoBean.getTradeCount();
        int isbuy = infoBean.getIsbuy();//是否被购买

        ImageView imageView = (ImageView) holder.findView(R.id.item_teach_icon);
        // The image is loaded for every non-zero type, so each layout used here is expected to
        // provide item_teach_icon.
        ImageHelper.getInstance().displayWithType(context, image, imageView, 2);
        if (courseType == 2) { //高级课
            holder.setText(R.id.item_teach_senior_title, title);
            holder.setText(R.id.item_teach_senior_sub_title, subTitle);
            // The audience line joins the watch count and the chapter count, and the same watch
            // count is also written into the comment field.
            holder.setText(R.id.item_teach_senior_audience, audient + "人学过" + " | 共" + courseNum + "课");
            holder.setText(R.id.item_teach_senior_reward, reward);
            holder.setText(R.id.item_teach_senior_comment, audient);
            // The badge is made visible only when isbuy is 1 and hidden otherwise, since rows are
            // reused.
            if (isbuy == 1) {//课程是否被购买
                holder.findView(R.id.item_teach_icon_jingpin).setVisibility(View.VISIBLE);
                ((ImageView) holder.findView(R.id.item_teach_icon_jingpin)).setBackgroundResource(R.drawable.activity_course_isbuy);
            } else {
                holder.findView(R.id.item_teach_icon_jingpin).setVisibility(View.GONE);
            }

        } else if (courseType == 1) { //公开课
            holder.setText(R.id.item_teach_public_title, title);
            holder.setText(R.id.item_teach_public_sub_title, subTitle);
            holder.setText(R.id.item_teach_public_audience, audient + "人学过");
            // An empty value, or one of 10 characters or fewer, is shown as is. A longer value
            // keeps only its first 10 characters, so a 19-character value is cut to 10.
            if (TextUtils.isEmpty(comment) || comment.length() <= 10) {
                holder.setText(R.id.item_teach_public_comment, comment);
            } else {
                holder.setText(R.id.item_teach_public_comment, comment.substring(0, 10));
            }
            holder.findView(R.id.item_teach_public_tx_ll).setVisibility(View.VISIBLE);

        } else if (courseType == 3 || courseType == 5) { //我的课
            // Both this branch and getConvertView call getItemViewType for the position. The ids
            // written here therefore match the inflated layout, as long as the item's lessonsType
            // does not change between the two calls.
            if (getItemViewType(position) == viewTypePublic) {
                holder.setText(R.id.item_teach_public_title, title);
                holder.setText(R.id.item_teach_public_sub_title, subTitle);
                holder.setText(R.id.item_teach_public_audience, audient);
            } else {
                holder.setText(R.id.item_teach_senior_title, title);
                holder.setText(R.id.item_teach_senior_sub_title, subTitle);
                // For type 3 this text is replaced below by the longer form that includes the
                // watch count, so only type 5 keeps the count-only text.
                holder.setText(R.id.item_teach_senior_audience, "共" + courseNum + "课");
                holder.setText(R.id.item_teach_senior_reward, reward + "");
                holder.setText(R.id.item_teach_senior_comment, audient);
                // For type 5 the badge is made visible on every senior row, whatever isbuy holds.
                if (courseType == 5) {
                    holder.findView(R.id.item_teach_icon_jingpin).setVisibility(View.VISIBLE);
                }

                if (courseType == 3) {
                    holder.setText(R.id.item_teach_senior_audience, audient + "人学过" + " | 共" + courseNum + "课");
                }
            }
        } else if (courseType == 4) {
            if (getItemViewType(position) == viewTypePublic) {
                holder.setText(R.id.item_teach_public_title, title);
                holder.setText(R.id.item_teach_public_sub_title, subTitle);
                holder.setText(R.id.item_teach_public_audience, audient);
                if (TextUtils.isEmpty(comment) || comment.length() <= 10) {
                    holder.setText(R.id.item_teach_public_comment, comment);
                } else {
                    holder.setText(R.id.item_teach_public_comment, comment.substring(0, 10));
                }
            } else {
                holder.setText(R.id.item_teach_senior_title, title);
                holder.setText(R.id.item_teach_senior_sub_title, subTitle);
                // This count uses a different unit word ("节") from the other senior branches
                // ("课").
                holder.setText(R.id.item_teach_senior_audience, "共" + courseNum + "节");
                holder.setText(R.id.item_teach_senior_reward, reward + "");
                holder.setText(R.id.item_teach_senior_comment, audient);
            }
        } else {
            holder.setText(R.id.item_teach_public_title, title);
            holder.setText(R.id.item_teach_public_sub_title, subTitle);
            holder.setText(R.id.item_teach_public_audience, audient);
            if (TextUtils.isEmpty(comment) || comment.length() <= 10) {
                holder.setText(R.id.item_teach_public_comment, comment);
            } else {
                holder.setText(R.id.item_teach_public_comment, comment.substring(0, 10));
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two view types exist only for the mixed course types 3, 4 and 5. All other types use a
        // single layout.
        if (courseType == 3 || courseType == 4|| courseType == 5) {
            return 2;
        }else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (courseType == 3 || courseType == 4|| courseType == 5) {
            // lessonsType 1 maps to the public type and 2 to the senior type. Any other value
            // falls through to public, as does every position for the single-layout types.
            switch (mDataList.get(position).getLessonsType()) {
                case 1:
                    return viewTypePublic;
                case 2:
                    return viewTypeSenior;
            }
        }
        return viewTypePublic;
    }
}
