/*
 * Turns monthly fan-ranking entries into rows with avatar, nickname and a count followed by 次. The
 * rank comes from the row position, so the list order decides the rank shown. The first three rows
 * show a medal image, orange count text and their own avatar border color; later rows show their
 * rank number and black count text. Avatars load through ImageLoader with a default face, and its
 * finish callback refreshes the list.
 */
package com.torsalio.ui.living;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.base.BaseFragment;
import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.FansMonthRankingSonDao;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.tgw.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 粉丝月榜数据适配器
 */
public class FansRankingAdapter extends ViewHolderAdapter<FansMonthRankingSonDao> implements FinishCallback {

    private ImageLoader imageLoader;
    /**
     * Fragment host; every color in bindConvertView is read from its resources.
     */
    private BaseFragment listener;

    public FansRankingAdapter(List<FansMonthRankingSonDao> mDataList, BaseFragment listener) {
        super(mDataList);
        this.imageLoader = new ImageLoader(listener, this);
        this.listener = listener;
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A new row is inflated on each call; the passed convertView is not reused.
        convertView = inflater.inflate(R.layout.item_live_room_fans_monlist, null);
        return convertView;
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
        FansMonthRankingSonDao monthRankingSon = mDataList.get(position);
        String userImageUrl = monthRankingSon.getHeadPhotoAddress(); // 用户头像获取的URL
        String userName = monthRankingSon.getNikName();             // 用户 昵称
        // Example: a pay count of 8 gives "8次".
        String times = String.format("%s次", String.valueOf(monthRankingSon.getPaycount())); //用户获得次数
        CircleImageView userImageView = (CircleImageView) holder.findView(R.id.item_live_room_fans_monlist_icon);
        // - 前三名展示图片和修改颜色，其他展示名次
        if (position == 0) {
            holder.findView(R.id.item_live_room_fans_monlist_noun_icon).setVisibility(View.VISIBLE);
            holder.findView(R.id.item_live_room_fans_monlist_noun).setVisibility(View.GONE);
            ((ImageView) holder.findView(R.id.item_live_room_fans_monlist_noun_icon)).setImageResource(R.drawable.new_live_room_one);
            ((TextView) holder.findView(R.id.item_live_room_fans_monlist_playing_times)).setTextColor(
                    listener.getResources().getColor(R.color.color_ff8830));
            holder.findView(R.id.divie_part).setVisibility(View.GONE);
            userImageView.setBorderColor(listener.getResources().getColor(R.color.color_ffd131));
        } else if (position == 1) {
            holder.findView(R.id.item_live_room_fans_monlist_noun_icon).setVisibility(View.VISIBLE);
            holder.findView(R.id.item_live_room_fans_monlist_noun).setVisibility(View.GONE);
            ((ImageView) holder.findView(R.id.item_live_room_fans_monlist_noun_icon)).setImageResource(R.drawable.new_live_room_two);
            ((TextView) holder.findView(R.id.item_live_room_fans_monlist_playing_times)).setTextColor(
                    listener.getResources().getColor(R.color.color_ff8830));
            userImageView.setBorderColor(listener.getResources().getColor(R.color.color_cdd8da));
        } else if (position == 2) {
            holder.findView(R.id.item_live_room_fans_monlist_noun_icon).setVisibility(View.VISIBLE);
            holder.findView(R.id.item_live_room_fans_monlist_noun).setVisibility(View.GONE);
            ((ImageView) holder.findView(R.id.item_live_room_fans_monlist_noun_icon)).setImageResource(R.drawable.new_live_room_three);
            ((TextView) holder.findView(R.id.item_live_room_fans_monlist_playing_times)).setTextColor(
                    listener.getResources().getColor(R.color.color_ff8830));
            userImageView.setBorderColor(listener.getResources().getColor(R.color.color_eaa567));
        } else {
            // From position 3 on the rank text is position + 1 (position 3 shows 4), with black
            // count text, a transparent white border and the divider shown.
            holder.findView(R.id.item_live_room_fans_monlist_noun_icon).setVisibility(View.GONE);
            holder.findView(R.id.item_live_room_fans_monlist_noun).setVisibility(View.VISIBLE);
            holder.setText(R.id.item_live_room_fans_monlist_noun, String.valueOf(position + 1));
            ((TextView) holder.findView(R.id.item_live_room_fans_monlist_playing_times)).setTextColor(
                    listener.getResources().getColor(R.color.standard_black));
            userImageView.setBorderColor(listener.getResources().getColor(R.color.color_transparency_white_100));
            holder.findView(R.id.divie_part).setVisibility(View.VISIBLE);
        }
        // Name and count text are set after the branch, so the count keeps the color chosen above.
        holder.setText(R.id.item_live_room_fans_monlist_name, userName).setText(R.id.item_live_room_fans_monlist_playing_times, times);
        TextView nounText = (TextView) holder.findView(R.id.item_live_room_fans_monlist_noun);
        nounText.getPaint();
        // 加载图片
        imageLoader.loadImageWithPlaceholder(userImageUrl, R.drawable.face_default, 3, userImageView);
    }

    /**
     * 实现图片加载回调，加载图片后刷新列表
     */
    @Override
    public void onFinish(Object data) {
        // Rebinds all rows after each avatar load.
        notifyDataSetChanged();
    }
}
