/*
 * Lists contacts with a name and an avatar: getView inflates contact_list_item only when no row is
 * recycled, keeps its views in a ContactViewHolder stored as the view's tag, and rebinds both
 * fields for the given position on each call.
 */
package com.torsalio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsalio.dao.phoneListDao.Infos;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityMailList;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.widget.PictureView;

import java.util.List;

public class ContactAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<Infos> contacts;

	private ImageLoader imageLoader;

	public ContactAdapter(ActivityMailList activityMailList, List<Infos> contacts, ImageLoader imageLoader) {
		this.contacts = contacts;
		inflater = LayoutInflater.from(activityMailList);
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once; otherwise the holder is read back from the tag.
		if (convertView == null) {
			holder = new ContactViewHolder();
			convertView = inflater.inflate(R.layout.contact_list_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iconView = (PictureView) convertView.findViewById(R.id.user_icon);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}

		if (holder.nameText != null) {
			holder.nameText.setText(contacts.get(position).getUsername());
		}

		// 头像
		String icon = contacts.get(position).getUserphoto();
		// The avatar is requested on every bind, recycled rows included, so a reused row is given
		// this contact's image path rather than keeping the earlier one's.
		String userIconPath = AppCommonUtils.buildFaceImagePath(icon, 0);
		imageLoader.loadImageWithPlaceholder(userIconPath, R.drawable.face_default, 3, holder.iconView);

		return convertView;

	}

	class ContactViewHolder {
		public TextView nameText;
		public PictureView iconView;
	}

}
