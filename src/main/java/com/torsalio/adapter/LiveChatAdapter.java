/*
 * Renders a live-room chat list in which each message becomes a text, emoji-image, voice,
 * question/answer, tip or share row. getItemViewType classifies a message by its publish type and
 * message type, getItemLayoutType maps that class to a row layout, and bindItem fills the row,
 * passing images to bindImages and its grid adapter and voice clips to playRecorder and
 * setRecorderWidth. The current user id picks the own-side or other-side bubble, and the
 * broadcaster id picks the host badge. One pair of animation-view fields is shared by every row,
 * so starting a clip resets the previous bubble.
 */
package com.torsalio.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseRecyclerAdapter;
import com.torsalio.dao.GiftDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.QueryLiveNewsSonDao;
import com.torsalio.dao.RecorderDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.holder.RecyclerHolder;
import com.torsalio.navigation.AudioDownloader;
import com.torsalio.navigation.DeepLinkRouter;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.popwindows.PhotoPopWindow;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.AudioRecorderPlayer;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.MyGridView;
import com.torsalio.widget.PictureView;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直播间聊天
 */
public class LiveChatAdapter extends BaseRecyclerAdapter<QueryLiveNewsSonDao> {

    /**
     * 消息分为：文字、icon表情、语音、问答、打赏、分享
     */

    public static final int TYPE_LOADING = 0;
    /**
     * Returned for any publish/message type pair getItemViewType does not recognise;
     * getItemLayoutType falls back to the text layout for it, and bindItem writes a fixed
     * not-supported notice into the other-side text view.
     */
    public static final int TYPE_UNSUPPORTED = -1;

    /**
     * View-type codes returned by getItemViewType and consumed by getItemLayoutType and the switch
     * in bindItem; their values coincide with the MSG_ codes, but the two sets are compared
     * against different things.
     */
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_ICON = 2;
    private static final int TYPE_VOICE = 3;
    private static final int TYPE_ANSWER = 4;   //回答
    private static final int TYPE_ASK = 5;      //提问
    private static final int TYPE_REWARD = 6;   //打赏
    private static final int TYPE_SHARE = 7;    //分享金囊等

    /**
     * Codes compared with a message's message type and, for MSG_TEXT, MSG_REWARD and MSG_SHARE,
     * also with its publish type in getItemViewType.
     */
    private static final int MSG_TEXT = 1;
    private static final int MSG_ICON = 2;  //icon表情
    private static final int MSG_VOICE = 3;
    private static final int MSG_ANSWER = 4;    //回答
    private static final int MSG_ASK = 5;   //提问
    private static final int MSG_REWARD = 6; //打赏
    private static final int MSG_SHARE = 7;

    /**
     * Host activity, cast from the constructor's context; used for resources, the window size and
     * as the owner of photo popups, audio downloads and deep-link dispatch.
     */
    private BaseActivity activity;
    private ImageLoader imageLoader;

    private final static String LOG_TAG = LiveChatAdapter.class.getSimpleName();
    private List<QueryLiveNewsSonDao> messages;
    private AudioDownloader audioDownloader;
    /**
     * Animation views of the clip now playing, on the other-side and own-side bubble; shared by
     * all rows so stopPlayingAnimation can reset whichever bubble was animating before a new clip
     * starts.
     */
    private View heAnimView;
    private View meAnimView;

    /**
     * 0 turns position 0 into the loading row; the initial -1, or any other value, lets position 0
     * be an ordinary message.
     */
    private int loadState = -1;
    /**
     * Compared with each message's sender to decide whether a row shows the own-side or the
     * other-side layout.
     */
    private int currentUserId;  //当前用户id
    /**
     * Stays 0 until setBroadcasterId is called; a sender equal to it gets the host badge and host
     * bubble background.
     */
    private int broadcasterId;  //主播用户id

    /**
     * Read only by getGiftValue; replaced as a whole by setGiftPrices.
     */
    private HashMap<Integer, Double> giftPrices = new HashMap<>();  //礼物id对应的价值
    /**
     * Pixel size for 12dp, applied to the disclaimer suffix of answer text.
     */
    private int timeTextSize;

    /**
     * context must be a BaseActivity or the cast throws ClassCastException; messages is held by
     * reference and read directly by getItemViewType and bindItem.
     */
    public LiveChatAdapter(Context context, List<QueryLiveNewsSonDao> messages) {
        super(context, 0, messages);
        activity = (BaseActivity) context;
        this.messages = messages;
        init(context);
    }

    private void init(Context context) {
        // Fetched once at construction, so a later change of signed-in user is not seen by this
        // adapter.
        currentUserId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        timeTextSize = DensityUtils.dip2px(context, 12.0F);
    }

