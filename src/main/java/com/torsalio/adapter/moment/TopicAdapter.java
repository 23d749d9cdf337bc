/*
 * Binds topic entries to a recycler list. Each row shows the topic name wrapped in '#' marks over
 * its cover image, and tapping the row opens the topic detail screen for that name. The context
 * passed in is kept for image loading and navigation.
 */
package com.torsalio.adapter.moment;

import android.content.Context;
import android.view.View;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torsalio.base.BaseRecyclerAdapter;
import com.torsalio.dao.moment.topic.TopicDetailBean;
import com.torsalio.holder.RecyclerHolder;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.widget.image.ImageHelper;

import java.util.List;

/**
 * 话题适配器
 */
public class TopicAdapter extends BaseRecyclerAdapter<TopicDetailBean> {
	private Context context;

	public TopicAdapter(Context context, List<TopicDetailBean> data) {
		super(context, R.layout.item_recycler_topic, data);
		this.context = context;
	}

	@Override
	public void bindItem(RecyclerHolder holder, final TopicDetailBean topic,
			int pos) {
		// The name is wrapped on both sides, so a topic named 'stocks' shows as '#stocks#'. String
		// concatenation turns a null name into '#null#'.
		holder.setText(R.id.tv_topic_name, "#" + topic.getSessName() + "#");
		RoundedImageView iv_bg = (RoundedImageView) holder.findView(R.id.iv_bg);
		String cover_pic = topic.getSessCover();
		ImageHelper.getInstance().displayInternal(context, cover_pic, iv_bg,
				2, R.drawable.default_bg_img,
				R.drawable.icon_bg_topic_cover_default);

		// The listener is replaced on every bind, so a recycled row always navigates with the
		// topic it currently shows.
		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityNavigator.startTopicDetails(context,topic.getSessName());
			}
		});
		
	}

	/**
	 * 获取item类型
	 * 
	 * @param pos
	 */
	@Override
	public int getItemLayoutType(int pos) {
		// Every position returns the same value from the base class.
		return nullLayoutType;
	}

}
