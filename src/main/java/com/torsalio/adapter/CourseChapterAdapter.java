/*
 * Binds course chapter entries to rows that show a title, a description, a play icon, a status
 * label and an interactive button, varying by whether the chapter is live and by its live state.
 * One row, chosen through setSelectedPosition, is drawn with a bold title and current-play icons,
 * and only that row's interactive button opens the live room. The selection is a plain field read
 * both during binding and at click time, so the list must be redrawn after it changes for rows to
 * reflect it.
 */
package com.torsalio.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.PlayRoomDao;
import com.torsalio.dao.TeachCourseChapterDao;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityLivePlayerBuffer;
import com.torsalio.utils.DateTimeUtils;

import java.util.List;

public class CourseChapterAdapter extends ViewHolderAdapter<TeachCourseChapterDao.DataBean.InfoBean> {
    private Context context;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is treated as selected until
     * setSelectedPosition is called.
     */
    private int selectedPosition;
    public CourseChapterAdapter(Context context, List<TeachCourseChapterDao.DataBean.InfoBean> dataList) {
        super(dataList);
        this.context = context;
    }
    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row with no parent attached; the passed convertView is not reused here.
        return LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_senior_course_details, null);
    }


    @Override
    protected void bindConvertView(final ViewHolder holder, final int position, View convertView, ViewGroup parent) {
        // Each bind sets the views its matching branch touches. For a playType other than 1 or 2,
        // or a live state outside 0 to 2, the icon, status and interactive views are left as this
        // bind found them.
        final TeachCourseChapterDao.DataBean.InfoBean item = mDataList.get(position);
        String chapterName = item.getChapterName();   //课程的title
        String description = item.getDescription();   //课程简介
        String trailersTime = item.getTrailersTime();  //直播的预告时间
        int playType = item.getPlayType();
        //设置视频标题,播放状态等

        holder.setText(R.id.item_senior_course_sub_title, description);

        TextView senior_course_title = (TextView) holder.findView(R.id.item_senior_course_title);
        ImageView play_icon = (ImageView) holder.findView(R.id.item_senior_play_icon);


        TextView tv_interactive = (TextView) holder.findView(R.id.tv_interactive);
        TextView tv_status = (TextView) holder.findView(R.id.tv_status);
        RelativeLayout rl_interactive = (RelativeLayout)holder.findView(R.id.rl_interactive);
        // playType 1 keeps the bare chapter name; any other value, not only 2, gets the live
        // suffix appended.
        senior_course_title.setText(chapterName+(playType==1?"":"[直播]"));
        TextPaint paint = senior_course_title.getPaint();

        //点击进入对应的直播间
        tv_interactive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // position and selectedPosition are compared when the click happens, not when the
                // row was bound, so a row that is no longer selected ignores clicks even if it has
                // not been redrawn.
                if(position == selectedPosition){
                    int topicID = item.getTopicID();
                    int servcieId = item.getUserID();
                    if(topicID!=0){
                        PlayRoomDao listSeniorCourseDao = new PlayRoomDao();
                        listSeniorCourseDao.setLiveID(topicID);
                        listSeniorCourseDao.setServiceId(servcieId);
                        // context must be an Activity: the constructor accepts any Context, but
                        // this cast fails otherwise. A topic id of 0 skips the launch entirely.
                        ActivityLivePlayerBuffer.launch((Activity)context,listSeniorCourseDao);
                    }

                }

            }
        });
        if (position == selectedPosition){
            //根据所要播放的视频的类型来设置几种显示状态
            
            paint.setFakeBoldText(true); // 加粗
            switch (playType) {
                case 1://非直播
                    play_icon.setImageResource(R.drawable.icon_dangqianplay);
                    rl_interactive.setVisibility(View.GONE);
                    tv_status.setVisibility(View.GONE);
                    break;
                case 2://直播
                    int liveState = item.getLiveState();


                    // State 0 shows the scheduled start. The same block appears unchanged in the
                    // unselected branch, so selection does not affect a not-yet-started live
                    // chapter apart from the bold title.
                    if(liveState == 0){
                        play_icon.setImageResource(R.drawable.icon_trailer_play);


                        // Placeholder kept when trailersTime is empty or is not a whole number;
                        // for example, a value with a decimal point makes parseLong throw, and the
                        // catch leaves this text in place.
                        String beginTime = "------";
                        if(!TextUtils.isEmpty(trailersTime)){
                            try {
                                // trailersTime is parsed as a long and passed to the label
                                // formatter as is.
                                long start = Long.parseLong(trailersTime);
                                beginTime = DateTimeUtils.toMonthDayTimeLabel(start);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        tv_status.setText("开播时间:" + beginTime);
                        tv_status.setVisibility(View.VISIBLE);

                        tv_status.setBackgroundResource(R.drawable.bg_to_playtime_bg);
                        rl_interactive.setVisibility(View.GONE);

                        tv_status.setTextColor(Color.parseColor("#66abfc"));
                    }else if(liveState == 1){
                        // State 1 shows the status label and the interactive button together.
                        // States 1 and 2 differ from the unselected branch only in the icon and,
                        // for state 2, the button background.
                        play_icon.setImageResource(R.drawable.icon_dangqianplay);
                        tv_status.setBackgroundResource(R.drawable.bg_to_living_bg);
                        rl_interactive.setVisibility(View.VISIBLE);
                        tv_status.setVisibility(View.VISIBLE);
                        tv_interactive.setBackgroundResource(R.drawable.icon_to_interactive_press);
                        tv_status.setText("正在直播");
                        tv_status.setTextColor(Color.parseColor("#F04040"));
                    }else if(liveState==2){
                        // State 2 hides the status label but keeps the interactive button, using
                        // the pressed replay background in the selected row.
                        play_icon.setImageResource(R.drawable.icon_dangqianplay);
                        rl_interactive.setVisibility(View.VISIBLE);
                        tv_interactive.setBackgroundResource(R.drawable.icon_to_replay_press);
                        tv_status.setVisibility(View.GONE);
                    }

                    break;
            }


        } else {
            // Unselected rows mirror the selected logic but use the non-current icon and, for
            // state 2, the normal replay background.
            paint.setFakeBoldText(false); // 不加粗
            switch (playType) {
                case 1://非直播
                    play_icon.setImageResource(R.drawable.icon_non_dangqianplay);
                    rl_interactive.setVisibility(View.GONE);
                    tv_status.setVisibility(View.GONE);
                    break;
                case 2://直播

                    int liveState = item.getLiveState();
                    if(liveState==0){
                        play_icon.setImageResource(R.drawable.icon_trailer_play);

                        String beginTime = "------";
                        if(!TextUtils.isEmpty(trailersTime)){
                            try {
                                long start = Long.parseLong(trailersTime);
                                beginTime = DateTimeUtils.toMonthDayTimeLabel(start);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        tv_status.setText("开播时间:" + beginTime);
                        tv_status.setVisibility(View.VISIBLE);

                        tv_status.setBackgroundResource(R.drawable.bg_to_playtime_bg);
                        rl_interactive.setVisibility(View.GONE);
                        tv_status.setTextColor(Color.parseColor("#66abfc"));
                    }else if(liveState==1){
                        play_icon.setImageResource(R.drawable.icon_non_dangqianplay);
                        tv_status.setBackgroundResource(R.drawable.bg_to_living_bg);
                        rl_interactive.setVisibility(View.VISIBLE);
                        tv_status.setVisibility(View.VISIBLE);
                        tv_interactive.setBackgroundResource(R.drawable.icon_to_interactive_press);
                        tv_status.setText("正在直播");
                        tv_status.setTextColor(Color.parseColor("#F04040"));
                    }else if(liveState==2){
                        play_icon.setImageResource(R.drawable.icon_non_dangqianplay);
                        rl_interactive.setVisibility(View.VISIBLE);
                        tv_interactive.setBackgroundResource(R.drawable.icon_to_replay_nomal);
                        tv_status.setVisibility(View.GONE);
                    }

                    break;
            }

        }

    }

    private boolean isBeforeNow(String beginAt) {
        // The current time is formatted with the same yyyyMMddHHmmss pattern and parsed back, so
        // both sides are compared at that pattern's one-second resolution.
        String format = DateTimeUtils.formatNow("yyyyMMddHHmmss");
        long parseToMillis = DateTimeUtils.parseToMillis(beginAt, "yyyyMMddHHmmss");
        long now = DateTimeUtils.parseToMillis(format, "yyyyMMddHHmmss");
        // Returns true when beginAt equals the current second as well as when it is earlier.
        return parseToMillis <= now;
    }



    /**
     * Only stores the index and does not refresh rows, so the caller must trigger a redraw for the
     * bold state, the icons and the click gate to move.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

}