    /**
     * Fills a row in a fixed order: side and host styling, then per-type content, then header
     * name, time and avatar, then the sending indicator; each step sets visibility explicitly
     * because rows are reused for other messages.
     */
    @Override
    public void bindItem(RecyclerHolder holder, QueryLiveNewsSonDao userInfo, int position) {
        // Matches the condition under which getItemViewType returns TYPE_LOADING, so the loading
        // row is left as inflated and the TYPE_LOADING case below is not reached from here.
        if (loadState == 0 && position == 0) {
            return;
        }

        // Row data is read from messages by position; the userInfo argument is not consulted.
        QueryLiveNewsSonDao message = messages.get(position);

        message.getPublishType();
        int messageType = message.getMessageType();
        int userId = message.getUserID();

        // When a message has replies, the first reply's author becomes the row's user, so an
        // answered question is placed and badged by who answered, not by who asked.
        int replyArrLen = message.getReplayList() == null ? 0 : message.getReplayList().size();
        if (replyArrLen != 0) {
            userId = message.getReplayList().get(0).getUserID();
        }

        // Recomputed from the same message, so the type used here matches the one the layout was
        // chosen for.
        int itemViewType = getItemViewType(position);

        // Tip, emoji and share rows do not toggle layout_me and layout_he; every other type does.
        if (itemViewType != LiveChatAdapter.TYPE_REWARD && itemViewType != TYPE_ICON && itemViewType != TYPE_SHARE) {
            if (userId == currentUserId) {
                holder.findView(R.id.layout_me).setVisibility(View.VISIBLE);
                holder.findView(R.id.layout_he).setVisibility(View.GONE);
            } else {
                holder.findView(R.id.layout_me).setVisibility(View.GONE);
                holder.findView(R.id.layout_he).setVisibility(View.VISIBLE);
            }
        }

        // Tip and answer rows are excluded; emoji rows get the badge toggled but their background
        // is left untouched.
        if (itemViewType != TYPE_REWARD && itemViewType != TYPE_ANSWER) {
            if (userId == broadcasterId) {
                holder.findView(R.id.face_he_main_broadcast).setVisibility(View.VISIBLE);

                if (itemViewType != TYPE_ICON) {
                    holder.findView(R.id.layout_text_and_vioce_he).setBackgroundResource(R.drawable.new_live_room_main_broadcast_bg);
                }
            } else {
                holder.findView(R.id.face_he_main_broadcast).setVisibility(View.GONE);
                if (itemViewType != TYPE_ICON) {
                    holder.findView(R.id.layout_text_and_vioce_he).setBackgroundResource(R.drawable.chat_left_bg);
                }
            }
        }

        // Answer rows always show the host badge, whoever sent them.
        if(itemViewType == TYPE_ANSWER){
            holder.findView(R.id.face_he_main_broadcast).setVisibility(View.VISIBLE);
        }

        switch (itemViewType) {
            case TYPE_LOADING:

                break;
            case TYPE_UNSUPPORTED:
                // Unsupported rows use the text layout (see getItemLayoutType), which provides
                // content_he.
                holder.setText(R.id.content_he, "当前版本不支持此类型");
                break;
            case TYPE_TEXT:

                // Own messages fill the right-hand text view, others the left;
                // FileUtil.toSpannable converts the raw content before display.
                if (userId == currentUserId) {
                    TextView tvMe = holder.findView(R.id.content_me);
                    tvMe.setText(FileUtil.toSpannable(message.getContent()));
                } else {
                    TextView tvHe = holder.findView(R.id.content_he);
                    tvHe.setText(FileUtil.toSpannable(message.getContent()));
                }

                break;
            case TYPE_ICON:
                // The content is a JSON image list; the cast below requires
                // JsonUtils.parseImageList to return an ArrayList.
                List<ImageDao> icons = JsonUtils.parseImageList(message.getContent());

                bindImages(holder, (ArrayList<ImageDao>) icons);

                break;
            case TYPE_VOICE:
                // The content is JSON describing the clip; side 1 wires the own-side bubble and 0
                // the other side, and the bar width is set from the clip's time.
                String recoderContent = message.getContent();
                RecorderDao recorder = JsonUtils.parseRecorder(recoderContent);

                if (userId == currentUserId) {
                    playRecorder(recorder, holder, position, 1);
                    LinearLayout recorderLayout = holder.findView(R.id.layout_recorder_me);
                    TextView recorderTime = holder.findView(R.id.tv_re_time_me);

                    setRecorderWidth(recorder, recorderLayout, recorderTime);

                } else {
                    playRecorder(recorder, holder, position, 0);
                    LinearLayout recorderLayout = holder.findView(R.id.layout_recorder_he);
                    TextView recorderTime = holder.findView(R.id.tv_re_time_he);

                    setRecorderWidth(recorder, recorderLayout, recorderTime);
                }

                break;
            case TYPE_ANSWER:
                if(userId == currentUserId){
                    holder.findView(R.id.item_chat_for_live_room_answer_layout_me).setVisibility(View.GONE);
                    // A question whose message type is above text gets a fixed notice in the
                    // question view, and the break skips the rest of this case; the name, time and
                    // avatar are still bound after the switch.
                    if(messageType > MSG_TEXT){
                        String comment = "当前版本不支持此类型消息";
                        holder.setText(R.id.item_chat_for_live_room_question_me,comment);
                        break;
                    }

                    // Unanswered: the answer block and jiange_me are hidden, the question gets the
                    // ask background, and its text is black at 14sp.
                    if(message.getReplayList() == null || message.getReplayList().size() == 0){

                        holder.findView(R.id.item_chat_for_live_room_answer_layout_me).setVisibility(View.GONE);
                        holder.findView(R.id.item_chat_for_live_room_question_layout_me).setBackgroundResource(R.drawable.shape_for_new_live_room_ask);
                        holder.findView(R.id.jiange_me).setVisibility(View.GONE);

                        String comment = message.getContent();
                        SpannableStringBuilder builder = new SpannableStringBuilder(comment);
                        TextView tvMe = holder.findView(R.id.item_chat_for_live_room_question_me);
                        tvMe.setText(builder);
                        ((TextView)holder.findView(R.id.item_chat_for_live_room_question_me)).setTextColor(activity.getResources().getColor(R.color.text_black));
                        ((TextView)holder.findView(R.id.item_chat_for_live_room_question_me)).setTextSize(14);

                    }else{

                        // Only the first reply is shown; a reply whose type is above text gets a
                        // fixed notice instead of its content.
                        if(message.getReplayList().get(0).getMessageType() > MSG_TEXT){
                            String comment = "当前版本不支持此类型消息";
                            holder.setText(R.id.item_chat_for_live_room_answer_me,comment);
                        }else{
                            // A fixed disclaimer is appended and styled from the end of the reply
                            // to the end of the string; for a reply "OK" of length 2, both spans
                            // run from index 2 to the full length, so only the suffix turns grey
                            // and uses timeTextSize.
                            String comment = message.getReplayList().get(0).getContent() + "  (仅供参考，不构成投资建议)";    //回答
                            SpannableStringBuilder builder = new SpannableStringBuilder(comment);
                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.new_live_room_user_time));
                            builder.setSpan(foregroundColorSpan, message.getReplayList().get(0).getContent().length(), comment.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(timeTextSize);
                            builder.setSpan(sizeSpan,message.getReplayList().get(0).getContent().length(), comment.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            TextView tvHe = holder.findView(R.id.item_chat_for_live_room_answer_me);
                            tvHe.setText(builder);
                        }

                        // Answered: the answer block and jiange_me become visible, and the
                        // question moves to a bottom-rounded background in grey at 12sp above the
                        // answer.
                        holder.findView(R.id.item_chat_for_live_room_answer_layout_me).setVisibility(View.VISIBLE);
                        holder.findView(R.id.item_chat_for_live_room_question_layout_me).setBackgroundResource(R.drawable.rounded_rectangle_bottom);
                        holder.findView(R.id.jiange_me).setVisibility(View.VISIBLE);

                        String comment = message.getContent();
                        SpannableStringBuilder builder = new SpannableStringBuilder(comment);

                        TextView tvHe = holder.findView(R.id.item_chat_for_live_room_question_me);
                        tvHe.setText(builder);
                        ((TextView)holder.findView(R.id.item_chat_for_live_room_question_me)).setTextColor(activity.getResources().getColor(R.color.new_live_room_user_time));
                        ((TextView)holder.findView(R.id.item_chat_for_live_room_question_me)).setTextSize(12);
                    }

                }else{
                    // Other-side rows follow the own-side rules above using the _he views; only
                    // the answered variant prefixes the question with the asker's nickname.
                    holder.findView(R.id.item_chat_for_live_room_answer_layout_he).setVisibility(View.GONE);

                    if(messageType > MSG_TEXT){
                        String comment = "当前版本不支持此类型消息";
                        holder.setText(R.id.item_chat_for_live_room_question_he,comment);
                        break;
                    }

                    if(message.getReplayList() == null || message.getReplayList().size() == 0){

                        holder.findView(R.id.item_chat_for_live_room_answer_layout_he).setVisibility(View.GONE);
                        holder.findView(R.id.item_chat_for_live_room_question_layout_he).setBackgroundResource(R.drawable.shape_for_new_live_room_ask);
                        holder.findView(R.id.jiange_he).setVisibility(View.GONE);

                        String comment = message.getContent();
                        SpannableStringBuilder builder = new SpannableStringBuilder(comment);

                        TextView tvHe = holder.findView(R.id.item_chat_for_live_room_question_he);
                        tvHe.setText(builder);
                        ((TextView)holder.findView(R.id.item_chat_for_live_room_question_he)).setTextColor(activity.getResources().getColor(R.color.text_black));
                        ((TextView)holder.findView(R.id.item_chat_for_live_room_question_he)).setTextSize(14);

                    }else {

                        if(message.getReplayList().get(0).getMessageType() > MSG_TEXT){
                            String comment = "当前版本不支持此类型消息";
                            holder.setText(R.id.item_chat_for_live_room_answer_he,comment);
                        }else{
                            String comment = message.getReplayList().get(0).getContent() + "  (仅供参考，不构成投资建议)";    //回答
                            SpannableStringBuilder builder = new SpannableStringBuilder(comment);
                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.new_live_room_user_time));
                            builder.setSpan(foregroundColorSpan, message.getReplayList().get(0).getContent().length(), comment.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(timeTextSize);
                            builder.setSpan(sizeSpan,message.getReplayList().get(0).getContent().length(), comment.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            TextView tvHe = holder.findView(R.id.item_chat_for_live_room_answer_he);
                            tvHe.setText(builder);
                        }

                        holder.findView(R.id.item_chat_for_live_room_answer_layout_he).setVisibility(View.VISIBLE);

                        // The asker's nickname comes from the message itself, while the header
                        // name and avatar after the switch come from the first reply.
                        String comment = message.getNikName() + ":" + message.getContent();//提问
                        SpannableStringBuilder builder = new SpannableStringBuilder(comment);

                        TextView tvHe = holder.findView(R.id.item_chat_for_live_room_question_he);
                        tvHe.setText(builder);
                        holder.findView(R.id.item_chat_for_live_room_question_layout_he).setBackgroundResource(R.drawable.rounded_rectangle_bottom_for_service);
                        holder.findView(R.id.jiange_he).setVisibility(View.VISIBLE);
                        ((TextView)holder.findView(R.id.item_chat_for_live_room_question_he)).setTextColor(activity.getResources().getColor(R.color.new_live_room_user_time));
                        ((TextView)holder.findView(R.id.item_chat_for_live_room_question_he)).setTextSize(12);
                    }
                }

                break;
            case TYPE_REWARD:


                // The content is JSON giving the tipper's name and amount; a null or empty amount
                // returns without changing the row, and a non-numeric one makes parseDouble throw.
                GiftDao gDao = JsonUtils.parseGiftWithAmount(message.getContent());

                // The pattern prints two decimals and at least one integer digit: an amount of "5"
                // gives "5.00" and "0.5" gives "0.50".
                DecimalFormat format = new DecimalFormat("######0.00");
                String amout = gDao.getAmout();
                if(amout == null || "".equals(amout)){
                    return;
                }
                double realvalue = Double.parseDouble(amout);
                String value = format.format(realvalue);

                // comment1 only measures where the amount starts; with a three-letter name
                // comment1 has length 8 and comment2 ending "¥5.00" has length 13, so the name
                // span covers 0–3 and the amount span 8–13, currency sign included.
                String comment1 = gDao.getGiveUserName() + "打赏了主播" ;//打赏了主播
                String comment2 = gDao.getGiveUserName() + "打赏了主播" + "¥" + value ;
                SpannableStringBuilder builder = new SpannableStringBuilder(comment2);

                ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(activity.getResources().getColor(R.color.color_2c8fc9));//打赏人的名字
                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(activity.getResources().getColor(R.color.new_live_room_user_ask));//打赏金额
                builder.setSpan(foregroundColorSpan1, 0, gDao.getGiveUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(foregroundColorSpan2, comment1.length(), comment2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                TextView tvHe = holder.findView(R.id.item_chat_for_live_room_reward_tv);
                tvHe.setText(builder);

                break;
            case TYPE_SHARE:

                // The parsed share is captured by the click listener, so a tap uses the data of
                // the message bound at that moment.
                PublicPlamDao share_to_camp = JsonUtils.parseShareJson(message.getContent());
                final String share_type = share_to_camp.getShare_type();

                holder.findView(R.id.ll_item_share_he).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only URLs accepted by isSchemeLike are routed: parseCmdUrl turns the URL
                        // into a command action plus data and dispatchCmd runs it against the
                        // activity; any other URL makes the tap do nothing.
                        String url = share_to_camp.getUrl();

                        if (com.torsalio.utils.AppCommonUtils.isSchemeLike(url)) {
                            PublicPlamDao dao = DeepLinkRouter.parseCmdUrl(url);

                            String cmd_action = dao.getCmdAction();
                            DeepLinkRouter.dispatchCmd(activity, cmd_action, dao);
                        }
                    }
                });

                // The title is the type label from getTipTypeName followed by the share's own
                // title.
                String share_title = com.torsalio.utils.AppCommonUtils.getTipTypeName(share_type);

                ((TextView) holder.findView(R.id.tv_share_title_he)).setText(share_title + share_to_camp.getTitle());

                // Types "6" and "9" show a fixed bundled icon through the image loader, skipped
                // when no loader is set; every other type loads the share's icon through
                // ImageHelper.
                if (share_type.equals("6")) {//金囊
                    if (imageLoader != null) {
                        imageLoader.loadImageWithPlaceholder("", R.drawable.icon_jin_nang_default, 1, (ImageView) holder.findView(R.id.iv_share_icon_he));
                    }
                } else if (share_type.equals("9")) {//比赛
                    if (imageLoader != null) {
                        imageLoader.loadImageWithPlaceholder("", R.drawable.icon_contest, 1, (ImageView) holder.findView(R.id.iv_share_icon_he));
                    }
                } else {
                    ImageHelper.getInstance().displayFace(context, share_to_camp.getIcon(), (ImageView) holder.findView(R.id.iv_share_icon_he), -1);//展示
                }

                break;
        }

