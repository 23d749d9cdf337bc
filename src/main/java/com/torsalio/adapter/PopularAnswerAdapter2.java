/*
 * Binds popular question-and-answer items to rows: the asker's name, the question (prefixed with a
 * stock tag when the item names a security), the first reply as either text or a playable voice
 * clip, and a like count with a like button. Voice clips are played from app storage when the file
 * exists, otherwise downloaded; the adapter keeps the one row whose recording animation runs in
 * playingView, so starting another clip resets the previous one. Like taps check the login flag
 * first and are then passed, with the row position, to the listener set through setLikeListener.
 */
package com.torsalio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsalio.app.App;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.InvestmentDao.PopularAnswerListDao;
import com.torsalio.dao.InvestmentDao.PopularAnswerReplyListDao;
import com.torsalio.model.StockModels;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.AudioDownloader;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.AudioRecorderPlayer;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 热门解答adapter
 */
public class PopularAnswerAdapter2 extends
        BaseQuickAdapter<PopularAnswerListDao, BaseViewHolder> {

    /**
     * Used for resources, strings and image loading; setupVoiceClick casts it to BaseActivity for
     * the downloader, so voice rows need an activity context.
     */
    private Context context;
    /**
     * The same list passed to the base class; LikeClickListener looks up its item in it by
     * position.
     */
    private List<PopularAnswerListDao> dataList;
    /**
     * Taken from the App at construction; when it is null the stock tag logic is skipped and the
     * question stays as first set.
     */
    private final DataCache2 cacheHelper;

    /**
     * 录音文件下载器
     */
    private AudioDownloader audioPlayer;
    /**
     * 当前正在播放的item
     */
    private View playingView;

    public PopularAnswerAdapter2(Context context, int layoutResId,
                                 List<PopularAnswerListDao> data) {
        super(layoutResId, data);
        this.context = context;
        this.dataList = data;
        this.cacheHelper = App.getApp().getCacheHelper();
    }

    @Override
    protected void convert(BaseViewHolder helper, PopularAnswerListDao item) {
        helper.setText(R.id.ask_user_name, item.getAskUserName());


        TextView ask_question = (TextView) helper.getView(R.id.ask_question);
        ask_question.setText(item.getQuestion());
        // Both codes must be non-zero for the stock tag; a zero in either means the question names
        // no security and is shown as is.
        int secuCode = item.getSecuCode();
        int marketType = item.getMarketType();
        if (cacheHelper != null) {
            if (secuCode != 0 && marketType != 0) {
                // Looks the security up in the cache by a market and code pair; a cache miss falls
                // to the else branch, which builds the tag from the numeric code alone.
                StockModels.StockDetail stockDetail = (StockModels
                        .StockDetail) cacheHelper.get(new DataCache2.PairKey
                        (marketType, secuCode), DataCache2.DataType
                        .TYPE_SECURITIES);

                if (stockDetail != null) {
                    // String concatenation turns a null field into "null". Name "ABC" with code
                    // 600000 gives "#ABC600000#".
                    String code = "" + stockDetail.secuName;
                    String name = "" + stockDetail.secuCode;
                    String stockName = "#" + code + name + "#";
                    // The span covers the whole tag, colours it stock_blue without an underline,
                    // and does nothing on click.
                    SpannableString spannableString = new SpannableString(stockName);
                    //设置特定位置特定文字的点击事件
                    spannableString.setSpan(new ClickableSpan() {
                        //重写updateDrawState方法,去下划线
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(context.getResources().getColor(R
                                    .color.stock_blue));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                        }

                    }, 0, stockName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    // Replaces the plain question set earlier; the cost and the question text are
                    // appended after the tag below.
                    ask_question.setText(spannableString);
                } else {
                    // Fallback tag built from the code, padded by NumberFormatUtil.padLeft with
                    // width 6, wrapped in an HTML font colour taken from a string resource and
                    // followed by a comma.
                    String stockStr = "#" + NumberFormatUtil
                            .padLeft(secuCode, 6) + "#";
                    String stockName = "<font color ='" + context.getString
                            (R.string.tgw_name_color_blue) + "'>" + stockStr
                            + "" + "</font>,";
                    ask_question.setText(Html.fromHtml(stockName));
                }

                // A positive cost adds a clause with the price formatted by formatPercent between
                // full-width commas; zero or negative cost adds nothing.
                ask_question.append(item.getCost() > 0 ? "，" +
                        "成本价为" + AppCommonUtils.formatPercent(item
                        .getCost()) + "，" : "");
                ask_question.append(item.getQuestion());


                //去掉背景高亮色
                ask_question.setHighlightColor(Color.TRANSPARENT);
            } else {
                ask_question.setText(item.getQuestion());
            }
        }


        // Only the first reply in the list is shown.
        ArrayList<PopularAnswerReplyListDao> replyList = item
                .getReplyListDaos();
        if (replyList.size() > 0) {
            PopularAnswerReplyListDao replyListDao = replyList.get(0);
            CircleImageView face_img = (CircleImageView) helper.getView(R.id
                    .face_img);
            //显示头像图片
            ImageHelper.getInstance().displayFace(context, replyListDao
                    .getHeadAddress(), face_img, 0);
            helper.setText(R.id.teacher_name, replyListDao.getUserName());

            // Shows the raw reply body first; for a text reply it is replaced by the parsed
            // content below, and for a voice reply the view is hidden.
            helper.setText(R.id.answer, replyListDao.getQuestion());
            helper.setText(R.id.answer_time, DateTimeUtils.toRelativeDateLabel
                    (replyListDao.getAnswerTime()));

            // The reply's question field holds an encoded answer that JsonUtils turns into a model
            // whose type picks text (1) or voice (2). For any other type none of the visibility or
            // click settings below run, so the row keeps the state left by its previous binding.
            final PopularAnswerListDao answerModel = JsonUtils
                    .parsePopularAnswer(replyListDao.getQuestion());
            if (answerModel.getType() == 1) {
                // 文字
                helper.setText(R.id.answer, answerModel.getContent());
                AppCommonUtils.showView(helper.getView(R.id.answer));
                AppCommonUtils.hideView(helper.getView(R.id.tv_r_time));
                AppCommonUtils.hideView(helper.getView(R.id
                        .id_recorder_anim));
                // Clears any voice click handler left from a recycled voice row, so tapping a text
                // answer does nothing.
                helper.getView(R.id.layout_content).setOnClickListener(null);
            } else if (answerModel.getType() == 2) {
                // 语音
                AppCommonUtils.showView(helper.getView(R.id
                        .id_recorder_anim));
                AppCommonUtils.showView(helper.getView(R.id
                        .tv_r_time));
                AppCommonUtils.hideView(helper.getView(R.id.answer));

                // Shows the duration label and sizes the bubble to the clip length before
                // attaching the play handler.
                showVoiceDuration((LinearLayout) helper.getView(R.id
                        .layout_content), answerModel.getAudioTime(), (TextView) helper.getView(R
                        .id.tv_r_time));
                setupVoiceClick(helper, helper.getView(R.id
                        .layout_content), answerModel.getPath());
            }

        } else {
            // With no reply every answer view is reset to an empty state and the voice handler
            // cleared, so a recycled row does not keep another item's answer.
            helper.setText(R.id.answer, "");
            CircleImageView face_img = (CircleImageView) helper.getView(R.id
                    .face_img);
            //显示头像图片
            ImageHelper.getInstance().displayFace(context, "", face_img, 0);
            helper.setText(R.id.teacher_name, "");
            helper.setText(R.id.answer_time, "0:00");
            AppCommonUtils.showView(helper.getView(R.id.answer));
            AppCommonUtils.hideView(helper.getView(R.id.tv_r_time));
            AppCommonUtils.hideView(helper.getView(R.id
                    .id_recorder_anim));
            helper.getView(R.id.layout_content).setOnClickListener(null);
        }


        //点赞
        int likeCount = item.getLikeCount();
        // A count of 0 leaves the label empty instead of showing "0"; a count of 5 shows "5".
        if (likeCount != 0) {
            helper.setText(R.id.din_zan_number, "" + likeCount);
        } else {
            helper.setText(R.id.din_zan_number, "");
        }
        // isLike 1 selects the filled praise icon; any other value selects the plain one.
        if (item.getIsLike() == 1) {
            AppCommonUtils.setBackgroundCompat(helper.getView(R.id.dian_zan),
                    R.drawable.icon_praise_litle_2);
        } else {
            AppCommonUtils.setBackgroundCompat(helper.getView(R.id.dian_zan),
                    R.drawable.icon_praise_litle);
        }
        // A new listener is attached on each bind with the position at bind time, so the position
        // it reports is the one the row had when bound.
        helper.getView(R.id.dian_zan).setOnClickListener(new LikeClickListener
                (helper.getLayoutPosition()));
    }

    /**
     * 添加语音点击事件
     * 1.如果已下载，则直接播放录音
     * 2.如果未下载，则下载录音
     */
    public void setupVoiceClick(final BaseViewHolder holder,
                                final View view, final String path) {
        //绑定点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path from the answer is appended to the app's external files directory;
                // whether that file exists decides between playing and downloading.
                String localPath = AppCommonUtils
                        .getExternalFilesPath(App.getApp()) + path;
                File file = new File(localPath);
                if (file.exists()) {
                    //已下载,播放录音
                    LogUtil.log(PopularAnswerAdapter2.class.getSimpleName(), "开始播放：" + path);
                    // The completion callback resets whatever view playingView holds when the clip
                    // ends, which is not necessarily this row.
                    AudioRecorderPlayer.getInstance().play(path, new MediaPlayer
                            .OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            playingView.setBackgroundResource(R.drawable.v_anim3_left);
                        }
                    });

                    // Resets the previous row's animation before taking over playingView;
                    // reversing these steps would leave the old row animating.
                    stopPlayingAnimation();
                    //开始播放动画
                    playingView = holder.getView(R.id.id_recorder_anim);
                    playingView.setBackgroundResource(R.drawable.play_audio_anima_left);
                    // The background set just before must be an animation-list drawable for this
                    // cast to succeed.
                    AnimationDrawable animation = (AnimationDrawable)
                            playingView.getBackground();
                    animation.start();
                } else {
                    //未下载
                    if (audioPlayer == null) {
                        //录音文件下载器
                        audioPlayer = new AudioDownloader((BaseActivity)
                                context);
                    }
                    // The downloader is created on first need and reused afterwards; this branch
                    // only starts the download, with no callback, and starts neither playback nor
                    // animation.
                    audioPlayer.downloadAudio(path, null);
                }

            }
        });
    }

    /**
     * 停止正在播放的动画
     */
    public void stopPlayingAnimation() {
        // Restores the idle frame and clears the field, so a later call does nothing until a new
        // clip starts.
        if (playingView != null) {
            playingView.setBackgroundResource(R.drawable.v_anim3_left);
            playingView = null;
        }
    }

    /**
     * 调整长度
     * 显示录音时长
     */
    public void showVoiceDuration(LinearLayout layout_bubble, int audioTime, TextView textView) {

        // The label is the seconds followed by a double quote, so 12 shows 12".
        textView.setText(audioTime + "\"");

        // calcTimeWidth maps the duration to a width; the bubble's layout params are cast to
        // LinearLayout.LayoutParams, so the bubble must sit inside a LinearLayout.
        int width = AudioRecorderPlayer.calcTimeWidth(context, audioTime);

        //调整长度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                layout_bubble.getLayoutParams();
        layoutParams.width = width;
        layout_bubble.setLayoutParams(layoutParams);
    }

    /**
     * 点赞监听事件
     */
    class LikeClickListener implements View.OnClickListener {
        private PopularAnswerListDao answer;
        private int position;

        public LikeClickListener(int position) {
            this.position = position;
            // The item is read from dataList when the listener is built, at bind time.
            this.answer = dataList.get(position);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dian_zan:
                    // Login state is the "IS_LOGIN" preference, false by default; a signed-out
                    // user is sent to login and the like listener is not called.
                    boolean isLogin = PreferenceCache.getInstance()
                            .getBoolean2("IS_LOGIN", Boolean
                                    .valueOf(false));
                    if (!isLogin) {
                        ActivityNavigator.startLoginAndRegisterFromContext(context);
                        return;
                    }
                    if (likeListener != null) {
                        likeListener.onClick(position);
                    }
                    break;

            }
        }
    }

    /**
     * Set by the host screen; while it is null a logged-in like tap does nothing.
     */
    private OnLikeClickListener likeListener;

    public void setLikeListener(OnLikeClickListener listener) {
        this.likeListener = listener;
    }

    /**
     * 点赞接口
     */
    public interface OnLikeClickListener {
        /**
         * Receives the position captured when the row was bound.
         */
        public void onClick(int position);
    }

}
