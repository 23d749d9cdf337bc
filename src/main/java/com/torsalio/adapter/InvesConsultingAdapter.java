/*
 * Feeds an AdapterView with investment consultant entries. Each row shows a truncated name, an
 * avatar loaded through the supplied ImageLoader and a verified badge that is always visible.
 * getView follows the holder pattern: on first use it inflates the row and caches its child views
 * in a ConsultingViewHolder tag, and recycled rows read them back from that tag. Count, item and
 * id are taken straight from the caller's list by position.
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

public class InvesConsultingAdapter extends BaseAdapter {


    private ArrayList<InvesConsultingListDao> users;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    /**
     * The activity is used only to obtain the LayoutInflater; the list and the image loader are
     * kept as given.
     */
    public InvesConsultingAdapter(BaseActivity activity, ArrayList<InvesConsultingListDao> users, ImageLoader imageLoader) {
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

        // The position doubles as the id, so ids shift whenever entries are inserted or removed.
        return position;
    }

    /**
     * Caches the row's child views so recycled rows skip repeated findViewById calls.
     */
    class ConsultingViewHolder {

        PictureView icon;
        ImageView verifiedIcon;
        TextView nameView;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ConsultingViewHolder viewHolder;


        if (convertView == null) {
            viewHolder = new ConsultingViewHolder();
            // Inflates with a null parent, so parent-supplied layout params are not applied to the
            // row root.
            convertView = inflater.inflate(R.layout.item_my_attention_plus, null);

            viewHolder.icon = (PictureView) convertView.findViewById(R.id.user_icon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            viewHolder.verifiedIcon = (ImageView) convertView.findViewById(R.id.icon_tougu_renzheng);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ConsultingViewHolder) convertView.getTag();
        }


        // Binding is skipped, and the row returned unchanged, when the tag is missing or the name
        // view was not found in the layout.
        if (viewHolder != null && viewHolder.nameView != null) {

            InvesConsultingListDao userInfo = users.get(position);
            // The badge is made visible and given the v_inves drawable on every bind, so it never
            // depends on the entry.
            viewHolder.verifiedIcon.setVisibility(View.VISIBLE);
            viewHolder.nameView.setText(AppCommonUtils.truncateTitle(userInfo.getConsultingName()));
            // The raw head-photo address goes through buildFaceImagePath before loading, and
            // face_default is passed as the placeholder.
            String iconPath = AppCommonUtils.buildFaceImagePath(userInfo.getHeadPhotoAddress(), 0);
            imageLoader.loadImageWithPlaceholder(iconPath, R.drawable.face_default, 3, viewHolder.icon);
            viewHolder.verifiedIcon.setImageResource(R.drawable.v_inves);

        }

        return convertView;
    }
}