        //设置每条消息的用户名字和时间 和头像
        //头像可能有两种：发布者，回复问答者
        if (itemViewType != TYPE_REWARD && itemViewType != TYPE_UNSUPPORTED) {
            // The sender's name and avatar are the default; a first reply overrides both, matching
            // the userId chosen at the top so that name, avatar and side agree.
            String nikName = message.getNikName();   //用户名
            String headPhotoAddress = message.getHeadPhotoAddress(); //头像
            String facePath;

            int replyArrLen2 = message.getReplayList() == null ? 0 : message.getReplayList().size();
            if(replyArrLen2 != 0){
                nikName = message.getReplayList().get(0).getNikName();   //用户名
                headPhotoAddress = message.getReplayList().get(0).getHeadPhotoAddress(); //头像
            }

            // Own rows load the avatar through the image loader from the path built here, skipped
            // without a loader; other rows pass the raw address to ImageHelper, so facePath is
            // used only on the own side.
            facePath = AppCommonUtils.buildFaceImagePath(headPhotoAddress, 0);
            if (userId == currentUserId) {
                holder.setText(R.id.tv_me_nick, nikName);
                holder.setText(R.id.tv_me_time, "" + DateTimeUtils.toDateTimeString(message.getMessageTime()));
                if (imageLoader != null) {
                    imageLoader.loadImageWithPlaceholder(facePath, R.drawable.face_default, 3, (ImageView) holder.findView(R.id.face_me));
                }

            } else {
                holder.setText(R.id.tv_he_nick, nikName);
                holder.setText(R.id.tv_he_time, "" + DateTimeUtils.toDateTimeString(message.getMessageTime()));
                ImageHelper.getInstance().displayFace(context, headPhotoAddress, (CircleImageView) holder.findView(R.id.face_he), 0);

            }
        }

