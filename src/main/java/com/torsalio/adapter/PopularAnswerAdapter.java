/*
 * Renders question-and-answer rows: bindConvertView builds the question line, optionally led by a
 * tappable stock tag resolved through the app's shared DataCache2. It then shows the first reply
 * as text or as an audio clip, with author, avatar and like count. Audio files are fetched on bind
 * by a lazily created AudioDownloader into the external files path, and a tap plays the local file
 * through AudioRecorderPlayer while animating the icon.
 */
package com.torsalio.adapter;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.InvestmentDao.PopularAnswerListDao;
import com.torsalio.dao.InvestmentDao.PopularAnswerListDao.ExtendDao;
import com.torsalio.dao.InvestmentDao.PopularAnswerReplyListDao;
import com.torsalio.model.StockModels.StockDetail;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.AudioDownloader;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.AudioRecorderPlayer;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DataCache2.DataType;
import com.torsalio.utils.DataCache2.PairKey;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.CenteredImageSpan;
import com.torsalio.widget._PraiseView;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

public class PopularAnswerAdapter extends ViewHolderAdapter<PopularAnswerListDao> {

	/**
	 * Shared app cache that resolves a market type and security code pair into a StockDetail.
	 */
	private DataCache2 cacheHelper = null;
	/**
	 * Created on the first missing audio file, then reused by later binds.
	 */
	private AudioDownloader audioDownloader;
	private BaseActivity activity;

	public PopularAnswerAdapter(List<PopularAnswerListDao> dataList, BaseActivity activity) {
		super(dataList);
		this.activity = activity;
		cacheHelper = App.getApp().getCacheHelper();
	}

