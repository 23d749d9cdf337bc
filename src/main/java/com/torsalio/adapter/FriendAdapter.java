/*
 * Shows contact-list entries with an avatar, a login name and a user name. For each entry it picks
 * between a follow button and a followed button by checking the entry's user id against a list of
 * followed ids. Follow clicks go to a caller-supplied TagClickListener, which recovers the row
 * from the position stored as the button's tag, while avatar clicks open that user's home page.
 * Rows are recycled through a holder kept as the view tag.
 */
package com.torsalio.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torsalio.dao.phoneListDao.Infos;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityMailList;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FriendAdapter extends BaseAdapter {

	private static final String TAG = "ContentAdapter";

	private List<Infos> infos;

	private LayoutInflater inflater;

	/**
	 * Ids of users already followed; each entry's user id is parsed to an int before it is
	 * compared against this list.
	 */
	private ArrayList<Integer> followedUserIds;

	private ImageLoader imageLoader;

	private TagClickListener clickListener;

	private Context activity;

	public FriendAdapter(ActivityMailList activity, List<Infos> infos,
			TagClickListener clickListener, ImageLoader imageLoader,
			ArrayList<Integer> followedUserIds) {
		this.infos = infos;
		inflater = LayoutInflater.from(activity);
		this.clickListener = clickListener;
		this.imageLoader = imageLoader;
		this.followedUserIds = followedUserIds;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		FriendViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new FriendViewHolder();
			convertView = inflater.inflate(R.layout.layout_friend_item, null);
			viewHolder.avatar = (CircleImageView) convertView
					.findViewById(R.id.user_icon);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.title);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.name);
			viewHolder.followButton = (Button) convertView
					.findViewById(R.id.btn_follow);
			viewHolder.concernButton = (Button) convertView
					.findViewById(R.id.btn_concern);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FriendViewHolder) convertView.getTag();
		}
		ImageHelper.getInstance().displayFace(activity,
				infos.get(position).getUserphoto(), viewHolder.avatar, 0);

		viewHolder.titleView.setText(infos.get(position).getLoginname());
		viewHolder.nameView.setText(infos.get(position).getUsername());

		// 判断是否关注了该用户
		if (followedUserIds.contains(Integer.parseInt(infos.get(position)
				.getUserid()))) {
			// A followed user gets the followed button shown and the follow button made invisible,
			// which keeps its layout space. userid must be a numeric string, because parseInt
			// throws otherwise.
			viewHolder.followButton.setVisibility(View.INVISIBLE);
			viewHolder.concernButton.setVisibility((View.VISIBLE));
		} else {
			viewHolder.followButton.setVisibility(View.VISIBLE);
			viewHolder.concernButton.setVisibility((View.INVISIBLE));
		}

		viewHolder.followButton.setOnClickListener(clickListener);
		// TagClickListener reads this position back on click, so it is reset on every bind to
		// match the row that a recycled view now shows.
		viewHolder.followButton.setTag(position);
		if (followedUserIds.size() == 0) {
			viewHolder.followButton.setVisibility(View.VISIBLE);
			viewHolder.concernButton.setVisibility(View.INVISIBLE);
		}

		LogUtil.log("本地用户", infos.get(position).getUserid() + "关注用户"
				+ followedUserIds.size());

		viewHolder.avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Guards against the list having shrunk since this row was bound, because position
				// is captured at bind time.
				if (position < infos.size()) {
					 ActivityNavigator.startHeniusHome((Activity) activity,
							Integer.parseInt(infos.get(position).getUserid()));
				}
			}
		});
		return convertView;
	}

	static class FriendViewHolder {
		public CircleImageView avatar;
		public TextView titleView;
		public TextView nameView;
		public Button followButton;
		public Button concernButton;
	}

	// 自定义监听类
	public abstract static class TagClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Precondition: any view this listener is attached to must carry an Integer tag,
			// because the cast fails on null or on another type.
			int position = (Integer) v.getTag();
			myOnClick(position, v);
		}

		/**
		 * Implemented by the caller to act on the row position and the clicked view.
		 */
		public abstract void myOnClick(int position, View v);
	}
}
