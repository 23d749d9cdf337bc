/*
 * Binds moment records into list rows, each built from one layout. A row gets the avatar, the name
 * and a relative time, the trimmed text with tag links and emoji, an image grid shaped by the
 * picture count, an optional embedded card chosen by article type, and the share, praise and
 * comment counters. bindConvertView runs the bind helpers in a fixed order for each row. Every
 * click handler captures that row's bean, so counter changes are written into the shared data list
 * as well as into the views. Share and praise check the logged-in flag first. Praise changes the
 * UI at once and calls togglePraise to undo the change when the request fails or returns a bad
 * result.
 */
package com.torsalio.adapter.moment;

import com.torsalio.topiclibrary.editor.EmojiHelper;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.api.course.CommunityRequest;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.SpanClickTouchListener;
import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.moment.AddShareCountResult;
import com.torsalio.dao.moment.ContentDataDao;
import com.torsalio.dao.moment.comment.MomentPraiseInfoDao;
import com.torsalio.dao.moment.momentItem.MomentDetailBean;
import com.torsalio.dao.moment.momentItem.PictureInfoDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.DeepLinkRouter;
import com.torsalio.share.MomentShareHelper;
import com.torsalio.popwindows.LoadingPopup;
import com.torsalio.tgw.R;
import com.torsalio.topiclibrary.editor.TagSpanParser;
import com.torsalio.topiclibrary.listeners.LinkClickListener;
import com.torsalio.topiclibrary.model.LinkModel;
import com.torsalio.ui.moments.ActivityMomentDetails;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.VipIconMapper;
import com.torsalio.utils.stats.ClickTracker;
import com.torsalio.utils.share.ShareCallback;
import com.torsalio.widget.SingleImageView;
import com.torsalio.widget.TextViewFixTouchConsume;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over MomentDetailBean items kept in the inherited mDataList. getConvertView creates the
 * row and bindConvertView fills it from the bean at that position.
 */
public class PureTextMomentAdapter extends ViewHolderAdapter<MomentDetailBean> {

	/**
	 * Public view-type value for this row kind.
	 */
	public final static int VIEW_TYPE_PURE_TEXT = 2;
	/**
	 * Color that TagSpanParser.parseTags receives for the tag spans in the text content.
	 */
	private final static int TOPIC_COLOR = Color.parseColor("#405787");
	/**
	 * Host activity used for sharing, login navigation, deep links, click tracking and the image
	 * click listener. It stays null until setActivity is called. Some click paths check it for
	 * null and others pass it straight on.
	 */
	private BaseActivity activity;
	/**
	 * While this is non-null and showing, praise clicks are ignored.
	 */
	private LoadingPopup popupWindow;
	
	
	/**
	 * Call this before any click that needs an activity. The share helper, the click tracker and
	 * each image listener receive whatever value is set here.
	 */
	public void setActivity(BaseActivity activity) {
		this.activity = activity;
	}


	/**
	 * The list goes to the base adapter, which exposes it as mDataList. Click handlers change
	 * beans in this list in place.
	 */
	public PureTextMomentAdapter(List<MomentDetailBean> list) {
		super(list);
	}

