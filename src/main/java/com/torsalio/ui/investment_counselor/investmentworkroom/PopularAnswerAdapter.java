/*
 * Renders popular question-and-answer rows. Each title can start with a tappable security tag, and
 * the row shows the first reply's time, avatar, text or voice content, and a like view, with the
 * divider hidden on the last row. convert builds each row. For voice replies it calls bindAudio,
 * which starts downloadAudio to fetch the file into external files storage and sets a row click
 * that plays the saved file with an animation. SpanClickTouchListener passes taps on the tag's
 * ClickableSpan to its onClick. Security details come from the app-wide DataCache2, and one
 * AudioDownloader is created lazily and reused for later downloads.
 */
package com.torsalio.ui.investment_counselor.investmentworkroom;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsalio.app.App;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.InvestmentDao.PopularAnswerListDao;
import com.torsalio.dao.InvestmentDao.PopularAnswerReplyListDao;
import com.torsalio.model.StockModels.StockDetail;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.AudioDownloader;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.AudioRecorderPlayer;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.CenteredImageSpan;
import com.torsalio.widget._PraiseView;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

public class PopularAnswerAdapter extends BaseQuickAdapter<PopularAnswerListDao, BaseViewHolder> {
    /**
     * Used for resources, the text colour string and launching the stock screen. It is also passed
     * to the audio downloader.
     */
    private BaseActivity activity;

    private DataCache2 cacheHelper = null;//证券列表

