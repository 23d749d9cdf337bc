/*
 * Binds a list of consulting entries to list rows, one row per entry, each showing a shortened
 * name, a verification badge and an avatar loaded through the ImageLoader passed in. Rows are
 * recycled through a view holder stored as the row's tag. The adapter reads the caller's list
 * directly, so count and content follow that list as it stands when the list view asks.
 */
package com.torsalio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.dao.InvestmentDao.InvesConsultingListDao;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;

public class ConsultingAttentionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<InvesConsultingListDao> consultingList;
	private ImageLoader imageLoader;

	public ConsultingAttentionAdapter(BaseActivity activity, ArrayList<InvesConsultingListDao> consultingList,
			ImageLoader imageLoader) {
		super();
		this.consultingList = consultingList;
		this.imageLoader = imageLoader;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return consultingList.size();
	}

	@Override
	public Object getItem(int position) {
		return consultingList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConsultingViewHolder viewHolder = null;
		if (convertView == null) {
			// Passing a null parent means layout params declared on the layout's root are not
			// resolved against the list.
			convertView = inflater.inflate(R.layout.item_my_attention_plus, null);
			viewHolder = new ConsultingViewHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
			viewHolder.avatarView = (PictureView) convertView.findViewById(R.id.user_icon);
			viewHolder.verifiedIcon = (ImageView) convertView.findViewById(R.id.icon_tougu_renzheng);
			// The badge starts hidden when the row is inflated, and every successful bind below
			// makes it visible again.
			viewHolder.verifiedIcon.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ConsultingViewHolder) convertView.getTag();
		}
		// A recycled view with no tag gives a null holder; such a view, or a layout lacking the
		// name view, is returned without binding any data.
		if (viewHolder == null || viewHolder.nameView == null) {
			return convertView;
		}
		InvesConsultingListDao dao = consultingList.get(position);
		viewHolder.verifiedIcon.setVisibility(View.VISIBLE);
		viewHolder.nameView.setText(AppCommonUtils.truncateTitle(dao.getConsultingName()));
		// The second argument 0 goes to the path builder unchanged; face_default is the
		// placeholder drawable for the load.
		String imgPath = AppCommonUtils.buildFaceImagePath(dao.getHeadPhotoAddress(), 0);
		imageLoader.loadImageWithPlaceholder(imgPath, R.drawable.face_default, 3, viewHolder.avatarView);
		return convertView;
	}

	class ConsultingViewHolder {
		TextView nameView;
		PictureView avatarView;
		ImageView verifiedIcon;
	}
}