	@Override
	protected View getConvertView(int position, View convertView, ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_answer, null);
	}

	@Override
	protected void bindConvertView(final ViewHolder holder, final int position, View convertView,
			ViewGroup parent) {
		PopularAnswerListDao item = mDataList.get(position);
		String question = item.getQuestion();
		ExtendDao extendDao = item.getExtendDao();
		LogUtil.log("bindConvertView", "问题 = " + question);
		TextView tvQuestion = holder.findView(R.id.tv_title);
		final int secuCode = item.getSecuCode();
		final int marketType = item.getMarketType();
		// A stock tag is added only when both the security code and the market type are non-zero;
		// otherwise the question text is shown alone.
		if (secuCode != 0 && marketType != 0) {
			StockDetail stock = (StockDetail) cacheHelper.get(new PairKey(marketType, secuCode),
					DataType.TYPE_SECURITIES);
			if (stock != null) {
				final String code = stock.secuName + "";
				final String name = stock.secuCode + "";
				// The label is the cached security name followed by its code between hash marks,
				// and a single ClickableSpan covers all of it.
				String strAllStock = "#" + code + name + "#";
				final SpannableString spannableString = new SpannableString(strAllStock);
				spannableString.setSpan(new ClickableSpan() {

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setColor(activity.getResources().getColor(R.color.standard_black));
						ds.setUnderlineText(false);
					}

					@Override
					public void onClick(View widget) {
						// 跳转到个股界面
						ActivityNavigator.startStockInfo(activity, code, secuCode + "", marketType + "");

					}
				}, 0, strAllStock.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvQuestion.setText(spannableString);
			} else {
				// Without a cached StockDetail, the tag is just the code padded on the left to six
				// characters, colored by the text_color string inside an HTML font tag, and not
				// clickable.
				String strStock = "#" + NumberFormatUtil.padLeft(secuCode, 6) + "#";
				String formatText = "<font color ='" + activity.getString(R.string.text_color) + "'>"
						+ strStock + "</font>";
				tvQuestion.setText(Html.fromHtml(formatText));
			}

			if (item.getCost() > 0) {
				// A positive cost is appended after the tag, formatted by formatPercent; the
				// question text follows in either case.
				tvQuestion.append("，成本价为" + AppCommonUtils.formatPercent(item.getCost()) + "，");
			} else {
				tvQuestion.append("");
			}

			tvQuestion.append(item.getQuestion());
			tvQuestion.setHighlightColor(Color.TRANSPARENT);
			// The highlight is cleared and LinkTouchListener handles taps, since no movement
			// method is set that would let the ClickableSpan react by itself.
			tvQuestion.setOnTouchListener(new LinkTouchListener());
		} else {
			tvQuestion.setText(item.getQuestion());
		}

		StringBuilder sbQuestion = new StringBuilder("i " + question);

		// 使用ImageSpan
		Drawable drawable = parent.getResources().getDrawable(R.drawable.icon_ask_question); // 需要处理的本地图片
		drawable.setBounds(0, 0, 48, 48);
		CenteredImageSpan imgSpan = new CenteredImageSpan(drawable);
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder(sbQuestion);
		spanBuilder.setSpan(imgSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 用一个占位符来显示icon

		// 判断是否有回复
		if (item.getIsReply() == 1 && item.getReplyListDaos().size() > 0) {// 有回复
			// The reply block is shown only when isReply is 1 and the reply list is non-empty, and
			// only the first reply is displayed.
			holder.setVisible(R.id.rl_reply_container);
			PopularAnswerReplyListDao reply = item.getReplyListDaos().get(0);
			holder.setText(R.id.tv_time, DateTimeUtils.toShortMonthDayTime(reply.getAnswerTime()));

			if (reply.getReplyType() == 1) { // 普通回复
				// The reply's question field holds JSON that is parsed into another
				// PopularAnswerListDao carrying the content type: 1 is text, 2 is audio, and any
				// other value shows a fixed notice.
				PopularAnswerListDao answerContent = JsonUtils.parsePopularAnswer(reply.getQuestion());
				int type = answerContent.getType();
				if (type == 1) { // 文本类型
					holder.setVisible(R.id.tv_answer_content);
					holder.setGone(R.id.rl_audio_container);
					CharSequence answer = answerContent.getContent().trim();
					answer = FileUtil.toSpannable(answer.toString());
					holder.setText(R.id.tv_answer_content, answer);

				} else if (type == 2) { // 语音类型
					holder.setGone(R.id.tv_answer_content);
					holder.setVisible(R.id.rl_audio_container);
					bindAudioReply(holder, parent, answerContent);
				} else {
					holder.setVisible(R.id.tv_answer_content);
					holder.setGone(R.id.rl_audio_container);
					holder.setText(R.id.tv_answer_content, "未知的回复内容类型");
				}
			} else {
				// Replies whose replyType is not 1 keep the header but hide both the text and the
				// audio areas.
				holder.setGone(R.id.tv_answer_content);
				holder.setGone(R.id.rl_audio_container);
			}

			StringBuilder sb = new StringBuilder();
			// With a studio name A and a reply user B, the name line reads A-B; without a studio
			// name it is just B.
			if (extendDao != null && !TextUtils.isEmpty(extendDao.getStudioName())) {
				sb.append(extendDao.getStudioName()).append("-");
			}

			holder.setText(R.id.tv_investment_name, (sb) + reply.getUserName());
			CircleImageView civAvatar = holder.findView(R.id.civ_avatar);
			String imgPath = AppCommonUtils.buildFacesPath(reply.getHeadAddress(), 0);
			ImageHelper.getInstance().displayFace(activity, imgPath, civAvatar, 0);

			// 点赞
			int likeCount = item.getLikeCount();
			int isLike = item.getIsLike();
			_PraiseView praiseView = holder.findView(R.id.praise_view);
			praiseView.setPraiseCount(likeCount);
			praiseView.setPraised(isLike == 1 ? true : false);
			praiseView.setOnPraiseCountChangeListener(new _PraiseView.OnPraiseCountChangeListener() {
				@Override
				public void onPraiseCountStateChange(boolean praised, int newPraiseCount, boolean fromUser) {

				}
			});
		} else {// 回复为空
			holder.setGone(R.id.rl_reply_container);
		}

		// The divider is hidden only for the last position, so the list ends without a trailing
		// line.
		if (position == getCount() - 1) {// 最后一条
			holder.setGone(R.id.view_divide);
		} else {
			holder.setVisible(R.id.view_divide);
		}
	}

	/**
	 * Sizes the audio bubble from the clip length via calcTimeWidth, shows the length followed by
	 * two backticks, starts a download if the file is missing, and wires the tap that plays the
	 * clip.
	 */
	private void bindAudioReply(final ViewHolder holder, ViewGroup parent, PopularAnswerListDao ansContent) {
		holder.setImageResource(R.id.iv_audio, R.drawable.chat_speech_animation_left);
		int time = ansContent.getAudioTime();
		int calcAudioTime = AudioRecorderPlayer.calcTimeWidth(parent.getContext(), time);
		RelativeLayout rlIvContainer = holder.findView(R.id.rl_iv_container);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlIvContainer.getLayoutParams();
		layoutParams.width = calcAudioTime;
		rlIvContainer.setLayoutParams(layoutParams);
		holder.setText(R.id.tv_audio_length, ansContent.getAudioTime() + "``");

		final String path = ansContent.getPath(); // 音频回复的路径
		downloadAudio(path);

		holder.setOnClickListener(R.id.rl_iv_container, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断音频文件是否存在
				String file = AppCommonUtils.getExternalFilesPath(App.getApp()) + path;
				// Taps do nothing until the downloaded file exists under the external files path.
				if (new File(file).exists()) {
					final ImageView imageView = holder.findView(R.id.iv_audio);
					// A running animation means the clip is already playing, so the tap is
					// ignored; if the current drawable is not an AnimationDrawable, the cast
					// throws and the playing animation resource is swapped in before the cast
					// below.
					try {
						// 如果之前图片是播放的状态
						if (((AnimationDrawable) imageView.getDrawable()).isRunning()) {
							return;
						}
					} catch (Exception e) {
						holder.setImageResource(R.id.iv_audio, R.drawable.play_chat_speech_animation_left);
					}

					final AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
					drawable.start();
					// On completion the animation and the player are stopped and the idle icon is
					// restored, so the next tap can play the clip again.
					AudioRecorderPlayer.getInstance().play(path, new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							if (drawable != null) {
								drawable.stop();
							}
							mp.stop();
							holder.setImageResource(R.id.iv_audio, R.drawable.chat_speech_animation_left);
						}
					});
				}
			}
		});
	}

	private void downloadAudio(String path) {
		String file = AppCommonUtils.getExternalFilesPath(App.getApp()) + path;
		// Only a missing file triggers a download; the finish callback is empty, so a later tap
		// simply finds the file.
		if (!new File(file).exists()) {
			if (audioDownloader == null) {
				synchronized (PopularAnswerAdapter.class) {
					audioDownloader = new AudioDownloader(activity);
				}
			}
			audioDownloader.downloadAudio(path, new AudioDownloader.DownloadListener2() {

				@Override
				public void onfinish() { // 下载文件成功
				}
			});
		}
	}

	/**
	 * Turns a touch position into a character offset in the TextView's layout and fires the first
	 * ClickableSpan found at that offset.
	 */
	class LinkTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			TextView widget = (TextView) v;
			CharSequence text = widget.getText();
			if (text instanceof Spanned) {
				Spanned buffer = (Spanned) text;

				int action = event.getAction();

				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
					int x = (int) event.getX();
					int y = (int) event.getY();

					// Padding is subtracted and scroll is added so the point is in text-layout
					// coordinates; a touch at x 50 with 10 left padding and no scroll checks x 40.
					x -= widget.getTotalPaddingLeft();
					y -= widget.getTotalPaddingTop();

					x += widget.getScrollX();
					y += widget.getScrollY();

					Layout layout = widget.getLayout();
					int line = layout.getLineForVertical(y);
					int off = layout.getOffsetForHorizontal(line, x);

					ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

					if (link.length != 0) {
						if (action == MotionEvent.ACTION_UP) {
							link[0].onClick(widget);
						}
						// ACTION_DOWN over a span is consumed as well, so the following ACTION_UP
						// is delivered here and performs the click.
						return true;
					}
				}
			}
			return false;
		}

	}
}