    public PopularAnswerAdapter(BaseActivity activity, int layoutResId, @Nullable List<PopularAnswerListDao> data) {
        super(layoutResId, data);
        this.activity = activity;
        // The shared cache is looked up with a (market type, security code) PairKey.
        cacheHelper = App.getApp().getCacheHelper();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PopularAnswerListDao item) {
        String question = item.getQuestion();

        TextView titleTextView = (TextView) helper.getView(R.id.tv_title);
        // The title gets a tag only when both the security code and the market type are non-zero.
        // Otherwise the plain question is shown and no touch listener is set.
        final int code = item.getSecuCode();
        final int marketcode = item.getMarketType();
        if (code == 0 || marketcode == 0) {
            titleTextView.setText(item.getQuestion());
        } else {
            StockDetail detail = (StockDetail) cacheHelper.get(new DataCache2.PairKey(marketcode, code), DataCache2.DataType.TYPE_SECURITIES);
            // When the cache has the security, the tag is "#" + secuName + secuCode + "#" and the
            // whole span is clickable. For example, name X and code 600000 give "#X600000#".
            if (detail != null) {
                String stockCode = detail.secuName + "";
                final String stockName = detail.secuCode + "";
                String code2 = "#" + stockCode + stockName + "#";
                SpannableString spannableString = new SpannableString(code2);
                // The span keeps standard black with no underline. Its click opens the stock info
                // screen with the secuName variable, the item's code and the market type, each as
                // a string.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(activity.getResources().getColor(R.color.standard_black));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        ActivityNavigator.startStockInfo(
                                activity,
                                stockCode + "",
                                code + "",
                                marketcode + "");
                    }
                };
                spannableString.setSpan(clickableSpan, 0, code2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleTextView.setText(spannableString);
            } else {
                // Without cached details, padLeft pads the code to six places. This form is only
                // coloured with text_color through an Html font tag and has no click.
                String code1 = "#" + (NumberFormatUtil.padLeft(code, 6)) + "#";
                titleTextView.setText(Html.fromHtml("<font color ='" +
                        activity.getString(R.string.text_color) + "'>" + code1 + "</font>"));
            }
            // A positive cost adds a clause formatted by formatPercent between the tag and the
            // question. A zero or negative cost adds nothing.
            titleTextView.append(item.getCost() > 0
                    ? "，" + "成本价为" + AppCommonUtils.formatPercent(item.getCost()) + "，" :
                    "");
            titleTextView.append(item.getQuestion());
            // A transparent highlight stops the span from flashing a selection colour when
            // pressed. The custom touch listener handles span clicks instead of a movement method.
            titleTextView.setHighlightColor(Color.TRANSPARENT);
            titleTextView.setOnTouchListener(new SpanClickTouchListener());
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("i " + question);
        Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_ask_question);
        drawable.setBounds(0, 0, 48, 48);//第一个0是距左边距离，第二个0是距上边距离，      分别离左上右下四点的距离，均是相对位置
        CenteredImageSpan span = new CenteredImageSpan(drawable);
        spannableStringBuilder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The reply block appears only when isReply is 1 and the reply list has at least one
        // entry, and only the first reply is used. An isReply of 1 with an empty list hides the
        // block too.
        if (item.getIsReply() == 1 && item.getReplyListDaos().size() > 0) {
            helper.getView(R.id.rl_reply_container).setVisibility(View.VISIBLE);

            PopularAnswerReplyListDao popularAnswerReplyListDao = item.getReplyListDaos().get(0);
            // tv_time shows the reply's answer time in short month-day-time form.
            helper.setText(R.id.tv_time, DateTimeUtils.toShortMonthDayTime(popularAnswerReplyListDao.getAnswerTime()));
            // Only replyType 1 fills the content. Its question field holds JSON that is parsed
            // into an answer item. Other reply types hide the content and audio views.
            if (popularAnswerReplyListDao.getReplyType() == 1) {
                PopularAnswerListDao popularAnswerListDao = JsonUtils.parsePopularAnswer(popularAnswerReplyListDao.getQuestion());
                int type = popularAnswerListDao.getType();
                if (type == 1) {//文字
                    helper.getView(R.id.tv_answer_content).setVisibility(View.VISIBLE);
                    helper.getView(R.id.rl_audio_container).setVisibility(View.GONE);
                    // The content is trimmed before FileUtil.toSpannable turns it into styled
                    // text.
                    helper.setText(R.id.tv_answer_content, FileUtil.toSpannable(popularAnswerListDao.getContent().trim()));
                } else if (type == 2) {//音频
                    helper.getView(R.id.tv_answer_content).setVisibility(View.GONE);
                    helper.getView(R.id.rl_audio_container).setVisibility(View.VISIBLE);
                    bindAudio(helper, helper.itemView, popularAnswerListDao);
                } else {
                    helper.getView(R.id.tv_answer_content).setVisibility(View.VISIBLE);
                    helper.getView(R.id.rl_audio_container).setVisibility(View.GONE);
                    helper.setText(R.id.tv_answer_content, "未知的回复内容类型");
                }
            } else {
                helper.getView(R.id.tv_answer_content).setVisibility(View.GONE);
                helper.getView(R.id.rl_audio_container).setVisibility(View.GONE);
            }
            // The responder name is filled in, but its view and the separator line are both
            // hidden.
            helper.setText(R.id.tv_investment_name, popularAnswerReplyListDao.getUserName());
            helper.getView(R.id.tv_investment_name).setVisibility(View.GONE);
            helper.getView(R.id.line).setVisibility(View.GONE);
            CircleImageView head = (CircleImageView) helper.getView(R.id.civ_avatar);
            // The avatar URL is built from the reply's head address by buildFacesPath and loaded
            // as a face image.
            String headurl = AppCommonUtils.buildFacesPath(popularAnswerReplyListDao.getHeadAddress(), 0);
            ImageHelper.getInstance().displayFace(activity, headurl, head, 0);



            // The like count and liked state come from the question item, not from the reply. An
            // isLike of 1 marks the view as praised.
            int praisecount = item.getLikeCount();
            int isfavor = item.getIsLike();
            final _PraiseView praiseView = (_PraiseView) helper.getView(R.id.praise_view);
            praiseView.setPraiseCount(praisecount);
            praiseView.setPraised(isfavor == 1);
            praiseView.setOnPraiseCountChangeListener(new _PraiseView.OnPraiseCountChangeListener() {
                @Override
                public void onPraiseCountStateChange(final boolean isZan, final int countzan, boolean star) {

                }
            });
        } else {
            helper.getView(R.id.rl_reply_container).setVisibility(View.GONE);
        }
        // Only the last adapter position hides the divider, so the list doesn't end with a line.
        // Every other row shows it again because row views are recycled.
        if (helper.getAdapterPosition() == getItemCount() - 1) {
            helper.getView(R.id.view_divide).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.view_divide).setVisibility(View.VISIBLE);
        }
    }


    /**
     * Prepares a voice reply. It resets the icon to the idle animation resource, sizes the bubble
     * from the audio length through calcTimeWidth, and shows that length followed by "``". It then
     * starts a download if the file is missing and makes the whole row playable by click.
     */
    private void bindAudio(final BaseViewHolder helper, final View holder, final PopularAnswerListDao popularAnswerListDao) {
        helper.setImageResource(R.id.iv_audio, R.drawable.chat_speech_animation_left);
        int width = AudioRecorderPlayer.calcTimeWidth(holder.getContext(), popularAnswerListDao.getAudioTime());
        RelativeLayout rl_iv_container = (RelativeLayout) helper.getView(R.id.rl_iv_container);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_iv_container.getLayoutParams();
        layoutParams.width = width;
        rl_iv_container.setLayoutParams(layoutParams);
        helper.setText(R.id.tv_audio_length, popularAnswerListDao.getAudioTime() + "``");
        final String path = popularAnswerListDao.getPath();
        downloadAudio(path);
        // The listener sits on the whole row, not the audio view, so tapping anywhere on the row
        // starts playback.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A recycled row keeps this listener, so a click does nothing while the audio
                // container isn't showing.
                if (!helper.getView(R.id.rl_audio_container).isShown()) {
                    return;
                }
                String savePathFodler = AppCommonUtils.getExternalFilesPath(App.getApp());
                // The folder and path are joined with no separator added. This matches
                // downloadAudio, so both refer to the same file.
                String savePath = savePathFodler + path;
                File audioFile = new File(savePath);
                // A click before the download has finished does nothing, because only an existing
                // file is played.
                if (audioFile.exists()) {
                    final ImageView iv_audio = (ImageView) helper.getView(R.id.iv_audio);
                    AnimationDrawable drawable = null;
                    // If the icon's animation is already running, the click is ignored so playback
                    // doesn't start twice. If reading the drawable as an AnimationDrawable fails,
                    // the play animation resource is set and read again.
                    try {
                        drawable = (AnimationDrawable) iv_audio.getDrawable();
                        if (drawable.isRunning()) {
                            return;
                        }
                    } catch (Exception e) {
                        helper.setImageResource(R.id.iv_audio, R.drawable.play_chat_speech_animation_left);
                    }
                    drawable = (AnimationDrawable) iv_audio.getDrawable();
                    final AnimationDrawable finalDrawable = drawable;
                    finalDrawable.start();
                    // When playback completes, the animation and the player are stopped and the
                    // icon goes back to the idle resource.
                    AudioRecorderPlayer.getInstance().play(path, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (finalDrawable != null) {
                                finalDrawable.stop();
                            }
                            mp.stop();
                            helper.setImageResource(R.id.iv_audio, R.drawable.chat_speech_animation_left);
                        }
                    });
                }
            }
        });
    }

    /**
     * Downloads only when no file exists at the path that bindAudio's click checks. Nothing
     * happens on finish, so the row isn't updated, and the click checks for the file at tap time
     * instead.
     */
    private void downloadAudio(String path) {
        String savePathFodler = AppCommonUtils.getExternalFilesPath(App.getApp());
        String savePath = savePathFodler + path;
        File file = new File(savePath);
        if (!file.exists()) {
            // The downloader is created on first need and kept in audioPlayer for every later
            // item.
            if (audioPlayer == null) {
                synchronized (com.torsalio.adapter.PopularAnswerAdapter.class) {
                    audioPlayer = new AudioDownloader(activity);
                }
            }
            audioPlayer.downloadAudio(path, new AudioDownloader.DownloadListener2() {
                @Override
                public void onfinish() {

                }
            });
        }
    }

    /**
     * Created lazily by downloadAudio and shared by all rows of this adapter.
     */
    private AudioDownloader audioPlayer;

    /**
     * Finds the ClickableSpan under a touch and calls it directly, so the rest of the TextView's
     * text doesn't react to taps.
     */
    class SpanClickTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TextView widget = (TextView) v;

            CharSequence text = widget.getText();

            if (text instanceof Spanned) {
                Spanned buffer = (Spanned) text;

                int action = event.getAction();

                if (action == MotionEvent.ACTION_UP ||
                        action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Converts the touch point into text layout coordinates by removing padding
                    // and adding scroll. For example, a touch at x 50 with left padding 10 and no
                    // scroll maps to 40.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                    // ACTION_DOWN on a span returns true to claim the gesture, so the matching
                    // ACTION_UP reaches this listener and fires onClick. Touches off a span, and
                    // other actions, return false and are left to the view.
                    if (link.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            link[0].onClick(widget);
                        }
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
