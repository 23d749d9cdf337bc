/*
 * Lists followed users as rows with a truncated nickname, an avatar loaded through the image
 * loader with a default face placeholder, and an icon toggled by each user's isInterest value. Row
 * views are recycled through a holder stored as the view tag.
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

/**
 * 我的关注用户adapter
 */
public class FollowUserAdapter extends BaseAdapter {
	private ArrayList<UserInfoDao> users;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	
	public FollowUserAdapter(BaseActivity context, ArrayList<UserInfoDao> users,
			ImageLoader imageLoader) {
		this.users = users;
		this.imageLoader = imageLoader;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int pos) {
		return users.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The row id is just the position.
		return pos;
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		FollowUserViewHolder holder = null;
		if (v == null) {
			v = inflater.inflate(R.layout.item_my_attention_plus, null);
			holder = new FollowUserViewHolder();
			holder.nameView = (TextView) v.findViewById(R.id.name);
			holder.icon = (PictureView) v.findViewById(R.id.user_icon);
			holder.authIcon = (ImageView) v.findViewById(R.id.icon_tougu_renzheng);
			v.setTag(holder);
		} else {
			holder = (FollowUserViewHolder) v.getTag();
		}
		// A recycled view with no tag, or a holder missing its name view, is returned as is
		// without binding any data.
		if (holder == null)
			return v;
		if (holder.nameView == null)
			return v;
		UserInfoDao model = users.get(pos);
		holder.nameView.setText(AppCommonUtils.truncateTitle(model.getNick()));
		
		String iconUrl = AppCommonUtils.buildFaceImagePath(model.getIconUrl(), 0);
		imageLoader.loadImageWithPlaceholder(iconUrl, R.drawable.face_default,
				3, holder.icon);

		// The icon shows only when isInterest is exactly "0"; any other string hides it. The value
		// must not be null, because equals is called on it.
		if (model.getIsInterest().equals("0")) {
			AppCommonUtils.showView(holder.authIcon);
		} else {
			AppCommonUtils.hideView(holder.authIcon);
		}
		return v;
	}

	class FollowUserViewHolder {
		TextView nameView;
		PictureView icon;
		ImageView authIcon;
	}
}
