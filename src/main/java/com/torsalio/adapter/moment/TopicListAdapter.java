/*
 * Renders the full topic list. Each row shows a cover image, the topic name wrapped in '#' marks,
 * and its description. Tapping a row opens topic details by name, using the Activity given to the
 * constructor.
 */
package com.torsalio.adapter.moment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.moment.topic.TopicDetailBean;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.widget.image.ImageHelper;

import java.util.List;

public class TopicListAdapter extends ViewHolderAdapter<TopicDetailBean> {

    /**
     * Used both to load cover images and to start the topic details screen.
     */
    private Activity activity;

    public TopicListAdapter(List<TopicDetailBean> list, Activity activity) {
        super(list);
        this.activity = activity;
    }

    @Override
    protected View getConvertView(int position, View item, ViewGroup parent) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_topic, null);
        return convertView;

    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View item, ViewGroup parent) {
       final TopicDetailBean topicDetailBean = mDataList.get(position);
        //话题图片
        ImageView iv_topic = holder.findView(R.id.iv_topic);
        //话题的名字
        TextView tv_tipic_name = holder.findView(R.id.tv_tipic_name);
        //话题描述
        TextView tv_topic_decription = holder.findView(R.id.tv_topic_decription);
        String sessCover = topicDetailBean.getSessCover();
        // The cover URL is loaded with two fallback drawables, so an empty or failed cover still
        // shows an image.
        ImageHelper.getInstance().displayInternal(activity, sessCover, iv_topic, 0, R.drawable.default_bg_img , R.drawable.icon_bg_topic_cover_default);
        // Wraps the name in hash marks, so the name "abc" is shown as "#abc#".
        tv_tipic_name.setText("#"+topicDetailBean.getSessName()+"#");
        tv_topic_decription.setText(topicDetailBean.getSessDetails());
        //跳转到话题详情
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The topic name, not an ID, identifies the topic to the details screen.
                ActivityNavigator.startTopicDetails(activity,topicDetailBean.getSessName());

            }
        });
    }
}
