/*
 * Binds live-room entries to list rows, picking one of three row layouts and a matching set of
 * binders by the style given at construction. getConvertView inflates a fresh row for that style,
 * and bindConvertView fills it from the entry at the same position. Every style gets a cover image
 * and a state badge. STYLE_INVEST adds a presenter line and a type label. The other styles add
 * type text, participant count, avatar, status dot, divider, lock icon and room name. The adapter
 * hands itself to its ImageLoader as the finish callback, and onFinish redraws the whole list.
 */
package com.torsalio.ui.living;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.QueryLiveRoomListSonDao;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 直播的adapter
 */
public class LivingRoomListAdapter extends ViewHolderAdapter<QueryLiveRoomListSonDao> implements FinishCallback {

    private static final String TAG = LivingRoomListAdapter.class.getSimpleName();
    private BaseActivity activity;

    private ImageLoader helper;
    private boolean mengVisible = false;//是否显示蒙层
    private boolean dotVisible = true;//是否显示dot
    private Bitmap bitmap;
    /**
     * Read on every inflate and bind; it picks the layout, which binders run and which drawable
     * set the state badge uses.
     */
    private int style = 0;//风格
    public static final int STYLE_DEFAULT = 0;//默认的风格
    public static final int STYLE_INVEST = 1;//投顾的风格
    public static final int STYLE_INVEST_LIST = 2;//投顾列表的风格

    /**
     * Leaves style at STYLE_DEFAULT; the ImageLoader receives this adapter as its FinishCallback,
     * which is how onFinish gets called.
     */
    public LivingRoomListAdapter(List<QueryLiveRoomListSonDao> datas, BaseActivity activity) {
        super(datas);
        this.activity = activity;
        this.helper = new ImageLoader(this.activity, this);
    }

    /**
     * Same as the two-argument form but with an explicit style, expected to be one of the STYLE_
     * constants.
     */
    public LivingRoomListAdapter(List<QueryLiveRoomListSonDao> datas, BaseActivity activity, int style) {
        super(datas);
        this.activity = activity;
        this.helper = new ImageLoader(this.activity, this);
        this.style = style;
    }