        //处理发送文字状态
        if (itemViewType == TYPE_TEXT || itemViewType == TYPE_VOICE) {
            // Only state 1 shows me_progress; 0 and every other value hide it, so a reused text or
            // voice row does not keep an earlier spinner.
            if (message.getPrograssState() == 0) {
                holder.findView(R.id.me_progress).setVisibility(View.GONE);
            } else if (message.getPrograssState() == 1) {
                holder.findView(R.id.me_progress).setVisibility(View.VISIBLE);
            } else {
                holder.findView(R.id.me_progress).setVisibility(View.GONE);
            }

        }

    }


    @Override
    public int getItemLayoutType(int position) {
        // Any unmatched value, including TYPE_UNSUPPORTED (-1), falls back to the text layout.
        int type = R.layout.item_chat_for_live_room_text;
        // The argument is compared with the view-type constants; TYPE_ANSWER and TYPE_ASK share
        // one layout.
        if (position == TYPE_LOADING) {
            type = R.layout.item_chat_for_live_room_loading;
        } else if (position == TYPE_TEXT) {
            type = R.layout.item_chat_for_live_room_text;
        } else if (position == TYPE_ICON) {
            type = R.layout.item_chat_for_live_room_icon;
        } else if (position == TYPE_VOICE) {
            type = R.layout.item_chat_for_live_room_voice;
        } else if (position == TYPE_ANSWER) {
            type = R.layout.item_chat_for_live_room_answer;
        } else if (position == TYPE_ASK) {
            type = R.layout.item_chat_for_live_room_answer;
        } else if (position == TYPE_REWARD) {
            type = R.layout.item_chat_for_live_room_reward;
        } else if (position == TYPE_SHARE) {
            type = R.layout.item_chat_for_live_room_share;
        }

        return type;
    }

    @Override
    public int getItemViewType(int position) {
        // The loading row is checked first, then the publish type: 1 and 6 are split by message
        // type (1 text, 2 emoji, 3 voice, anything else unsupported), 2 is answer, 3 ask, 5 tip, 7
        // share, and any other value is unsupported; publish type 6 with message type 2 gives
        // TYPE_ICON.
        QueryLiveNewsSonDao message = messages.get(position);
        int publishType = message.getPublishType();
        int msgType = message.getMessageType();   // 1:文字 2:图片 3:语音（目前先支持这三种）
        int viewType = TYPE_UNSUPPORTED;

        // loadState is read on each call, so a change from setLoadState affects position 0 only
        // once the list is rebound.
        if (loadState == 0 && position == 0) {
            viewType = TYPE_LOADING;
        } else if (publishType == MSG_TEXT || publishType == MSG_REWARD) {
            if (msgType == MSG_TEXT) {
                viewType = TYPE_TEXT;
            } else if (msgType == MSG_ICON) {   //目前图片类聊天为同一处理
                viewType = TYPE_ICON;
            } else if (msgType == MSG_VOICE) {
                viewType = TYPE_VOICE;
            }
        } else if (publishType == 2) {
            viewType = TYPE_ANSWER;
        } else if (publishType == 3) {
            viewType = TYPE_ASK;
        } else if (publishType == 5) {
            viewType = TYPE_REWARD;
        } else if (publishType == MSG_SHARE) {
            viewType = TYPE_SHARE;
        }

        return viewType;
    }

    /**
     * 0 makes position 0 the loading row; any other value makes it an ordinary message.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    /**
     * Backs the multi-image grid: each cell shows a thumbnail and opens the photo popup on the
     * full URL list at its own index.
     */
    class ImageGridAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        ArrayList<ImageDao> images;
        ArrayList<String> imageUrls;

        public ImageGridAdapter(Context context, ArrayList<ImageDao> images, ArrayList<String> imageUrls) {
            this.images = images;
            inflater = LayoutInflater.from(context);
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            // getItem returns the position itself rather than an image.
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup arg2) {
            // Reuses the holder kept in the view's tag when a recycled view is passed in, and
            // inflates a new cell only when view is null.
            ImageHolder holder = null;
            if (view == null) {
                holder = new ImageHolder();
                view = inflater.inflate(R.layout.item_tgq_particular_image, null);

                holder.image = (PictureView) view.findViewById(R.id.image_view);
                view.setTag(holder);
            } else {
                holder = (ImageHolder) view.getTag();
            }

            ImageDao image = images.get(position);

            if (holder.image != null) {
                // Grid cells load the path buildFacesPath derives with argument 2, while the popup
                // receives the raw picture paths in imageUrls.
                String imagePath = AppCommonUtils.buildFacesPath(image.getPicturePath(), 2);

                if (imageLoader != null) {
                    imageLoader.loadImage(imagePath, holder.image);
                }

                // 设置监听
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // setPage opens the popup at the tapped image, since imageUrls holds every
                        // grid image in the same order as the cells.
                        PhotoPopWindow photoPopWindow = new PhotoPopWindow(activity, imageUrls, imageLoader);
                        photoPopWindow.setPage(position);
                        photoPopWindow.show();
                    }
                });
            }

            // Runs on every bind, so each cell is a square one third of getImageWidth whatever the
            // loaded image's size.
            adjustImageSize(holder);

            return view;
        }

    }

    /**
     * 组合显示图片的 UI
     *
     * @param holder
     * @param images
     */
    public void bindImages(RecyclerHolder holder, ArrayList<ImageDao> images) {

        // One image uses the single PictureView, two or more the grid, and none hides both views.
        int size = images.size();

        if (size == 1) {
            holder.findView(R.id.he_image_view).setVisibility(View.VISIBLE);
            holder.findView(R.id.he_gridview).setVisibility(View.GONE);

            PictureView pv = (PictureView) holder.findView(R.id.he_image_view);
            bindSingleImage(pv, images);

        } else if (size > 1) {
            holder.findView(R.id.he_image_view).setVisibility(View.GONE);
            holder.findView(R.id.he_gridview).setVisibility(View.VISIBLE);

            MyGridView gv = (MyGridView) holder.findView(R.id.he_gridview);
            bindGrid(gv, images);

        } else {
            holder.findView(R.id.he_image_view).setVisibility(View.GONE);
            holder.findView(R.id.he_gridview).setVisibility(View.GONE);
        }
    }

    /**
     * 单个图片展示
     * <p>
     * 若图片高度不大于0，则宽高默认为 getImageWidth() 的一半
     *
     * @param pictureView
     * @param images
     */
    public void bindSingleImage(PictureView pictureView, ArrayList<ImageDao> images) {
        // Returns before any layout change when the list is empty or no image loader is set, so
        // the view keeps what it showed before.
        if (images.size() <= 0) {
            return;
        }

        if (imageLoader == null) {
            return;
        }

        ImageDao image = images.get(0);
        String url = image.getPicturePath();

        final ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(url);

        // The single image loads the path buildFacesPath derives with argument 1, while the popup
        // receives the raw path.
        String imagePath = AppCommonUtils.buildFacesPath(url, 1);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pictureView.getLayoutParams();

        // scaleImageDao gives the display size; when its height is not positive the view falls
        // back to a square half of getImageWidth, e.g. 480×480 when the display is 1080px wide and
        // dip2px(40) gives 120.
        image = AppCommonUtils.scaleImageDao(activity, image);
        int width = getImageWidth() / 2;
        if (image.getPictureHeight() > 0) {
            params.width = image.getPictureWidth();
            params.height = image.getPictureHeight();
        } else {
            params.width = width;
            params.height = width;
        }

        pictureView.setLayoutParams(params);

        imageLoader.loadImage(imagePath, pictureView);
        pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup gets a one-element list, so no page needs setting.
                new PhotoPopWindow(activity, imageUrls, imageLoader).show();
            }
        });

    }


    /**
     * 多个图片展示
     *
     * @param gv
     * @param images
     */
    public void bindGrid(MyGridView gv, ArrayList<ImageDao> images) {
        // A null grid or fewer than two images does nothing; bindImages calls this only for two or
        // more.
        if (gv == null)
            return;
        ArrayList<String> imageUrls = new ArrayList<String>();
        if (images.size() <= 1)
            return;
        // limitToNine decides which images appear, and the URL list is built from its result so
        // popup indexes match grid positions.
        ArrayList<ImageDao> newImages = AppCommonUtils.limitToNine(images);
        int size = newImages.size();
        for (int i = 0; i < size; i++) {
            imageUrls.add(newImages.get(i).getPicturePath());
        }

        gv.setAdapter(new ImageGridAdapter(activity, newImages, imageUrls));

    }

    /**
     * Display width minus a 40dp margin converted to pixels; bindSingleImage uses half of it and
     * grid cells a third.
     */
    public int getImageWidth() {
        Display display = activity.getWindowManager().getDefaultDisplay();

        int width = display.getWidth();

        return width - DensityUtils.dip2px(activity, 40);
    }

    /**
     * Holder stored in a grid cell's tag so getView can reuse the cell's PictureView.
     */
    public final class ImageHolder {
        PictureView image;
    }


    /**
     * 播放语音
     *
     * @param recorder
     */
    public void playRecorder(final RecorderDao recorder, final RecyclerHolder holder, final int position, final int side) {

        // side 0 wires the other-side bubble and 1 the own-side bubble; any other value leaves
        // both without a listener.
        View findViewById = null;
        if (side == 0)
            findViewById = holder.findView(R.id.layout_recorder_he);
        else if (side == 1)
            findViewById = holder.findView(R.id.layout_recorder_me);
        if (findViewById != null) {

            findViewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    // The clip is looked up under the app's external files path; if present it
                    // plays at once, otherwise it is downloaded first and played when the download
                    // finishes.
                    String path = AppCommonUtils.getExternalFilesPath(App.getApp()) + recorder.getFilePath();
                    File file = new File(path);

                    if (file.exists()) {
                        // When playback ends, the completion listener resets the view held in the
                        // shared field at that moment to the still frame.
                        LogUtil.debug(LOG_TAG, "开始播放：" + recorder.getFilePath());

                        //声明监听事件
                        AudioRecorderPlayer.getInstance().play(recorder.getFilePath(), new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer arg0) {
                                if (side == 0)
                                    heAnimView.setBackgroundResource(R.drawable.v_anim3_left);
                                else if (side == 1)
                                    meAnimView.setBackgroundResource(R.drawable.v_anim3);
                            }
                        });
                        // The previous bubble is reset before this row's view is stored, so only
                        // one bubble animates at a time.
                        stopPlayingAnimation();
                        AnimationDrawable anim = null;
                        if (side == 0) {
                            heAnimView = holder.findView(R.id.id_recorder_anim_he);
                            heAnimView.setBackgroundResource(R.drawable.play_audio_anima_left);
                            // The cast requires the play_audio_anima drawable to be an
                            // AnimationDrawable, which is then started.
                            anim = (AnimationDrawable) heAnimView.getBackground();
                        } else if (side == 1) {
                            meAnimView = holder.findView(R.id.id_recorder_anim_me);
                            meAnimView.setBackgroundResource(R.drawable.play_audio_anima);
                            anim = (AnimationDrawable) meAnimView.getBackground();
                        }

                        if (anim != null)
                            anim.start();

                    } else {
                        // The downloader is created on the first missing clip and reused for later
                        // downloads.
                        if (audioDownloader == null)
                            audioDownloader = new AudioDownloader(activity);
                        audioDownloader.downloadAudio(recorder.getFilePath(), new AudioDownloader.DownloadListener2() {
                            @Override
                            public void onfinish() {

                                LogUtil.debug(LOG_TAG, "下载完成，开始播放：" + recorder.getFilePath());

                                //声明监听事件
                                AudioRecorderPlayer.getInstance().play(recorder.getFilePath(), new MediaPlayer.OnCompletionListener() {

                                    @Override
                                    public void onCompletion(MediaPlayer arg0) {
                                        if (side == 0)
                                            heAnimView.setBackgroundResource(R.drawable.v_anim3_left);
                                        else if (side == 1)
                                            meAnimView.setBackgroundResource(R.drawable.v_anim3);
                                    }
                                });
                                stopPlayingAnimation();
                                AnimationDrawable anim = null;
                                if (side == 0) {
                                    heAnimView = holder.findView(R.id.id_recorder_anim_he);
                                    heAnimView.setBackgroundResource(R.drawable.play_audio_anima_left);
                                    anim = (AnimationDrawable) heAnimView.getBackground();
                                } else if (side == 1) {
                                    meAnimView = holder.findView(R.id.id_recorder_anim_me);
                                    meAnimView.setBackgroundResource(R.drawable.play_audio_anima);
                                    anim = (AnimationDrawable) meAnimView.getBackground();
                                }
                                if (anim != null)
                                    anim.start();

                                // After the download the row is rebound from its current data.
                                notifyItemChanged(position);
                            }
                        });
                    }

                }
            });
        }
    }

    /**
     * 停止语言的动画操作
     */
    public void stopPlayingAnimation() {
        // Both bubbles are reset here. Only heAnimView is cleared, and meAnimView keeps its
        // reference.
        if (heAnimView != null) {
            // v_anim3_left and v_anim3 are the idle backgrounds, the same ones set when playback
            // completes.
            heAnimView.setBackgroundResource(R.drawable.v_anim3_left);
            heAnimView = null;
        }
        if (meAnimView != null) {
            meAnimView.setBackgroundResource(R.drawable.v_anim3);
        }
    }

    /**
     * 根据语音时长设置语音条宽度
     */
    public void setRecorderWidth(RecorderDao recorder, LinearLayout layout, TextView tvReTime) {
        // A null recorder leaves the duration text and bar width as they were.
        if (recorder != null) {
            // The time is followed by a double-quote mark, so a time of 8 shows as 8".
            tvReTime.setText(recorder.getTime() + "\"");

            int width = AudioRecorderPlayer.calcTimeWidth(activity, recorder.getTime());
            LogUtil.debug(LOG_TAG, "生成width：" + width);

            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layout.getLayoutParams(); //取语音条当前的布局参数
            linearParams.width = width;
            layout.setLayoutParams(linearParams); //使设置好的布局参数应用到语音条
        }
    }

    public void setBroadcasterId(int broadcasterId) {
        this.broadcasterId = broadcasterId;
    }

    public void setGiftPrices(HashMap<Integer, Double> giftPrices) {
        this.giftPrices = giftPrices;
    }

    /**
     * Without a loader, own avatars, share icons for types "6" and "9" and all chat images are
     * skipped.
     */
    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Price from giftPrices times the give count; 0 when dao is null, the signed-in user's gift
     * list is empty or the id is missing, so price 2.5 with count 4 gives 10.0.
     */
    public double getGiftValue(GiftDao dao) {
        double price = 0;

        if (dao != null) {
            int giveCount = dao.getGiveCount();
            int giftId = dao.getGiftId();

            // The user's gift list is checked only for being non-empty; the price itself comes
            // from giftPrices.
            int size = App.getApp().getUserHelper().getUserInfoDao().getGiftList().size();

            LogUtil.debug(LOG_TAG, "size---:" + size);

            if (size > 0 && giftPrices.containsKey(giftId)) {
                price = giftPrices.get(giftId);
            }

            price = price * giveCount;
        }

        return price;
    }


    /**
     * Width and height are set to the same third of getImageWidth, e.g. 320 px when that width is
     * 960; the image must sit in a RelativeLayout for the cast to hold.
     */
    public void adjustImageSize(ImageHolder holder) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        int width = getImageWidth() / 3;
        params.width = params.height = width;
        holder.image.setLayoutParams(params);
    }
}
