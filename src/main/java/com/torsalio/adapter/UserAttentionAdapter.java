/*
 * Lists followed users, each with a truncated nickname, an avatar loaded through the supplied
 * ImageLoader and a badge whose visibility depends on the interest flag. getView inflates
 * item_my_attention_plus only when no recycled row is offered, caches its views in a
 * UserViewHolder tag, and reads them back for recycled rows. Count, item and id come straight from
 * the caller's list by position.
 */
package com.torsalio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;

public class UserAttentionAdapter extends BaseAdapter {

	private ArrayList<UserInfoDao> users;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	/**
	 * The activity is used only to obtain the LayoutInflater; the list and the image loader are
	 * kept as passed.
	 */
	public UserAttentionAdapter(BaseActivity activity, ArrayList<UserInfoDao> users, ImageLoader imageLoader) {
		this.users = users;
		this.inflater = LayoutInflater.from(activity);
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Ids equal positions, so they shift when users are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		UserViewHolder viewHolder;

		if (convertView == null) {
			// Inflates with a null parent, so layout params from the parent are not applied to the
			// row root.
			convertView = inflater.inflate(R.layout.item_my_attention_plus, null);
			viewHolder = new UserViewHolder();

			viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
			viewHolder.icon = (PictureView) convertView.findViewById(R.id.user_icon);
			viewHolder.verifiedIcon = (ImageView) convertView.findViewById(R.id.icon_tougu_renzheng);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (UserViewHolder) convertView.getTag();
		}
		// Binding is skipped, and the row returned as it is, when the tag is missing or the name
		// view is absent from the layout.
		if (viewHolder != null && viewHolder.nameView != null) {
			UserInfoDao userInfo = users.get(position);
			viewHolder.nameView.setText(AppCommonUtils.truncateTitle(userInfo.getNick()));
			// The raw icon URL goes through buildFaceImagePath, and face_default is passed as the
			// placeholder.
			String iconPath = AppCommonUtils.buildFaceImagePath(userInfo.getIconUrl(), 0);
			imageLoader.loadImageWithPlaceholder(iconPath, R.drawable.face_default, 3, viewHolder.icon);
			// Only the exact string "0" shows the badge; any other value hides it, and a null flag
			// throws NullPointerException because equals is called on it.
			if (userInfo.getIsInterest().equals("0")) {
				AppCommonUtils.showView(viewHolder.verifiedIcon);
			} else {
				AppCommonUtils.hideView(viewHolder.verifiedIcon);
			}
		}

		return convertView;
	}

	/**
	 * Holds the row's three child views so recycled rows reuse them without another lookup.
	 */
	public class UserViewHolder {

		public PictureView icon;
		public TextView nameView;
		public ImageView verifiedIcon;

	}

}