	@Override
	protected View getConvertView(int position, View convertView, final ViewGroup parent) {
		// Inflates a new row with a null root, so the layout's root layout params are not resolved
		// against parent.
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moment_pure_text, null);
	}

	@Override
	protected void bindConvertView(ViewHolder holder, int position, View convertView, final ViewGroup parent) {
		// The same bean instance is captured by every listener bound below, so counter and praise
		// changes they make stay in the list for later binds.
		final MomentDetailBean bean = mDataList.get(position);
		// Default for beans without content data, giving bindTextContent an empty string, which
		// makes it hide the text view.
		String content = "";

		ContentDataDao contentDataDao = bean.getContentDataDao();

		if (null != contentDataDao) {
			content = contentDataDao.getPublish_content();
		}

		if (contentDataDao != null) {
			content = contentDataDao.getPublish_content();
		} else if (false) {
			bean.getMomentTradeDetailBean();
		}

		// 头像
		bindHeadPhoto(holder, parent, bean);
		// 名字和时间
		bindNameAndTime(holder, bean);

		// 隐藏买卖卡片的股票
		hideStockInfo(holder, bean);

		// 文字
		bindTextContent(holder, parent, content, bean);
		// 图片
		bindImages(holder, parent, bean);
		// 文章
		bindContentInsert(holder, parent, bean, contentDataDao);
		// 分享数
		bindShareCount(holder, bean);
		// 点赞数
		bindPraise(holder, bean);
		// 评论数
		bindCommentCount(holder, parent, bean);

		// 分割线
		bindDivider(holder, position);

		// A tap anywhere on the row opens the detail screen. The text view also forwards taps
		// outside its spans here through performClick.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDetails(parent, bean);
			}
		});
	}

	/**
	 * Launches the detail screen with the publisher id and the message id taken from the bean.
	 */
	private void openDetails(ViewGroup parent, MomentDetailBean bean) {
		Context context = parent.getContext();
		ActivityMomentDetails.launch(context, bean.getPublishUserID(), bean.getMessageID());
	}

	/**
	 * This row kind never shows the stock card, so the frame is hidden on every bind whatever the
	 * bean holds.
	 */
	private void hideStockInfo(ViewHolder holder, MomentDetailBean bean) {
		FrameLayout flStockInfo = (FrameLayout) holder.findView(R.id.fl_stock_info);
		flStockInfo.setVisibility(View.GONE);
	}

	private void bindCommentCount(ViewHolder holder, final ViewGroup parent, final MomentDetailBean bean) {
		final TextView tvCommentCount = (TextView) holder.findView(R.id.tv_comment_count);
		int discussNumber = bean.getDiscussNumber();
		// A count of zero or less hides the label. Unlike the share and praise counters, the text
		// is set in both cases.
		if (discussNumber <= 0) {
			tvCommentCount.setVisibility(View.GONE);
		} else {
			tvCommentCount.setVisibility(View.VISIBLE);
		}
		tvCommentCount.setText(String.valueOf(discussNumber));
		LinearLayout llComment = (LinearLayout) holder.findView(R.id.ll_comment);
		// The comment area opens the same detail screen as a tap on the row.
		llComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context = parent.getContext();
				ActivityMomentDetails.launch(context, bean.getPublishUserID(), bean.getMessageID());
			}
		});
	}

	private void bindShareCount(final ViewHolder holder, final MomentDetailBean bean) {
		final TextView tvShareCount = (TextView) holder.findView(R.id.tv_share_count);
		// The label text is only set when the count is positive. At zero or below the label is
		// hidden and keeps its previous text.
		int transmitNumber = bean.getTansmitNumber();
		if (transmitNumber <= 0) {
			tvShareCount.setVisibility(View.GONE);
		} else {
			tvShareCount.setVisibility(View.VISIBLE);
			tvShareCount.setText(String.valueOf(transmitNumber));
		}
		LinearLayout llShare = (LinearLayout) holder.findView(R.id.ll_share);
		// The share area starts the share flow, which can raise this row's share count by one.
		llShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareMoment(holder, bean);
			}
		});
	}

	/**
	 * When logged in, MomentShareHelper runs the share, and its onStart callback reports the
	 * forward to the server. If the server reply passes every check, the bean's count goes up by
	 * one and the row label is updated directly. When logged out with an activity set, the login
	 * screen opens instead. When logged out with a null activity, nothing happens.
	 */
	private void shareMoment(final ViewHolder holder, final MomentDetailBean bean) {
		if (AppCommonUtils.isLoggedInFlag()) {
			MomentShareHelper.share(activity, bean, new ShareCallback() {
				@Override
				public void onStart() {
					// The forward is reported as soon as sharing starts, before onComplete.
					// onComplete and onError add no work of their own.
					CommunityRequest.forwardServerInfo(bean.getPublishUserID(), bean.getMessageID(), bean.getSourceContent(), new ResponseCallback() {
						@Override
						public void onResoponse(Object data) {
							handleShareCount((AddShareCountResult) data);
						}

						public void handleShareCount(AddShareCountResult dao) {
							// The count is raised only when every level of the reply is present,
							// ret is 200, code is 0 and state is 0. Because the && chain stops at
							// the first false, a null at any level gives false before anything is
							// read from it.
							boolean canAddShareCount = dao != null &&
									dao.getRet() == 200 &&
									dao.getData() != null &&
									dao.getData().getCode() == 0 &&
									dao.getData().getInfo() != null &&
									dao.getData().getInfo().getState() == 0;
							if (canAddShareCount) {
								// Example: a stored count of 3 becomes 4 in the bean, and the
								// label, looked up from the holder when the reply arrives, is
								// shown with 4.
								bean.setTansmitNumber(bean.getTansmitNumber() + 1);
								int transmitNumber = bean.getTansmitNumber();
								TextView tvShareCount = (TextView) holder.findView(R.id.tv_share_count);
								tvShareCount.setVisibility(View.VISIBLE);
								tvShareCount.setText(String.valueOf(transmitNumber));
							}
						}

						// A network failure leaves the bean and the label unchanged.
						@Override
						public void onError(Throwable e) {

						}
					});
				}

				@Override
				public void onComplete() {

				}

				@Override
				public void onError() {

				}
			});
		} else if (null != activity) {
			ActivityNavigator.startLoginAndRegister(activity);
		}
	}


	/**
	 * Binds the praise count and icon, and a click handler that flips the praise state at once and
	 * then sends it to the server. An isPraise of 0 shows icon_praised_small, and any other value
	 * shows icon_praise_small.
	 */
	private void bindPraise(ViewHolder holder, final MomentDetailBean bean) {
		final TextView tvPraisedCount = (TextView) holder.findView(R.id.tv_praised_count);
		final ImageView ivPraiseIcon = (ImageView) holder.findView(R.id.iv_praise_icon);
		bindPraiseCount(tvPraisedCount, bean.getPraiseNumber());
		if (bean.getIsPraise() == 0) {
			ivPraiseIcon.setImageResource(R.drawable.icon_praised_small);
		} else {
			ivPraiseIcon.setImageResource(R.drawable.icon_praise_small);
		}
		LinearLayout llPraise = (LinearLayout) holder.findView(R.id.ll_praise);
		llPraise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged-out users are sent to login and the praise state is left as it is.
				if (!AppCommonUtils.isLoggedInFlag()){
					ActivityNavigator.startLoginAndRegister(activity);
				} else if (popupWindow == null || !popupWindow.isShowing()) {
					int praiseNumber = bean.getPraiseNumber();
					
					// Example: isPraise 0 with 5 praises becomes isPraise 1 with 4. isPraise 1
					// with 5 becomes isPraise 0 with 6, and only that direction records a click
					// event. The bean is updated before the request, so the request sends the new
					// state.
					if (bean.getIsPraise() == 0) {
						ivPraiseIcon.setImageResource(R.drawable.icon_praise_small);
						praiseNumber -= 1;
						bean.setIsPraise(1);
					} else {
						ivPraiseIcon.setImageResource(R.drawable.icon_praised_small);
						praiseNumber += 1;
						bean.setIsPraise(0);
						// The activity is dereferenced here, so it must be set before a user can
						// switch praise to 0.
						ClickTracker.clickAppPraise(activity, activity.getBuriedPointProxy(), "taogp");
					}
					bindPraiseCount(tvPraisedCount, praiseNumber);
					bean.setPraiseNumber(praiseNumber);
					// The request carries the isPraise value that was just flipped.
					CommunityRequest.praiseInfo(bean.getPublishUserID(), bean.getMessageID(), bean.getIsPraise(), new ResponseCallback() {

						@Override
						public void onResoponse(Object data) {
							handlePraiseResult((MomentPraiseInfoDao) data);
						}
						
						
						@Override
						public void onPreEnqueue() {
						}

						@Override
						public void onError(Throwable e) {
							// A failed request undoes the change by flipping once more.
							togglePraise(ivPraiseIcon, tvPraisedCount, bean);
						}

						@Override
						public void onComplete() {
						}

						// A missing reply, data or info level, or a non-zero code, reverts the
						// change through togglePraise. Code 0 keeps the change.
						public void handlePraiseResult(MomentPraiseInfoDao dao) {
							if (dao == null || dao.getData() == null || dao.getData().getInfo() == null) {
								togglePraise(ivPraiseIcon, tvPraisedCount, bean);
								return;
							}
							int code = dao.getData().getCode();
							if (code == 0) {
								int state = dao.getData().getInfo().getState();
								if (state == 0) {
								}
							} else {
								togglePraise(ivPraiseIcon, tvPraisedCount, bean);
							}
						}
					});
				}

			}
		});
	}

	/**
	 * Inverse step used by both failure paths. It applies the same flip as a click but reads the
	 * bean's current values, so one call after a click restores the earlier state. Example: a
	 * click moved 5 praises to isPraise 1 with 4, and this call sets isPraise 0 with 5 again,
	 * along with the matching icon.
	 */
	private void togglePraise(final ImageView ivPraiseIcon, final TextView tvPraisedCount, final MomentDetailBean bean) {
		int praiseNumber = bean.getPraiseNumber();
		if (bean.getIsPraise() == 0) {
			praiseNumber -= 1;
			ivPraiseIcon.setImageResource(R.drawable.icon_praise_small);
			bean.setIsPraise(1);
		} else {
			bean.setIsPraise(0);
			praiseNumber += 1;
			ivPraiseIcon.setImageResource(R.drawable.icon_praised_small);
		}
		bindPraiseCount(tvPraisedCount, praiseNumber);
		bean.setPraiseNumber(praiseNumber);
	}

	/**
	 * Shared by the first bind and both flips. A count of zero or less hides the label and leaves
	 * its old text.
	 */
	private void bindPraiseCount(TextView tvTransmitNumberCount, int praiseNumber) {
		if (praiseNumber <= 0) {
			tvTransmitNumberCount.setVisibility(View.GONE);
		} else {
			tvTransmitNumberCount.setVisibility(View.VISIBLE);
			tvTransmitNumberCount.setText(String.valueOf(praiseNumber));
		}
	}

	/**
	 * Trims the content and hides the view when nothing is left. Otherwise it builds a spannable
	 * with tag links and emoji. The content must be non-null, because trim is called on it
	 * directly.
	 */
	private void bindTextContent(final ViewHolder holder, ViewGroup parent, String content, final MomentDetailBean bean) {
		String trimmedContent = content.trim();
		final TextViewFixTouchConsume tvTextContent = (TextViewFixTouchConsume) holder.findView(R.id.tv_text_content);
		if (TextUtils.isEmpty(trimmedContent)) {
			tvTextContent.setVisibility(View.GONE);
		} else {
			tvTextContent.setVisibility(View.VISIBLE);
			// Taps on plain text outside any span are forwarded to the row, so they open the
			// detail screen just like a row tap.
			tvTextContent.setOnTouchListener(new SpanClickTouchListener() {

				@Override
				public void onOtherTextClick() {
					holder.itemView.performClick();
				}
			});
			// Only the String form of FileUtil.toSpannable's result is passed on, so TagSpanParser
			// works on plain text. A link click sends its URL through DeepLinkRouter when an
			// activity is set.
			Spannable spannableContent = TagSpanParser.parseTags(FileUtil.toSpannable(trimmedContent).toString(), TOPIC_COLOR, new LinkClickListener() {
				@Override
				public void onClick(LinkModel linkModel) {
					if (null != activity) {
						DeepLinkRouter.handleUrl(activity, linkModel.getLinkUrl());
					}
				}
			});
			// Emoji are applied last, on top of the tag spans.
			tvTextContent.setText(EmojiHelper.buildEmojiText(parent.getContext(), spannableContent));
		}
	}

	/**
	 * Picks a layout by picture count. One to five pictures each get their own layout, and more
	 * than five reuse the five-picture layout with a "+N" label. A null or empty list hides the
	 * container.
	 */
	private void bindImages(ViewHolder holder, ViewGroup parent, MomentDetailBean bean) {
		FrameLayout flImageContainer = (FrameLayout) holder.findView(R.id.fl_image_container);
		List<PictureInfoDao> pictureDataList = bean.getPictureDataList();
		if (pictureDataList == null || pictureDataList.size() == 0) {
			flImageContainer.setVisibility(View.GONE);
		} else {
			
			final int size = pictureDataList.size();
			flImageContainer.setVisibility(View.VISIBLE);
			// Removes the grid from a previous bind before the new one is added.
			flImageContainer.removeAllViews();
			
			// Every path is collected so the click listener knows the full list, including
			// pictures past the fifth that get no thumbnail.
			List<String> imageUrls = new ArrayList<String>();
			for (PictureInfoDao pictureInfoDao : pictureDataList) {
				imageUrls.add(pictureInfoDao.getPath());
			}
			// One listener instance is shared by every thumbnail in the grid and by the more
			// label.
			ImageGridClickListener listener = new ImageGridClickListener();
			listener.setActivity(activity);
			listener.setImageUrls(imageUrls);
			
			// A single picture is scaled from its stored width and height with bounds of 200 by
			// 200 through computeScaledSize. The two results set the view's preferred width and
			// height.
			if (size == 1) {
				View childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inclue_item_moment_imgage_single, null);
				PictureInfoDao pictureInfoDao = pictureDataList.get(0);
				SingleImageView ivImage1 = (SingleImageView) childView.findViewById(R.id.iv_image_1);
				int[] result = AppCommonUtils.computeScaledSize(pictureInfoDao.getWidth(), pictureInfoDao.getHigh(), 200, 200);
				ivImage1.setPreWidth(result[0], result[1]);
				ivImage1.setOnClickListener(listener);
				ImageHelper.getInstance().displayWithType(parent.getContext(), pictureInfoDao.getPath(), ivImage1, 2);
				flImageContainer.addView(childView);
				
			} else if (size == 2) {
				View childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inclue_item_moment_imgage_two, null);
				ImageView ivImage1 = (ImageView) childView.findViewById(R.id.iv_image_1);
				ImageView ivImage2 = (ImageView) childView.findViewById(R.id.iv_image_2);
				ivImage1.setOnClickListener(listener);
				ivImage2.setOnClickListener(listener);
				ImageHelper.getInstance().displayWithType(parent.getContext(), pictureDataList.get(0).getPath(), ivImage1, 2);
				ImageHelper.getInstance().displayWithType(parent.getContext(), pictureDataList.get(1).getPath(), ivImage2, 2);
				
				flImageContainer.addView(childView);
			} else if (size == 3) {
				View childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inclue_item_moment_imgage_three, null);
				ImageView ivImage1 = (ImageView) childView.findViewById(R.id.iv_image_1);
				ImageView ivImage2 = (ImageView) childView.findViewById(R.id.iv_image_2);
				ImageView ivImage3 = (ImageView) childView.findViewById(R.id.iv_image_3);
				ivImage1.setOnClickListener(listener);
				ivImage2.setOnClickListener(listener);
				ivImage3.setOnClickListener(listener);
				ImageHelper.getInstance().displayWithType(parent.getContext(), pictureDataList.get(0).getPath(), ivImage1, 2);
				ImageHelper.getInstance().displayWithType(parent.getContext(), pictureDataList.get(1).getPath(), ivImage2, 2);
				ImageHelper.getInstance().displayWithType(parent.getContext(), pictureDataList.get(2).getPath(), ivImage3, 2);
				flImageContainer.addView(childView);
			} else if (size == 4) {
				View childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inclue_item_moment_imgage_four, null);
				ImageView ivImage1 = (ImageView) childView.findViewById(R.id.iv_image_1);
				ImageView ivImage2 = (ImageView) childView.findViewById(R.id.iv_image_2);
				ImageView ivImage3 = (ImageView) childView.findViewById(R.id.iv_image_3);
				ImageView ivImage4 = (ImageView) childView.findViewById(R.id.iv_image_4);
				ivImage1.setOnClickListener(listener);
				ivImage2.setOnClickListener(listener);
				ivImage3.setOnClickListener(listener);
				ivImage4.setOnClickListener(listener);
				ImageHelper.getInstance().displayWithType(parent.getContext(), pictureDataList.get(0).getPath(), ivImage1, 2);
				ImageHelper.getInstance().displayWithType(parent.getContext(), pictureDataList.get(1).getPath(), ivImage2, 2);
				ImageHelper.getInstance().displayWithType(parent.getContext(), pictureDataList.get(2).getPath(), ivImage3, 2);
				ImageHelper.getInstance().displayWithType(parent.getContext(), pictureDataList.get(3).getPath(), ivImage4, 2);
				flImageContainer.addView(childView);
			} else if (size == 5) {
				View childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inclue_item_moment_imgage_five, null);
				ImageView ivImage1 = (ImageView) childView.findViewById(R.id.iv_image_1);
				ImageView ivImage2 = (ImageView) childView.findViewById(R.id.iv_image_2);
				ImageView ivImage3 = (ImageView) childView.findViewById(R.id.iv_image_3);
				ImageView ivImage4 = (ImageView) childView.findViewById(R.id.iv_image_4);
				ImageView ivImage5 = (ImageView) childView.findViewById(R.id.iv_image_5);
				ivImage1.setOnClickListener(listener);
				ivImage2.setOnClickListener(listener);
				ivImage3.setOnClickListener(listener);
				ivImage4.setOnClickListener(listener);
				ivImage5.setOnClickListener(listener);
				ImageHelper.getInstance().displayWithType(parent.getContext(), pictureDataList.get(0).getPath(), ivImage1, 2);
				ImageHelper.getInstance().displayWithType(parent.getContext(), pictureDataList.get(1).getPath(), ivImage2, 2);
				ImageHelper.getInstance().displayWithType(parent.getContext(), pictureDataList.get(2).getPath(), ivImage3, 2);
				ImageHelper.getInstance().displayWithType(parent.getContext(), pictureDataList.get(3).getPath(), ivImage4, 2);
				ImageHelper.getInstance().displayWithType(parent.getContext(), pictureDataList.get(4).getPath(), ivImage5, 2);
				flImageContainer.addView(childView);
			} else {
				// More than five pictures: the five slots show the first five, and the more label
				// is made visible and clickable too.
				View childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inclue_item_moment_imgage_five, null);
				ImageView ivImage1 = (ImageView) childView.findViewById(R.id.iv_image_1);
				ImageView ivImage2 = (ImageView) childView.findViewById(R.id.iv_image_2);
				ImageView ivImage3 = (ImageView) childView.findViewById(R.id.iv_image_3);
				ImageView ivImage4 = (ImageView) childView.findViewById(R.id.iv_image_4);
				ImageView ivImage5 = (ImageView) childView.findViewById(R.id.iv_image_5);
				TextView tvMore = (TextView) childView.findViewById(R.id.tv_more);
				
				ivImage1.setOnClickListener(listener);
				ivImage2.setOnClickListener(listener);
				ivImage3.setOnClickListener(listener);
				ivImage4.setOnClickListener(listener);
				ivImage5.setOnClickListener(listener);
				tvMore.setOnClickListener(listener);
				
				ImageHelper.getInstance().displayWithType(parent.getContext(), pictureDataList.get(0).getPath(), ivImage1, 2);
				ImageHelper.getInstance().displayWithType(parent.getContext(), pictureDataList.get(1).getPath(), ivImage2, 2);
				ImageHelper.getInstance().displayWithType(parent.getContext(), pictureDataList.get(2).getPath(), ivImage3, 2);
				ImageHelper.getInstance().displayWithType(parent.getContext(), pictureDataList.get(3).getPath(), ivImage4, 2);
				ImageHelper.getInstance().displayWithType(parent.getContext(), pictureDataList.get(4).getPath(), ivImage5, 2);
				
				tvMore.setVisibility(View.VISIBLE);
				// Example: eight pictures show five thumbnails and the label "+3".
				tvMore.setText("+" + String.valueOf(size - 5));
				flImageContainer.addView(childView);
			}
		}

	}

	/**
	 * The publish time is formatted as a short relative label. Name and time are set through the
	 * holder's chained setText calls.
	 */
	private void bindNameAndTime(ViewHolder holder, MomentDetailBean bean) {
		String name = bean.getPublishUserNikname();
		String time = DateTimeUtils.toRelativeDateLabelShort(bean.getPublishTime());
		holder.setText(R.id.tv_name, name).setText(R.id.tv_time, time);
	}

	/**
	 * Loads the avatar, looks up the type icon through VipIconMapper, and makes the avatar open
	 * the publisher's workroom with their id and type.
	 */
	private void bindHeadPhoto(ViewHolder holder, ViewGroup parent, MomentDetailBean bean) {
		String headPhotoUrl = bean.getHeadPhotoAddress();
		CircleImageView civIcon = (CircleImageView) holder.findView(R.id.civ_icon);
		ImageHelper.getInstance().displayFace(parent.getContext(), headPhotoUrl, civIcon, 0);

		ImageView ivTypeIcon = (ImageView) holder.findView(R.id.iv_type_icon);
		final int userType = bean.getPublishUserType();
		final int vipIcon = VipIconMapper.getVipIcon(userType);
		ivTypeIcon.setVisibility(View.GONE);
		if (vipIcon == -1) {
			ivTypeIcon.setVisibility(View.GONE);
		} else {
			ivTypeIcon.setVisibility(View.GONE);
			ivTypeIcon.setImageResource(vipIcon);
		}
		// Id and type are held in finals so the listener keeps this bean's values.
		final int userId = bean.getPublishUserID();
		civIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator.startInvestmentWorkroomWithTypeSwitch(activity, userId, userType);
			}
		});
	}
	
	/**
	 * Chooses the embedded card by article type. 208 gets the translation card, 202 to 207 and 209
	 * to 213 get the default share card, 201 gets none, 214 gets the sign card, and any other
	 * value gets the article card. When no card results, the container is hidden; otherwise it is
	 * shown with the card as its only child.
	 */
	private void bindContentInsert(ViewHolder holder, ViewGroup parent, MomentDetailBean bean, ContentDataDao contentDataDao) {
		FrameLayout flContentContainer = (FrameLayout) holder.findView(R.id.fl_content_container);
		// Removes children first so a card from a previous bind does not stack under the new one.
		flContentContainer.removeAllViews();
		int articleType = bean.getArticleType();

		View childView = null;
		
		switch (articleType) {
		case 208:
			childView = createTranslationInsert(parent, flContentContainer);
			break;
		case 202:
		case 203:
		case 204:
		case 205:
		case 206:
		case 207:
		case 209:
		case 210:
		case 211:
		case 212:
		case 213:
			childView = createDefaultInsert(parent, contentDataDao, flContentContainer);
			break;
		case 201:
			flContentContainer.setVisibility(View.GONE);
			break;
		case 214:
			childView = createSignInsert(parent, flContentContainer, bean, contentDataDao);
			break;
		default:
			childView = createArticleInsert(parent, bean, contentDataDao, flContentContainer);
			break;
		}

		if (childView != null) {
			flContentContainer.setVisibility(View.VISIBLE);
			flContentContainer.addView(childView);
		} else {
			flContentContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Inflates a card with nothing bound from the bean.
	 */
	private View createTranslationInsert(ViewGroup parent, FrameLayout flContentContainer) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.include_item_moment_translaction_details_insert, null);
	}

	/**
	 * Builds a card only when content data exists. Publish type 0 with sign content gives a card
	 * showing the sign day and score. Publish type 2 gives a fixed share card. Every other case
	 * returns null, so the caller hides the container.
	 */
	private View createSignInsert(ViewGroup parent, FrameLayout flContentContainer, MomentDetailBean bean, ContentDataDao contentDataDao) {
		View childView = null;
		Context context = parent.getContext();
		if (contentDataDao != null) {
			if (bean.getPublishType() == 0) {
				View convertview = LayoutInflater.from(context).inflate(R.layout.include_item_moment_sign_insert_from_publish, null);
				TextView tvSignInfo = (TextView) convertview.findViewById(R.id.tv_sign_info);
				ContentDataDao.SignContentBean sign_content = contentDataDao.getSign_content();
				if (sign_content != null) {
					// Joins the sign day count and the score into one label.
					String content = "累计签到天数" + sign_content.getSign_day() + "，今日获赠积分" + sign_content.getSign_score();
					tvSignInfo.setText(content);
					childView = convertview;
				}

			} else if (bean.getPublishType() == 2) {
				childView = LayoutInflater.from(context).inflate(R.layout.include_item_moment_sign_insert_from_share, null);
			}
		}
		return childView;
	}

	/**
	 * Needs share content; without it the container is hidden and null is returned. Non-product
	 * categories and category 202 load the share icon when its URL is non-empty and fall back to
	 * default_public_icon. Other product categories use the icon from getHotNewsIconRes.
	 */
	private View createDefaultInsert(ViewGroup parent, ContentDataDao contentDataDao, FrameLayout flContentContainer) {
		Context context = parent.getContext();
		View childView = null;
		if (contentDataDao != null && contentDataDao.getShare_content() != null) {
			flContentContainer.setVisibility(View.VISIBLE);
			childView = LayoutInflater.from(context).inflate(R.layout.include_item_moment_default_insert, null);
			ImageView ivTypeIcon = (ImageView) childView.findViewById(R.id.iv_type_icon);
			TextView tvInsertTitle = (TextView) childView.findViewById(R.id.tv_insert_title);
			TextView tvInsertContent = (TextView) childView.findViewById(R.id.tv_insert_content);

			String title = contentDataDao.getShare_content().getShare_title();
			// The share type string is parsed into the integer category that picks the icon.
			int category = AppCommonUtils.parseIntSafe(contentDataDao.getShare_content().getShare_type());
			if (!AppCommonUtils.isProductType(category)) {
				String url = contentDataDao.getShare_content().getShare_icon();
				if (!TextUtils.isEmpty(url)) {
					ImageHelper.getInstance().displayInternal(context, url, ivTypeIcon, 0, R.drawable.default_public_icon,
							R.drawable.default_public_icon);
				} else {
					ivTypeIcon.setImageResource(R.drawable.default_public_icon);
				}
			} else {
				if (category == 202) {
					String url = contentDataDao.getShare_content().getShare_icon();
					if (!TextUtils.isEmpty(url)) {
						ImageHelper.getInstance().displayInternal(context, url, ivTypeIcon, 0, R.drawable.default_public_icon,
								R.drawable.default_public_icon);
					} else {
						ivTypeIcon.setImageResource(R.drawable.default_public_icon);
					}
				} else {
					int imgRes = AppCommonUtils.getHotNewsIconRes(category);
					ivTypeIcon.setImageResource(imgRes);
				}

			}
			// With subTitle empty, the title gets two lines and the content line is hidden.
			String subTitle = "";

			if (TextUtils.isEmpty(subTitle)) {
				tvInsertTitle.setMaxLines(2);
				tvInsertContent.setVisibility(View.GONE);
			} else {
				tvInsertTitle.setMaxLines(1);
				tvInsertContent.setVisibility(View.VISIBLE);
			}

			tvInsertTitle.setText(title);
			final String shareUrl = contentDataDao.getShare_content().getShare_url();
			// The whole card sends the share URL through DeepLinkRouter.
			childView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DeepLinkRouter.handleUrl(activity, shareUrl);
				}
			});
		} else {
			flContentContainer.setVisibility(View.GONE);
		}
		return childView;
	}

	/**
	 * Uses the same card layout as the default insert, but picks the icon by article type first.
	 * Types 4, 5 and 7 use fixed drawables. Type 6 loads the share icon for category 1, uses a
	 * fixed drawable for category 2, and leaves the layout's icon for any other category. All
	 * other types load the share icon.
	 */
	private View createArticleInsert(ViewGroup parent, MomentDetailBean bean, ContentDataDao contentDataDao, FrameLayout flContentContainer) {
		int articleType = bean.getArticleType();

		Context context = parent.getContext();
		View childView = null;
		if (contentDataDao != null && contentDataDao.getShare_content() != null) {
			flContentContainer.setVisibility(View.VISIBLE);
			childView = LayoutInflater.from(context).inflate(R.layout.include_item_moment_default_insert, null);
			ImageView ivTypeIcon = (ImageView) childView.findViewById(R.id.iv_type_icon);
			TextView tvInsertTitle = (TextView) childView.findViewById(R.id.tv_insert_title);
			TextView tvInsertContent = (TextView) childView.findViewById(R.id.tv_insert_content);

			String title = contentDataDao.getShare_content().getShare_title();
			int category = AppCommonUtils.parseIntSafe(contentDataDao.getShare_content().getShare_type());
			String url ;
			switch (articleType) {
			case 4:
				ivTypeIcon.setImageResource(R.drawable.icon_big_contest);
				break;
			case 5:
				ivTypeIcon.setImageResource(R.drawable.icon_plan);
				break;
			case 7:
				ivTypeIcon.setImageResource(R.drawable.icon_living_video);
				break;
			case 6:
				if (category == 1) {
					url = contentDataDao.getShare_content().getShare_icon();
					if (!TextUtils.isEmpty(url)) {
						ImageHelper.getInstance().displayInternal(context, url, ivTypeIcon, 0, R.drawable.default_public_icon,
								R.drawable.default_public_icon);
					} else {
						ivTypeIcon.setImageResource(R.drawable.default_public_icon);
					}
				} else {
					if (category == 2) {
						ivTypeIcon.setImageResource(R.drawable.icon_jinnang);
					}
				}
				break;
			default:
				if (category == 1) {
					url = contentDataDao.getShare_content().getShare_icon();
					if (!TextUtils.isEmpty(url)) {
						ImageHelper.getInstance().displayInternal(context, url, ivTypeIcon, 0, R.drawable.default_public_icon,
								R.drawable.default_public_icon);
					} else {
						ivTypeIcon.setImageResource(R.drawable.default_public_icon);
					}
				} else {
					// For categories other than 1, the URL goes to ImageHelper without an
					// emptiness check, with default_public_icon as both fallback drawables.
					url = contentDataDao.getShare_content().getShare_icon();
					ImageHelper.getInstance().displayInternal(context, url, ivTypeIcon, 0, R.drawable.default_public_icon,
							R.drawable.default_public_icon);
				}
				break;
			}
			String subTitle = "";

			if (TextUtils.isEmpty(subTitle)) {
				tvInsertTitle.setMaxLines(2);
				tvInsertContent.setVisibility(View.GONE);
			} else {
				tvInsertTitle.setMaxLines(1);
				tvInsertContent.setVisibility(View.VISIBLE);
			}

			tvInsertTitle.setText(title);
			final String shareUrl = contentDataDao.getShare_content().getShare_url();
			childView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DeepLinkRouter.handleUrl(activity, shareUrl);
				}
			});
		} else {
			flContentContainer.setVisibility(View.GONE);
		}
		return childView;
	}

	/**
	 * The last row hides its divider and every other row shows it. Example: with 10 items, only
	 * position 9 has no divider.
	 */
	private void bindDivider(ViewHolder holder, int position) {
		if (position == getCount() - 1) {
			holder.setGone(R.id.view_divide);
		} else {
			holder.setVisible(R.id.view_divide);
		}
	}
}