    /**
     * Always inflates a new row and ignores the convertView argument. Inflating with a null parent
     * means the layout root's own layout_ attributes are not applied.
     */
    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        if (this.style == STYLE_INVEST) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_living_list_new_for_invest_new_part, null);
        } else if (this.style == STYLE_INVEST_LIST) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_living_list_for_invest_list,null);
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_living_list_new, null);
        }
        return convertView;
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
        QueryLiveRoomListSonDao data = mDataList.get(position);
        int staus = data.getState();
        int type = data.getBroadcastType();
        data.getServiceID();
        String nickName = data.getNikName();
        String icon = data.getHeadPhotoAddress();
        data.getBroadcastRoomID();
        String liveName = data.getTopic();
        data.getNotice();//通告
        data.getLastBroadCastTime();
        data.getHotRate();
        int allPeople = data.getJoinCount();
        data.getRecommend();

        String imgUrl = data.getConvPic();//封面图片
        loadCover(holder, position, imgUrl);
        bindStateBackground(holder, staus);
        // STYLE_INVEST rows show only the presenter line, topic and type label; every other style
        // value, including STYLE_INVEST_LIST, goes through the fuller else branch.
        if (style == STYLE_INVEST) {
            holder.setText(R.id.tv_living_name, "主讲投顾:" + nickName).setText(R.id.tv_living_description, liveName);
            bindTypeLabel(holder, type);
        } else {
            bindTypeText(holder, type);
            bindParticipantCount(holder,allPeople);
            loadHeadIcon(holder, icon);
            bindDotColor(holder, staus);
            bindDivider(holder, position);
            bindLockState(holder, position);
            holder.setText(R.id.tv_living_description, liveName);
            //投顾roomType0默认显示  1 取消显示直播间 直接显示名字
            String showLiveName = nickName + "直播室";
            // A liveRoomType of exactly "1" shows the bare nickname, while null, empty, "0" or any
            // other value keeps the suffix. For example, nickname "abc" with type "1" gives "abc",
            // and with type "2" gives "abc直播室".
            QueryLiveRoomListSonDao.ExtendDao extendDao = data.getExtendDao();
            if(extendDao != null){
                String liveRoomType = extendDao.getLiveRoomType();
                if(!TextUtils.isEmpty(liveRoomType) && !liveRoomType.equals("0")){//有这个值,容错 不等0显示直播间
                    if(liveRoomType.equals("1")){
                        showLiveName = nickName;
                    }
                }
            }
            // An empty or null nickname shows "--" whatever liveRoomType says; otherwise the label
            // would be only the suffix or begin with "null".
            if (TextUtils.isEmpty(nickName)) {
                holder.setText(R.id.tv_living_name, "--");
            } else {
                holder.setText(R.id.tv_living_name, showLiveName);
            }
        }

    }

    /**
     * Reads the row's seqExtend text as a JSON object that must hold both PassWord and ViewType. A
     * missing key or malformed text raises JSONException, which is handled by hiding the lock
     * icon. For example, {"PassWord":"","ViewType":"1"} shows the icon.
     */
    public void bindLockState(final ViewHolder holder, int position) {
        QueryLiveRoomListSonDao queryLiveRoomListGroupDao = mDataList.get(position);
        String strExtend = queryLiveRoomListGroupDao.getSeqExtend();
        JSONTokener json = new JSONTokener(strExtend);
        try {
            JSONObject jsonObj = (JSONObject) json.nextValue();
            String password = jsonObj.getString("PassWord");
            String strState = jsonObj.getString("ViewType");
            // An empty ViewType counts as 0, meaning open. Otherwise the string is parsed as an
            // int, so "1" locks and "0" or "2" leave the icon hidden.
            int state = AppCommonUtils.isEmptyString(strState) ? 0 : Integer.parseInt(strState);
            LogUtil.log(TAG, "第" + position + "位，加锁 = " + state);
            //0开放，1加锁
            if (state == 1) {
                holder.findView(R.id.live_room_lock).setVisibility(View.VISIBLE);
            } else {
                holder.findView(R.id.live_room_lock).setVisibility(View.GONE);
            }
            // 密码不写入日志，只标明是否设置
            LogUtil.log(TAG, "类型得到 PassWord = " + (TextUtils.isEmpty(password) ? "" : "******") + ",ViewType = " + state);
        } catch (JSONException e) {
            LogUtil.log(TAG, "doOnQuerySuccess 解json异常 = " + e.toString());
            // Any parse failure leaves the room shown as unlocked.
            holder.findView(R.id.live_room_lock).setVisibility(View.GONE);
        }
    }

    private void loadCover(final ViewHolder holder, final int position, final String imgUrl) {
        final ImageView imageView = (ImageView) holder.findView(R.id.iv_bg);
        ImageHelper.getInstance().displayDirect(activity, imgUrl, imageView, 2,
                R.drawable.new_live_room_list_default_icon, R.drawable.new_live_room_list_default_icon);
    }

    // 按直播状态和风格设置状态背景
    private void bindStateBackground(ViewHolder holder, int state) {
        ImageView ivState = (ImageView) holder.findView(R.id.iv_living_state);
        Resources resources = activity.getResources();
        // States 1 and 4 get the live badge; 2, 3 and any other value get the ended badge. Within
        // each case STYLE_DEFAULT and STYLE_INVEST have their own drawables, and every other style
        // value uses the invest-list set.
        if (state == 1) {
            if (this.style == STYLE_DEFAULT) {
                ivState.setBackgroundResource(R.drawable.bg_living);
            } else if (this.style == STYLE_INVEST) {
                ivState.setBackgroundResource(R.drawable.invest_living);
            } else {
                ivState.setBackgroundResource(R.drawable.activity_ivest_liveing);
            }
        } else if (state == 2) {
            if (this.style == STYLE_DEFAULT) {
                ivState.setBackgroundResource(R.drawable.bg_living_end);
            } else if (this.style == STYLE_INVEST) {
                ivState.setBackgroundResource(R.drawable.invest_living_history);
            } else {
                ivState.setBackgroundResource(R.drawable.activity_ivest_back);
            }
        } else if (state == 3) {
            if (this.style == STYLE_DEFAULT) {
                ivState.setBackgroundResource(R.drawable.bg_living_end);
            } else if (this.style == STYLE_INVEST) {
                ivState.setBackgroundResource(R.drawable.invest_living_history);
            } else {
                ivState.setBackgroundResource(R.drawable.activity_ivest_back);
            }
        } else if (state == 4) {
            if (this.style == STYLE_DEFAULT) {
                ivState.setBackgroundResource(R.drawable.bg_living);
            } else if (this.style == STYLE_INVEST) {
                ivState.setBackgroundResource(R.drawable.invest_living);
            } else {
                ivState.setBackgroundResource(R.drawable.activity_ivest_liveing);
            }
        } else { //默认
            if (this.style == STYLE_DEFAULT) {
                ivState.setBackgroundResource(R.drawable.bg_living_end);
            } else if (this.style == STYLE_INVEST) {
                ivState.setBackgroundResource(R.drawable.invest_living_history);
            } else {
                ivState.setBackgroundResource(R.drawable.activity_ivest_back);
            }
        }
    }

    /**
     * Picks red for states 1 and 4 and the muted time color for all others, but only STYLE_DEFAULT
     * shows it. Other styles set the dot INVISIBLE, so it keeps its space in the row. Since
     * STYLE_INVEST never calls this method, the hiding branch applies to STYLE_INVEST_LIST.
     */
    private void bindDotColor(ViewHolder holder, int state) {
        CircleImageView civDot = (CircleImageView) holder.findView(R.id.civ_dot);
        Resources resources = activity.getResources();
        int dotColor = state == 1 ? resources.getColor(R.color.red)
                : state == 2 ? resources.getColor(R.color.new_live_room_user_time)
                : state == 3 ? resources.getColor(R.color.new_live_room_user_time)
                : state == 4 ? resources.getColor(R.color.red)
                : resources.getColor(R.color.new_live_room_user_time);
        if (this.style == STYLE_DEFAULT) {
            civDot.setImageDrawable(new ColorDrawable(dotColor));
        } else {
            civDot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the divider under the last row and shows it elsewhere; with getCount() of 5, only
     * position 4 is hidden. STYLE_INVEST_LIST rows keep the divider as inflated.
     */
    private void bindDivider(ViewHolder holder, int position) {
        if (this.style != STYLE_INVEST_LIST) {
            if (position == getCount() - 1) {
                holder.setGone(R.id.view_divide);
            } else {
                holder.setVisible(R.id.view_divide);
            }
        }
    }

    /**
     * Takes the context from the row view rather than from the activity field.
     */
    private void loadHeadIcon(ViewHolder holder, String imgUrl) {
        CircleImageView civIcon = (CircleImageView) holder.findView(R.id.civ_icon);
        Context context = holder.itemView.getContext();
        ImageHelper.getInstance().displayFace(context, imgUrl, civIcon, 0);
    }

    private void bindParticipantCount(ViewHolder holder, int count) {
        // A join count of 12 renders as "参与人数 12".
        holder.setText(R.id.tv_participator_number, String.format("参与人数 %s", String.valueOf(count)));
    }

    /**
     * Type 1 is picture-and-text, 2 and 3 both read as video, and any other value clears the text
     * while the view stays visible.
     */
    private void bindTypeText(ViewHolder holder, int type) {
        TextView tvLivingState = (TextView) holder.findView(R.id.tv_living_state);
        String text = "";
        switch (type) {
            case 1:
                text = "图文直播";
                break;
            case 2:
            case 3:
                text = "视频直播";
                break;
        }
        tvLivingState.setText(text);
    }

    /**
     * Same mapping as bindTypeText with a "直播类型:" prefix, used only for STYLE_INVEST. Unknown
     * types hide the label with GONE instead of leaving an empty line, and this method never sets
     * it back to VISIBLE.
     */
    private void bindTypeLabel(ViewHolder holder, int type) {
        TextView tvLivingState = (TextView) holder.findView(R.id.tv_living_state);
        String text = "";
        switch (type) {
            case 1:
                text = "直播类型:图文直播";
                break;
            case 2:
            case 3:
                text = "直播类型:视频直播";
                break;
            default:
                tvLivingState.setVisibility(View.GONE);
                break;
        }
        tvLivingState.setText(text);
    }

    @Override
    public void onFinish(Object obj) {
        this.notifyDataSetChanged();
    }

    public void setMengVisible(boolean mengVisible) {
        this.mengVisible = mengVisible;
    }

    /**
     * Looks for previewName inside the app's save directory. If the file exists, Picasso shows it
     * and the item_living_meng overlay becomes visible; otherwise the overlay is hidden and the
     * default cover drawable is loaded. With a null view or an empty name nothing changes, so the
     * overlay keeps its current visibility.
     */
    private void loadPreview(ViewHolder holder, ImageView imageView, String previewName) {
        if (imageView != null && !AppCommonUtils.isEmptyString(previewName)) {
            String newPreviewName = AppCommonUtils.getSaveDirectory() + previewName;
            File previewFile = new File(newPreviewName);
            if (previewFile.exists()) {
                Picasso.with(this.activity).load(previewFile).into(imageView);
                holder.findView(R.id.item_living_meng).setVisibility(View.VISIBLE);
            } else {
                holder.findView(R.id.item_living_meng).setVisibility(View.GONE);
                Picasso.with(this.activity).load(R.drawable.new_live_room_list_default_icon).into(imageView);
            }
        }
    }


    public void setDotVisible(boolean dotVisible) {
        this.dotVisible = dotVisible;
    }

    /**
     * The field is not cleared after recycling, so later calls act on the same Bitmap object.
     */
    public void recycleBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
