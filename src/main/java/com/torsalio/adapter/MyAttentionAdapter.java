/*
 * Lists the consultants the user follows, showing each one's truncated name, face image and, for
 * one consultant type, a verification badge. Rows are recycled through a ViewHolder kept in the
 * view tag, and face images are requested through an ImageLoader passed in by the caller.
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

/**
 * 我的关注主适配器
 */
public class MyAttentionAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Package-private and read on every getCount and getView call, so changes to this list appear
     * once the adapter is notified.
     */
    ArrayList<InvesConsultingListDao> items;
    private ImageLoader listener;

    public MyAttentionAdapter(BaseActivity context, ArrayList<InvesConsultingListDao> items, ImageLoader
            listener) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_attention_plus, null);
            holder = new ViewHolder();

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.icon = (PictureView) convertView.findViewById(R.id.user_icon);
            holder.verifiedIcon = (ImageView) convertView.findViewById(R.id.icon_tougu_renzheng);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A row whose holder or name view is missing is returned as is, without binding any data.
        if (holder == null || holder.name == null) {

        } else {
            final InvesConsultingListDao item = items.get(position);

            // Made visible on every bind because the else branch below may have hidden it on a
            // recycled row; without this a type 2 consultant could reuse a row with the badge
            // gone.
            holder.verifiedIcon.setVisibility(View.VISIBLE);
            holder.name.setText(AppCommonUtils.truncateTitle(item.getConsultingName()));

            String uri = AppCommonUtils
                    .buildFaceImagePath(item.getHeadPhotoAddress(), 0);

            listener.loadImageWithPlaceholder(uri, R.drawable.face_default, 3,
                    holder.icon);
            // Only consultingType 2 shows the badge image; every other type hides it.
            if (item.getConsultingType() == 2) {
                holder.verifiedIcon.setImageResource(R.drawable.v_big_cattle);
            } else {
                holder.verifiedIcon.setVisibility(View.GONE);
            }

        }

        return convertView;
    }

    class ViewHolder {
        TextView name;
        PictureView icon;
        ImageView verifiedIcon;
    }

}
