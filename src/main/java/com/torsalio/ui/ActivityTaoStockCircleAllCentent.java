/*
 * Displays one stock-circle post in full, with its praise list and a paged list of comments, and
 * lets the user praise it, comment on it or reply to a given comment. onCreate reads the post from
 * the launching intent, registers handlers for four service messages and only then asks for the
 * post record. The record handler fills the header views and itself requests the first comment
 * page, whose handler fills articleDaoList for the list adapter. Pull-down resets currentIndex and
 * restarts that chain, while pull-up asks for the next page from the index the server last
 * returned. Praise and comment results update the praise list, counts and input box, and leaving
 * the screen hands the possibly updated post back to the caller as the activity result.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.ArticleDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.StockDao;
import com.torsalio.dao.TaoStockCircleCommenDao;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.request.ReqDynamicDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.specialdata.TGQDealExtendDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.DeepLinkRouter;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.score.ScoreReporter;
import com.torsalio.score.ScoreType;
import com.torsalio.request.StockCircleRequests;
import com.torsalio.response.ArticleMessageParser;
import com.torsalio.popwindows.PhotoPopWindow;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.EmojiInputView;
import com.torsalio.widget.MyGridView;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.PictureView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Also serves as the FinishCallback handed to ImageLoader in initView; its onFinish re-applies the
 * remembered header images and rebuilds the comment list and picture grids.
 */
public class ActivityTaoStockCircleAllCentent extends BaseActivity implements FinishCallback {

	String TAG = ActivityTaoStockCircleAllCentent.class.getSimpleName();

	/**
	 * Created on the first notifyTaoStock call and only notified after that.
	 */
	TaoStockCircleAdapter taoStockCircleAdapter;
	/**
	 * Comment rows for the list; the page handler clears it when currentIndex is 0 or less and
	 * appends to it otherwise.
	 */
	ArrayList<ArticleDao> articleDaoList = new ArrayList<ArticleDao>();
	/** 存储图片、文章的Dao */
	private ArticleDao ImageArticleDao;
	PictureView face_img;
	RelativeLayout no_reply_layout;
	View comment_link;
	TextView content_text, code_text, stock_name_text;
	TextView action_type_text, transmit_text, praise_text;
	LinearLayout transmit_layout;
	LinearLayout transmit_count_layout;
	MyGridView sor_gridview, transmit_gridview;
	ImageView head_transmit_btn;
	LinearLayout image_layout;
	LinearLayout parent_layout, praise_layout;
	TextView comment_count_text;
	TextView praise_count_text;
	PictureView source_image;
	PictureView single_picture_view;
	LinearLayout circle_all_control, circle_all_control_linear, praise_count_layout, comment_count_layout;
	/**
	 * The post being shown: first the copy from the intent, then replaced by each record reply.
	 * Praise and comment requests write into it, and finishActivity returns it to the caller.
	 */
	ArticleDao myArticleDao;
	ImageView stock_v;
	ImageView praise_btn;
	/**
	 * 内容文本框
	 */
	EmojiInputView emojiInputView;
	LinearLayout input_layout;
	PullToRefreshScrollView mPullToRefreshScrollView;
	RelativeLayout mRLLoadingLayout;
	MyListView mMyListView;
	/**
	 * Null until initView; both adapters and the record handler load images through it, so the
	 * views must be set up before any reply arrives.
	 */
	private ImageLoader picassoUtil = null;
	/** 回复人ID */
	int recvUserID;
	BaseActivity selfContext;
	/** 动态ID&&消息ID */
	int dynamicID;
	/**
	 * Record type read from the intent and sent with the record request.
	 */
	int dyType;

	/**
	 * Page size for comment requests.
	 */
	int readCount = 15;
	/** 当前下标 */
	int currentIndex = 0;

	/**
	 * Bound to the main looper so the delayed input-box actions run on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	private int type = -1;

	/**
	 * Local praise state that the praise reply handler toggles; seeded from the intent copy in
	 * initResult.
	 */
	private boolean nowIsPraise = false;

	/** 后台获取点赞的好友列表 */
	ArrayList<UserInfoDao> praiseArrayList = new ArrayList<UserInfoDao>();
	private ImageView circle_all_sanjiao_image;

	/**
	 * Remembered avatar path so onFinish can load it again.
	 */
	private String publishFace = "";

	/**
	 * Remembered share-icon path so onFinish can load it again.
	 */
	private String singleImagePath = "";

	/**
	 * The order matters: initResult must fill myArticleDao and the ids before the request,
	 * initView must create emojiInputView, face_img and the scroll view before initListener
	 * attaches to them, and initRep registers the reply handlers before the first request so its
	 * answer has a receiver. initCommentUser runs after initListener, so in reply mode its send
	 * listener replaces the default one.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		selfContext = this;
		initResult();
		intActionBar();
		initView();
		initListener();
		initRep();
		reqTaoShareCircleMyHeDynamicNew();
		isShowSoft();
		if (commentType == 3) {
			initCommentUser();
		}
		// Placeholder text while loading; the first comment-page reply swaps it for the empty-list
		// prompt.
		mTVNoReply.setText("加载中...");
	}

	/**
	 * Waits 100 ms before touching the input view; commentType 2 or 3 opens the input box, any
	 * other value hides it.
	 */
	public void isShowSoft() {

		handler.postDelayed(new Runnable() {
			public void run() {
				if (commentType == 2 || commentType == 3) {
					emojiInputView.showContentLayout();
				} else {
					emojiInputView.hindSoftLayout();
				}
			}
		}, 100);

	}

	/**
	 * Registers the four reply handlers: post record, comment page, comment send result and praise
	 * result.
	 */
	public void initRep() {
		repTaoShareCircleMyHeDynamic();
		replyTaoShareCircleDiscuss();
		replyTaoShareCircleCommentReplyMessage();
		replyTaoShareCircleViewThumbupMessage();
	}

	/**
	 * Handles the result of a comment or reply send. The send button is re-enabled first, whatever
	 * the outcome, so the user can retry after a failure.
	 */
	public void replyTaoShareCircleCommentReplyMessage() {
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_TAO_STOCK_CIRCLE, 10070,
				new ServiceChannelManager.MessageReceiver() {

					@Override
					public void onReceive(Message message) {
						LogUtil.log(TAG, "onReceive10070");
						emojiInputView.setButtonEnabled();
						ResponseDao responseDao = ArticleMessageParser.parseThirdResult(message);
						if (!responseDao.isMsgErr()) {
							int result = responseDao.getResult();
							LogUtil.log(TAG, "返回result=" + responseDao.getResult());
							// Result 0 counts as success; any other value only shows the failure
							// toast and leaves the typed text in place.
							if (result == 0) {
								LogUtil.show(selfContext, "评论成功");
								LogUtil.log(TAG, "评论成功");
								// After a success the send button goes back to commenting on the
								// post itself with recvUserID as receiver, so a reply target set
								// by initCommentUser holds only until the first successful send.
								emojiInputView.setSendBtnListener(new FinishCallback() {

									public void onFinish(Object object) {
										myArticleDao.setReciveUserID(recvUserID);
										myArticleDao.setMessageContent(emojiInputView.getContentStr());
										reqTaoShareCircleCommentReplyMessage(myArticleDao);
									}
								});
								if (emojiInputView != null) {
									emojiInputView.setContent("");
									emojiInputView.setHintContent(getString(R.string.input_comment_content));
									emojiInputView.hindSoftLayout();
								}
								// Puts the scroll view into its refreshing state unless it is
								// already there.
								if (!mPullToRefreshScrollView.isRefreshing()) {
									mPullToRefreshScrollView.setRefreshing(true);
								}
								// A successful comment is also reported for score, with type
								// COMMENT.
								ScoreReporter reporter = new ScoreReporter(selfContext);
								reporter.setType(ScoreType.COMMENT);
								reporter.submit();
							} else {
								LogUtil.show(selfContext, "评论失败");
								LogUtil.log(TAG, "评论失败");
							}

						}

					}
				});

	}

	/**
	 * Reads the launch extras. The post extra must be present, since its fields are read at once;
	 * the commenter extra is used only in reply mode. recvUserID starts as the publisher, and
	 * userType comes from the people type packed in the post title and decides which home page the
	 * avatar opens.
	 */
	public void initResult() {
		myArticleDao = (ArticleDao) getIntent().getSerializableExtra("BUNDLE_EDITE_TGQ_ALL_CONTENT");
		taoStockCircleCommenDao = (TaoStockCircleCommenDao) getIntent()
				.getSerializableExtra("BUNDLE_EDITE_TGQ_COMMENTER");
		recvUserID = myArticleDao.getPublishUserID();
		LogUtil.log(TAG, "PublishUserID=" + myArticleDao.getPublishUserID() + ",resid=" + myArticleDao.getReciveUserID());
		dyType = myArticleDao.getDyType();
		dynamicID = myArticleDao.getMessageID();
		publicType = myArticleDao.getPublishType();
		nowIsPraise = myArticleDao.isPraise();
		userType = JsonUtils.parseUserInfoType(myArticleDao.getMessageTitle()).getPeople_type();
		LogUtil.log(TAG, "当前发布者类型：" + userType);
		// commentType is 0 when the extra is absent; it is also put into the statistics map.
		commentType = getIntent().getIntExtra("BUNDLE_IS_SHOWSOFT", 0);
		addStatisMap("commentType", commentType);
	}

	/**
	 * Asks for readCount comments of post dynamicID starting at currentIndex, with the publisher
	 * id as user. For the first page the call is (0, 15).
	 */
	public void reqTaoShareCircleDiscuss(int currentIndex, int readCount) {
		ResponseDao responseDao = new ResponseDao();
		responseDao.setUserId(recvUserID);
		responseDao.setCurrentIndex(currentIndex);
		responseDao.setTotalCount(readCount);
		StockCircleRequests.sendFetchList(selfContext, responseDao, dynamicID);
	}

	/**
	 * Handles a comment page. onRefreshComplete runs first so the pull indicator stops even when
	 * the reply is an error.
	 */
	public void replyTaoShareCircleDiscuss() {
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_TAO_STOCK_CIRCLE, 10180,
				new ServiceChannelManager.MessageReceiver() {

					@Override
					public void onReceive(Message message) {
						mPullToRefreshScrollView.onRefreshComplete();
						LogUtil.log(TAG, "onReceive10180");
						ResponseDao responseDao = ArticleMessageParser.parseArticleSummaryPage(message);
						if (!responseDao.isMsgErr()) {
							LogUtil.log(TAG, "回来当前下标为" + currentIndex + ",总数为" + responseDao.getTotalCount());
							ArrayList<ArticleDao> articleDaos = responseDao.getArticleDaos();
							// An index of 0 or less means a fresh load, so the old rows are
							// dropped instead of appended to; currentIndex then takes the server's
							// index for the next pull-up.
							if (currentIndex <= 0) {
								articleDaoList.clear();
							}
							articleDaoList.addAll(articleDaos);
							currentIndex = responseDao.getCurrentIndex();
							int len = articleDaoList.size();
							mTVNoReply.setText("暂无评论，说说你的看法吧");
							// With no rows the empty prompt shows; with rows the prompt hides and
							// the comment divider shows only when the post also has praises,
							// keeping the praise and comment blocks apart.
							if (len <= 0) {
								AppCommonUtils.showView(no_reply_layout);
								AppCommonUtils.hideView(comment_link);
							} else {
								if (praiseVol > 0) {
									AppCommonUtils.hideView(no_reply_layout);
									AppCommonUtils.showView(comment_link);
									AppCommonUtils.showView(circle_all_sanjiao_image);
								} else {
									AppCommonUtils.hideView(no_reply_layout);
									AppCommonUtils.hideView(comment_link);
									AppCommonUtils.showView(circle_all_sanjiao_image);
								}
							}
							// Pull-up stays on only while rows are missing: with a total of 20 and
							// a first page of 15, 15 < 20 gives BOTH; after a second page of 5, 20
							// >= 20 leaves only pull-down.
							if (len >= responseDao.getTotalCount()) {
								mPullToRefreshScrollView.setMode(Mode.PULL_FROM_START);
							} else {
								mPullToRefreshScrollView.setMode(Mode.BOTH);
							}
							notifyTaoStock();
						}
					}
				});
	}

	/**
	 * Requests just the post record: index 0, count 1, for dynamicID and dyType, with the current
	 * user as requester and the publisher as receiver, through the retrying send.
	 */
	public void reqTaoShareCircleMyHeDynamicNew() {
		ResponseDao responseDao = new ResponseDao();
		ReqDynamicDao reqDynamicDao = new ReqDynamicDao();
		reqDynamicDao.setRecvUserID(recvUserID);
		reqDynamicDao.setReqUserID(App.getApp().getUserHelper().getUserInfoDao().getUserId());
		responseDao.setCurrentIndex(0);
		responseDao.setTotalCount(1);
		reqDynamicDao.setDyType(dyType);
		reqDynamicDao.setDynamicID(dynamicID);
		responseDao.setReqDynamicDao(reqDynamicDao);
		StockCircleRequests.sendDynamicRecordRetry(selfContext, responseDao);
	}

	/**
	 * Handles the post record and lays out the whole header from it.
	 */
	public void repTaoShareCircleMyHeDynamic() {
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_TAO_STOCK_CIRCLE, 10208,
				new ServiceChannelManager.MessageReceiver() {

					@Override
					public void onReceive(Message message) {
						// Ends the refresh and requests the comment page before parsing, so
						// comments are fetched even when the record reply is an error; after a
						// pull-down currentIndex is 0, so that page replaces the list.
						mPullToRefreshScrollView.onRefreshComplete();
						LogUtil.log(TAG, "onReceive10208");
						// 发送读取评论列表请求
						reqTaoShareCircleDiscuss(currentIndex, readCount);
						ResponseDao responseDao = ArticleMessageParser.parseArticlePageByType(message);
						if (!responseDao.isMsgErr()) {
							ArrayList<ArticleDao> articleDaos = responseDao.getArticleDaos();
							LogUtil.log(TAG, "PPT articleDaos:" + articleDaos.size());
							// Each record in the reply overwrites ImageArticleDao, praiseVol and
							// myArticleDao, so with several records the last one wins; the request
							// asks for one.
							for (ArticleDao articleDao : articleDaos) {
								ImageArticleDao = articleDao;// 初始化了操作对象
								LogUtil.log(TAG, "PPT for articleDaos");
								praiseVol = articleDao.getPraiseNumber();
								int discussNumberInt = articleDao.getDiscussNumber();
								int tansmitNumber = articleDao.getTansmitNumber();
								LogUtil.log(TAG, "点赞数：" + praiseVol + ",评论数：" + discussNumberInt + ",转发数：" + tansmitNumber
										+ "，mesID = " + articleDao.getMessageID());
								ArrayList<TaoStockCircleCommenDao> commenList = articleDao.getCommenList();
								// Only builds log lines of the form name: content or name 回复
								// receiver: content, depending on whether RecvAnsid in the comment
								// title is 0.
								for (TaoStockCircleCommenDao dao : commenList) {
									int recvAnsid = JsonUtils.extractJsonInt(dao.getMessageTitle(), "RecvAnsid");
									String userName = dao.getUserNikname();
									String reciveUserNikname = dao.getReciveUserNikname();
									String readCount = recvAnsid == 0 ? (userName + "：") : (userName + "回复" + reciveUserNikname + "：");
									LogUtil.log(TAG, readCount + dao.getMessageContent());
								}
								// The server copy replaces the intent copy from here on, with
								// dyType set to 2 as toActivityTaoStockCircleAllCentent also does.
								myArticleDao = articleDao;
								myArticleDao.setDyType(2);
								/** 用户头像 */
								if (face_img != null) {
									publishFace = AppCommonUtils.buildFaceImagePath(articleDao.getHeadPhotoAddress(), 0);
									picassoUtil.loadImageWithPlaceholder(publishFace, R.drawable.face_default, 3,
											face_img);
								}
								/** 评论个数 */
								if (comment_count_text != null) {
									// A count of 0 shows the label text instead of the number; the
									// praise count below follows the same rule.
									if (discussNumberInt != 0) {
										comment_count_text.setText(discussNumberInt + "");
									} else {
										comment_count_text.setText("评论");
									}
								}
								/** 点赞 个数 */
								if (praise_count_text != null) {
									if (praiseVol != 0) {
										praise_count_text.setText(praiseVol + "");
									} else {
										praise_count_text.setText("点赞");
									}
								}
								// The badge is shown first and then hidden or swapped: people type
								// 1 with consulting type 1 or 6 gets one badge, 2 another, 3 hides
								// it, and any other consulting type keeps the current image; every
								// other people type hides it.
								stock_v.setVisibility(View.VISIBLE);
								UserInfoDao infoDao1 = JsonUtils.parseUserInfoType(articleDao.getMessageTitle());
								int people_type = infoDao1.getPeople_type();
								int consulting_type = infoDao1.getConsulting_type();
								if (people_type == 1) {
									switch (consulting_type) {
									case 1:
										stock_v.setImageResource(R.drawable.v_inves);
										break;
									case 2:
										stock_v.setImageResource(R.drawable.v_big_cattle);
										break;
									case 3:
										stock_v.setVisibility(View.GONE);
										break;
									case 6:
										stock_v.setImageResource(R.drawable.v_inves);
										break;
									default:
										break;
									}
								} else {
									stock_v.setVisibility(View.GONE);
								}
								/** 内容 */
								if (content_text != null) {
									SpannableString spannableString;
									String messageContent = articleDao.getMessageContent();
									articleDao.setSourceMessageContent(messageContent);
									FileUtil.toSpannable(messageContent);
									// publicType 2 posts store a share JSON in the content, so
									// only its content field is shown; other posts have their text
									// turned into spans and passed through DeepLinkRouter for
									// links.
									if (publicType == 2) {
										/** 分享内容 */
										PublicPlamDao parsePlamJson = JsonUtils
												.parseShareJson(myArticleDao.getMessageContent());
										spannableString = FileUtil.toSpannable(parsePlamJson.getContent());
										content_text.setText(spannableString);

									} else {
										// 判断类型
										spannableString = FileUtil.toSpannable(messageContent);
										SpannableStringBuilder style = DeepLinkRouter.linkifyText(selfContext,
												SpannableStringBuilder.valueOf(spannableString));
										content_text.setText(style);
									}
									// Visibility follows the raw message content, not the share
									// content shown for publicType 2; the share branch below sets
									// it again.
									if (AppCommonUtils.isEmptyString(messageContent)) {
										AppCommonUtils.hideView(content_text);
									} else {
										AppCommonUtils.showView(content_text);
									}

								}
								if (stock_name_text != null) {
									stock_name_text.setText(articleDao.getPublishUserNikname());
								}
								if (code_text != null) {
									// This header view shows the publish time in the short
									// month-day-time form.
									code_text.setText(DateTimeUtils.toShortMonthDayTime(articleDao.getPublishTime())
											+ "");
								}
								if (praise_btn != null) {
									// The praise icon follows the record's own praise flag.
									boolean praise = articleDao.isPraise();
									LogUtil.log(TAG, "2是否已经点过赞：" + praise);
									if (praise) {
										AppCommonUtils.setBackgroundCompat(praise_btn, R.drawable.circle_likes_p);
									} else {
										AppCommonUtils.setBackgroundCompat(praise_btn, R.drawable.circle_likes_n);
									}

								}

								// A non-empty source list marks a forward; its first entry is the
								// forwarded post.
								ArrayList<ArticleDao> sourceList = articleDao.getSourceList();
								int sourceListSize = sourceList.size();
								// 作为判断转发的条件
								ArticleDao sourceArticleDao = null;
								/** 转发 */
								if (sourceListSize > 0) {

									AppCommonUtils.showView(transmit_layout);
									if (transmit_text != null) {
										sourceArticleDao = sourceList.get(0);
										String messageTitle = sourceArticleDao.getMessageContent();

										// The nickname is wrapped in an HTML font tag with the
										// name colour and parsed with Html.fromHtml; the forwarded
										// text is appended as its own spans.
										String transmitName = "<font color ='" + getString(R.string.tgw_name_color_blue)
												+ "'>" + sourceArticleDao.getPublishUserNikname() + "</font>:";
										transmit_text.setText(Html.fromHtml(transmitName));

										transmit_text.append(FileUtil.toSpannable(messageTitle));
									}
								} else {
									AppCommonUtils.hideView(transmit_layout);
								}

								ArrayList<ImageDao> pictureList = articleDao.getPictureList();
								int pictureListSize = pictureList.size();
								setGridView(articleDao);
								// One picture in a post that is not a forward gets the large
								// single view; several pictures or forwards use the grids from
								// setGridView.
								if (single_picture_view != null && pictureListSize == 1 && sourceListSize <= 0) {
									AppCommonUtils.showView(single_picture_view);
									String describer = pictureList.get(0).getPictureDescriber();
									final String imgUrl = AppCommonUtils.buildFacesPath(
											articleDao.getPictureList().get(0).getPicturePath(), 1);
									picassoUtil.loadImage(imgUrl, single_picture_view);
									LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) single_picture_view
											.getLayoutParams();
									// The picture size is parsed from its describer and scaled for
									// the screen, and those dimensions are set on the view's
									// layout params.
									ImageDao imageDao = JsonUtils.parseImageSize(describer);
									ImageDao scaledImageDao = AppCommonUtils.scaleImageDao(selfContext, imageDao);
									lp.width = scaledImageDao.getPictureWidth();
									lp.height = scaledImageDao.getPictureHeight();
									single_picture_view.setLayoutParams(lp);
									// 用于自定义显示图片的查看
									final ArrayList<String> images = new ArrayList<String>();
									images.add(imgUrl);
									single_picture_view.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											PhotoPopWindow textPopWindow = new PhotoPopWindow(selfContext, images,
													picassoUtil);
											textPopWindow.show();
										}
									});

								}

								/** 点赞 */
								if (praise_text != null) {
									// The handler keeps its own copy of the praise list, which the
									// praise reply handler edits later; the spans built from it
									// open a user's home page on tap through toUserHome.
									praiseArrayList.clear();
									praiseArrayList.addAll(articleDao.getPraisetList());
									if (praiseArrayList.size() <= 0) {
										AppCommonUtils.hideView(praise_layout);
										AppCommonUtils.hideView(circle_all_sanjiao_image);
									} else {
										AppCommonUtils.showView(praise_layout);
										AppCommonUtils.showView(circle_all_sanjiao_image);
										praise_text.setMovementMethod(LinkMovementMethod.getInstance());
										praise_text.setText(FileUtil.buildPraiseText(praiseArrayList, new FinishCallback() {

											public void onFinish(Object object) {
												UserInfoDao infoDao2 = (UserInfoDao) object;
												toUserHome(infoDao2.getUserId());
											}
										}), TextView.BufferType.SPANNABLE);
									}
								}
								int articleType = articleDao.getArticleType();
								/** 分享内容 */
								if (publicType == 2) {
									// Share posts: the card shows the share title and icon and
									// opens the shared target on tap.
									AppCommonUtils.showView(content_text);
									AppCommonUtils.showView(transmit_layout);
									AppCommonUtils.showView(source_image);
									AppCommonUtils.hideView(action_type_text);
									final PublicPlamDao parsePlamJson = JsonUtils
											.parseShareJson(myArticleDao.getMessageContent());
									SpannableString spannableString = FileUtil.toSpannable(parsePlamJson.getContent());
									String type = parsePlamJson.getShare_type();
									String title = parsePlamJson.getTitle();
									// With no share type the content shows if it is non-empty;
									// with a share type the content hides and type 1 or 2 adds a
									// label to the title. A share type that is not a whole number
									// makes Integer.parseInt throw.
									if (AppCommonUtils.isEmptyString(type)) {
										if (AppCommonUtils.isEmptyString(parsePlamJson.getContent())) {
											AppCommonUtils.hideView(content_text);
										} else {
											AppCommonUtils.showView(content_text);
										}
									} else {
										AppCommonUtils.hideView(content_text);
										if (Integer.parseInt(type) == 1) {
											title = "[观点]" + title;
										} else if (Integer.parseInt(type) == 2) {
											title = "[锦囊]" + title;
										}
									}
									content_text.setText(spannableString);
									transmit_text.setText(title);
									String icon = parsePlamJson.getIcon();
									LogUtil.log(TAG, "PPT 1：" + icon);
									// One fixed icon name maps to a bundled drawable; any other
									// value is loaded as an image path and remembered for
									// onFinish.
									if (icon.equals("tgw_ad_match_apple")) {
										source_image.setImageResource(R.drawable.icon_contest);
									} else {
										singleImagePath = parsePlamJson.getIcon();
										picassoUtil.loadImageWithPlaceholder(singleImagePath,
												R.drawable.default_public_icon, 1, source_image);
									}
									LogUtil.log(TAG, "plamDao.getIcon():===" + parsePlamJson.getIcon());

									transmit_layout.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											String url = JsonUtils.parseShareJson(articleDao.getMessageContent())
													.getUrl();
											String share_type = parsePlamJson.getShare_type();
											// Scheme-like URLs are parsed into a command and
											// dispatched in the app; others open the web page with
											// type 2, the URL's last segment replaced by the user
											// id when a share type is set.
											if (AppCommonUtils.isSchemeLike(url)) {
												PublicPlamDao cmdPlamDao = DeepLinkRouter.parseCmdUrl(url);
												String action = cmdPlamDao.getCmdAction();
												DeepLinkRouter.dispatchCmd(selfContext, action, cmdPlamDao);
											} else {
												parsePlamJson.setType(2);
												if (AppCommonUtils.isEmptyString(share_type)) {
													parsePlamJson.setUrl(url);
												} else {
													parsePlamJson.setUrl(AppCommonUtils
															.replaceLastSegmentWithUserId(url));
												}

												ActivityNavigator.startWeb(selfContext, parsePlamJson);
											}
										}
									});

								} else {
									// Article types 10 and 2 are trade posts: the text moves into
									// the card, the trade-type label is filled from the extension,
									// and a tap opens the deal list for the user, holding and
									// trade type.
									if (articleType == 10 || articleType == 2) {
										/** 成交 */
										AppCommonUtils.hideView(content_text);
										AppCommonUtils.showView(transmit_layout);
										AppCommonUtils.showView(action_type_text);

										transmit_text.setText(articleDao.getMessageContent());

										final TGQDealExtendDao tgqDealExtendDao = articleDao.getTgqDealExtendDao();
										if (tgqDealExtendDao != null) {
											FileUtil.setTradeTypeText(tgqDealExtendDao.getTradetyp(), action_type_text);
										}
										transmit_layout.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												int userid = tgqDealExtendDao.getUserid();
												int secucode = tgqDealExtendDao.getSecucode();
												int markettype = tgqDealExtendDao.getMarkettype();
												int holdid = tgqDealExtendDao.getHoldid();
												int tradetyp = tgqDealExtendDao.getTradetyp();
												StockDao stockDao = new StockDao();
												stockDao.setSecuCode(secucode);
												stockDao.setMarketType(markettype);
												ActivityNavigator.startHeniusDealList(selfContext, userid, holdid,
														tradetyp);
											}
										});
									} else {

										AppCommonUtils.showView(content_text);

										AppCommonUtils.hideView(action_type_text);

										// Ordinary posts: the card shows only for forwards, and
										// its click listener is reset to do nothing so a listener
										// left by an earlier refresh of a share or trade post does
										// not stay.
										if (sourceListSize > 0) {
											AppCommonUtils.showView(transmit_layout);
										} else {
											AppCommonUtils.hideView(transmit_layout);
										}

										transmit_layout.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {

											}
										});
										// Trade type 0 is passed so the label is reset for a post
										// that is not a trade.
										FileUtil.setTradeTypeText(0, action_type_text);
										final ArticleDao finalSourceDao = sourceArticleDao;

										if (sourceListSize > 0) {
											// A forwarded trade post is shown through
											// setDealAction with its publisher prefix; any other
											// forward opens the source post in a new detail screen
											// from a card tap or from a finger lifted on the
											// picture grid.
											if (sourceArticleDao.getTgqDealExtendDao().getArticleType() == 2) {
												setDealAction(sourceArticleDao, false);
											} else {
												/** 转发 */
												transmit_layout.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(View arg0) {
														toActivityTaoStockCircleAllCentent(finalSourceDao);
													}
												});
												transmit_gridview.setOnTouchListener(new View.OnTouchListener() {

													@Override
													public boolean onTouch(View v, MotionEvent motionEvent) {
														switch (motionEvent.getAction()) {
														case MotionEvent.ACTION_UP:
															toActivityTaoStockCircleAllCentent(finalSourceDao);
															break;
														default:
															break;
														}
														// Returning false leaves the touch to the grid, so
														// its picture taps still work.
														return false;
													}
												});

											}
										}

									}
								}

							}
							// The content appears and the loading layout hides once a valid record
							// arrives; after an error reply both stay as they were.
							if (mPullToRefreshScrollView.getVisibility() != View.VISIBLE) {
								mPullToRefreshScrollView.setVisibility(View.VISIBLE);
							}
							if (mRLLoadingLayout.getVisibility() != View.GONE) {
								mRLLoadingLayout.setVisibility(View.GONE);
							}
						}
					}
				});

	}

	/**
	 * Chooses which picture grid shows. The post grid takes two or more pictures of a post that is
	 * not a forward, since one picture uses the single view; the forward grid takes any pictures
	 * of a forward. Both read the post's own picture list.
	 */
	public void setGridView(ArticleDao articleDao) {
		if (articleDao != null) {
			ArrayList<ArticleDao> sourceList = articleDao.getSourceList();
			ArrayList<ImageDao> pictureList = articleDao.getPictureList();
			int listSize = sourceList.size();
			int imgSize = pictureList.size();
			/** 图片 */
			if (sor_gridview != null) {
				if (listSize <= 0 && imgSize > 1) {
					AppCommonUtils.showView(sor_gridview);
					initImageGridData(sor_gridview, articleDao);
					LogUtil.log(TAG, "PPT 执行1");
				} else {
					AppCommonUtils.hideView(sor_gridview);
				}
			}
			if (transmit_gridview != null) {
				if (listSize > 0 && imgSize > 0) {
					AppCommonUtils.showView(transmit_gridview);
					initImageGridData(transmit_gridview, articleDao);
					LogUtil.log(TAG, "PPT 执行2");
				} else {
					AppCommonUtils.hideView(transmit_gridview);
				}
				// Resets the forward grid's touch listener to a pass-through. The record handler
				// calls this before it sets the open-source listener, so the order of those two
				// calls decides which listener stays; a later call from onFinish puts the
				// pass-through back.
				transmit_gridview.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent motionEvent) {
						return false;
					}
				});
			}
		}
	}

	/**
	 * Marks the post with dyType 2 and opens it in another instance of this screen, passing 1.
	 */
	public void toActivityTaoStockCircleAllCentent(ArticleDao articleDao) {
		articleDao.setDyType(2);
		ActivityNavigator.startTaoStockCircleContent(selfContext, articleDao, 1);
	}

	/**
	 * Shows a trade post in the card. isOwn true shows only its text and hides content_text; false
	 * adds the publisher's coloured name and shows content_text. A tap opens the deal list from
	 * the trade extension.
	 */
	public void setDealAction(ArticleDao articleDao, boolean isOwn) {
		if (articleDao != null) {
			if (isOwn) {
				AppCommonUtils.hideView(content_text);
				transmit_text.setText(articleDao.getMessageContent());
				LogUtil.log(TAG, "------------transmit_text.setText : " + articleDao.getMessageContent());
			} else {
				AppCommonUtils.showView(content_text);
				String transmitName = "<font color ='" + getString(R.string.tgw_name_color_blue) + "'>"
						+ articleDao.getPublishUserNikname() + "</font>：";
				transmit_text.setText(Html.fromHtml(transmitName));
				transmit_text.append(articleDao.getMessageContent());
				LogUtil.log(TAG, "------------tisDeal :else ");
			}
			AppCommonUtils.showView(action_type_text);
			AppCommonUtils.showView(transmit_layout);
			final TGQDealExtendDao tgqDealExtendDao = articleDao.getTgqDealExtendDao();
			if (tgqDealExtendDao != null) {
				FileUtil.setTradeTypeText(tgqDealExtendDao.getTradetyp(), action_type_text);
			}
			transmit_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					int userid = tgqDealExtendDao.getUserid();
					int secucode = tgqDealExtendDao.getSecucode();
					int markettype = tgqDealExtendDao.getMarkettype();
					int holdid = tgqDealExtendDao.getHoldid();
					int tradetyp = tgqDealExtendDao.getTradetyp();
					StockDao stockDao = new StockDao();
					stockDao.setSecuCode(secucode);
					stockDao.setMarketType(markettype);
					ActivityNavigator.startHeniusDealList(selfContext, userid, holdid, tradetyp);
				}
			});
		}
	}

	/**
	 * Opens the home page of any user other than the signed-in one; a tap on one's own name does
	 * nothing.
	 */
	public void toUserHome(int userID) {
		if (userID != App.getApp().getUserHelper().getUserInfoDao().getUserId()) {
			ActivityNavigator.startHeniusHome(selfContext, userID);
		}
	}

	/**
	 * 填充图片网格
	 * 
	 * @param gridView
	 * @param articleDao
	 */
	public void initImageGridData(MyGridView gridView, ArticleDao articleDao) {
		// Builds a path list in the same order as the pictures so the adapter's popup can page
		// through them from the tapped index; a new adapter is set on each call.
		if (gridView != null) {
			ArrayList<ImageDao> pictureList = articleDao.getPictureList();
			ArrayList<String> imagePaths = new ArrayList<String>();
			int size = pictureList.size();
			for (int i = 0; i < size; i++) {
				imagePaths.add(pictureList.get(i).getPicturePath());
			}
			SortImageAdapter sortImageAdapter = new SortImageAdapter(selfContext, pictureList, imagePaths);
			gridView.setAdapter(sortImageAdapter);

		}
	}

	/**
	 * The custom back button goes through finishActivity so the result is set.
	 */
	public void intActionBar() {
		setTitle(getString(R.string.all_centent));
		setShowActionBarButton(1);
		customBackBtn(new FinishCallback() {
			public void onFinish(Object object) {
				finishActivity();
			}
		});
	}

	/**
	 * Reuses the launching intent as result data. The result code comes from ACTIVITY_RESULT_TYPE
	 * (0 when absent), the list position is echoed back (-1 when absent) so the caller can find
	 * its row, and the current post goes under BUNDLE_EDITE_TGQ_ALL_HEAD.
	 */
	public void finishActivity() {
		Intent intent = getIntent();
		int resultType = intent.getIntExtra("ACTIVITY_RESULT_TYPE", 0);
		int position = intent.getIntExtra("BUNDLE_TGQ_ITEM", -1);
		intent.putExtra("BUNDLE_TGQ_ITEM", position);
		if (myArticleDao != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("BUNDLE_EDITE_TGQ_ALL_HEAD", myArticleDao);
			intent.putExtras(bundle);
		}
		setResult(resultType, intent);
		finish();
	};

	/**
	 * Back also goes through finishActivity; false is returned for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finishActivity();
			break;
		default:
			break;
		}

		return false;
	};

	/**
	 * The scroll view must be found before initListViewHead, whose refresh listener is attached to
	 * it. The content stays hidden behind the loading layout until the first record reply.
	 */
	public void initView() {
		mRLLoadingLayout = (RelativeLayout) findView(R.id.loding_data_layout);
		picassoUtil = new ImageLoader(selfContext, this);
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollView);
		mMyListView = (MyListView) findViewById(R.id.myListView);
		mPullToRefreshScrollView.setMode(Mode.PULL_FROM_START);
		// 动态Listview添加头
		initListViewHead();
		input_layout = (LinearLayout) findViewById(R.id.input_layout);
		emojiInputView = new EmojiInputView(this);
		input_layout.addView(emojiInputView.getLayoutView());

		mPullToRefreshScrollView.setVisibility(View.GONE);
		mRLLoadingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The default send comments on the post itself with the publisher as receiver and logs an
	 * analytics event with the publisher's id and name.
	 */
	public void initListener() {
		emojiInputView.setSendBtnListener(new FinishCallback() {
			public void onFinish(Object object) {

				myArticleDao.setMessageContent(emojiInputView.getContentStr());
				myArticleDao.setReciveUserID(recvUserID);

				reqTaoShareCircleCommentReplyMessage(myArticleDao);
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("action", "click_tgq_comment");
				hashMap.put("publishid", myArticleDao.getPublishUserID());
				hashMap.put("publishname", myArticleDao.getPublishUserNikname());
				buriedPointProxy.onEvent(selfContext, hashMap);
			}
		});

		// A tap on the page background hides the soft keyboard.
		parent_layout = (LinearLayout) findViewById(R.id.parent_layout);
		parent_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});
		// userType 1 opens the consultant page, 2 the user home page, and any other value does
		// nothing; the name below does the same.
		face_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userType == 1) {
					ActivityNavigator.startConsultantHomePage(selfContext, recvUserID);
				} else if (userType == 2) {
					ActivityNavigator.startHeniusHome(selfContext, recvUserID);
				}
			}
		});
		stock_name_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userType == 1) {
					ActivityNavigator.startConsultantHomePage(selfContext, recvUserID);
				} else if (userType == 2) {
					ActivityNavigator.startHeniusHome(selfContext, recvUserID);
				}
			}
		});
	}

	/**
	 * Updates the post locally before sending. praiseType carries the state before the tap: 0
	 * means praise, so the count goes up and the user is added; 1 means undo, so the count drops,
	 * never below 0, and the user is removed. Example: praised with 5 gives type 1 and 4; not
	 * praised with 0 gives type 0 and 1. The header views change only when the reply arrives.
	 */
	public void reqTaoShareCircleViewThumbupMessage(ArticleDao articleDao) {
		if (articleDao != null) {
			articleDao.setPublishUserID(App.getApp().getUserHelper().getUserInfoDao().getUserId());
			articleDao.setReciveUserID(recvUserID);
			articleDao.setMessageID(articleDao.getMessageID());
			LogUtil.log(TAG, "点否点过赞：" + articleDao.isPraise() + "，点赞PublishUserID=" + recvUserID);
			int nowIsPraise = articleDao.isPraise() ? 1 : 0;// 当前是否处于已经点赞
			articleDao.setPraiseType(nowIsPraise);// 准备做什么样的动作
			if (nowIsPraise == 0) {// 准备做一个点赞的动作，现在就处于未点赞的状态
				articleDao.setPraiseNumber(articleDao.getPraiseNumber() + 1);
				articleDao.setPraise(true);
				addPraiset(articleDao);
			} else {// 准备做一个取消点赞的动作，现在就处于已经点赞的状态
				int praisePosition = articleDao.getPraiseNumber() - 1;
				articleDao.setPraiseNumber(praisePosition < 0 ? 0 : praisePosition);
				articleDao.setPraise(false);
				removePraiset(articleDao);
			}

			StockCircleRequests.sendPraise(selfContext, articleDao);
		}
	}

	/**
	 * Appends the signed-in user's id and nick to the post's praise list without checking for an
	 * entry already there.
	 */
	public void addPraiset(ArticleDao articleDao) {
		ArrayList<UserInfoDao> praisetList = articleDao.getPraisetList();
		UserInfoDao innfoDao = new UserInfoDao();
		innfoDao.setUserId(App.getApp().getUserHelper().getUserInfoDao().getUserId());
		innfoDao.setNick(App.getApp().getUserHelper().getUserInfoDao().getNick());
		praisetList.add(innfoDao);
	}

	/**
	 * Removes the first entry with the signed-in user's id; with no such entry the list is left
	 * unchanged.
	 */
	public void removePraiset(ArticleDao articleDao) {
		ArrayList<UserInfoDao> praisetList = articleDao.getPraisetList();
		int len = praisetList.size();
		int deletePosition = -1;
		for (int i = 0; i < len; i++) {
			if (praisetList.get(i).getUserId() == App.getApp().getUserHelper().getUserInfoDao().getUserId()) {
				deletePosition = i;
				break;
			}
		}
		if (deletePosition >= 0) {
			praisetList.remove(deletePosition);
		}

	}

	/**
	 * Sets the sender to the signed-in user, a fixed title and the publish time as the local time
	 * in yyyyMMddHHmmss digits read as a long, then sends. Receiver, message id and content are
	 * kept as given.
	 */
	public void reqTaoShareCircleCommentReplyMessage(ArticleDao articleDao) {
		articleDao.setReciveUserID(articleDao.getReciveUserID());
		articleDao.setPublishUserID(App.getApp().getUserHelper().getUserInfoDao().getUserId());
		articleDao.setMessageID(articleDao.getMessageID());
		articleDao.setMessageTitle("title");
		articleDao.setMessageContent(articleDao.getMessageContent());
		articleDao.setPublishTime(Long.valueOf(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())));
		StockCircleRequests.sendComment(selfContext, articleDao);
	}

	/**
	 * Handles the praise result and updates the header only on result 0.
	 */
	public void replyTaoShareCircleViewThumbupMessage() {
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_TAO_STOCK_CIRCLE, 10090,
				new ServiceChannelManager.MessageReceiver() {

					@Override
					public void onReceive(Message message) {
						LogUtil.log(TAG, "onReceive10090");

						ResponseDao responseDao = ArticleMessageParser.parseFourthResult(message);
						if (!responseDao.isMsgErr()) {
							int result = responseDao.getResult();
							LogUtil.log(TAG, "10090状态返回：" + result);
							if (result == 0) {
								int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
								String userNick = App.getApp().getUserHelper().getUserInfoDao().getNick();

								// Toggles from nowIsPraise and the handler's own praiseArrayList
								// and praiseVol, not from the post object changed before sending.
								if (nowIsPraise) {// 当前是点过赞的状态
									AppCommonUtils.setBackgroundCompat(praise_btn, R.drawable.circle_likes_n);
									nowIsPraise = false;
									// 删除自己列表的赞(先找到自己的位置)
									int len = praiseArrayList.size();
									int deletePosition = -1;
									for (int i = 0; i < len; i++) {
										if (praiseArrayList.get(i).getUserId() == App.getApp().getUserHelper()
												.getUserInfoDao().getUserId()) {
											deletePosition = i;
											break;
										}
									}
									if (deletePosition >= 0) {
										praiseArrayList.remove(deletePosition);
									}
									// The count never goes below 0 when a praise is withdrawn.
									if (praiseVol > 0) {
										praiseVol = praiseVol - 1;
									}
									LogUtil.print("取消点赞");
								} else {// 当前是处于不点赞状态，那么按钮将转为点过赞的状态
									AppCommonUtils.setBackgroundCompat(praise_btn, R.drawable.circle_likes_p);
									nowIsPraise = true;
									UserInfoDao praiquestor = new UserInfoDao();
									praiquestor.setUserId(userId);
									praiquestor.setNick(userNick);
									praiseArrayList.add(praiquestor);
									praiseVol = praiseVol + 1;
									LogUtil.print("点赞成功");

								}

								// An empty list hides the praise row and its pointer image;
								// otherwise the text is rebuilt with tappable names.
								if (praiseArrayList.size() <= 0) {
									AppCommonUtils.hideView(praise_layout);
									AppCommonUtils.hideView(circle_all_sanjiao_image);
								} else {
									AppCommonUtils.showView(praise_layout);
									AppCommonUtils.showView(circle_all_sanjiao_image);
									praise_text.setMovementMethod(LinkMovementMethod.getInstance());
									praise_text.setText(FileUtil.buildPraiseText(praiseArrayList, new FinishCallback() {

										public void onFinish(Object object) {
											UserInfoDao srcInfoDao = (UserInfoDao) object;
											toUserHome(srcInfoDao.getUserId());
										}
									}), TextView.BufferType.SPANNABLE);
								}

								if (praise_count_text != null) {
									if (praiseVol != 0) {
										praise_count_text.setText(praiseVol + "");
									} else {
										praise_count_text.setText("点赞");
									}
								}
							}
						}
					}
				});

	}

	/**
	 * Binds the header views and then sets their listeners; mTVNoReply is found here, before
	 * onCreate writes to it.
	 */
	public void initListViewHead() {
		face_img = (PictureView) findViewById(R.id.face_img);
		no_reply_layout = (RelativeLayout) findViewById(R.id.no_reply_layout);
		content_text = (TextView) findViewById(R.id.content_text);
		// Link movement makes the spans from DeepLinkRouter tappable.
		content_text.setMovementMethod(LinkMovementMethod.getInstance());
		action_type_text = (TextView) findViewById(R.id.action_type_text);
		transmit_text = (TextView) findViewById(R.id.transmit_text);
		praise_text = (TextView) findViewById(R.id.praise_text);
		transmit_layout = (LinearLayout) findViewById(R.id.transmit_layout);
		sor_gridview = (MyGridView) findViewById(R.id.sor_gridview);
		transmit_gridview = (MyGridView) findViewById(R.id.transmit_gridview);
		image_layout = (LinearLayout) findViewById(R.id.image_layout);
		praise_layout = (LinearLayout) findViewById(R.id.praise_layout);
		comment_count_text = (TextView) findViewById(R.id.comment_count_text);
		stock_name_text = (TextView) findViewById(R.id.stock_name_text);
		code_text = (TextView) findViewById(R.id.code_text);
		source_image = (PictureView) findViewById(R.id.source_image);
		single_picture_view = (PictureView) findViewById(R.id.single_picture_view);
		circle_all_control = (LinearLayout) findViewById(R.id.circle_all_control);
		circle_all_control_linear = (LinearLayout) findViewById(R.id.circle_all_control_linear);
		praise_count_layout = (LinearLayout) findViewById(R.id.praise_count_layout);
		comment_count_layout = (LinearLayout) findViewById(R.id.comment_count_layout);
		praise_count_text = (TextView) findViewById(R.id.praise_count_text);
		praise_btn = (ImageView) findViewById(R.id.praise_btn);
		stock_v = (ImageView) findViewById(R.id.stock_v);
		comment_link = findViewById(R.id.comment_link);
		circle_all_sanjiao_image = (ImageView) findViewById(R.id.circle_all_sanjiao_image);
		mTVNoReply = (TextView) findViewById(R.id.tv_no_reply);
		initHeadListener();
	}

	/**
	 * Re-applies the remembered avatar and share icon, refreshes the comment list, and rebuilds
	 * the grids from the last record; before any record ImageArticleDao is null and setGridView
	 * skips it.
	 */
	@Override
	public void onFinish(Object object) {
		if (picassoUtil != null) {
			if (face_img != null) {
				picassoUtil.loadImageWithPlaceholder(publishFace, R.drawable.face_default, 3, face_img);
			}
			if (source_image != null) {
				picassoUtil.loadImageWithPlaceholder(singleImagePath, R.drawable.default_public_icon, 1, source_image);
			}
		}
		notifyTaoStock();
		setGridView(ImageArticleDao);
	}

	/**
	 * Creates and attaches the adapter the first time, and only notifies it after that.
	 */
	public void notifyTaoStock() {
		if (taoStockCircleAdapter == null) {
			taoStockCircleAdapter = new TaoStockCircleAdapter(selfContext);
			mMyListView.setAdapter(taoStockCircleAdapter);
		} else {
			taoStockCircleAdapter.notifyDataSetChanged();
		}
	}

	public void initHeadListener() {
		mPullToRefreshScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Resetting the index makes the coming comment page replace the list; the record
				// request also chains that page request.
				currentIndex = 0;
				reqTaoShareCircleMyHeDynamicNew();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Continues from the index the last page reply stored.
				reqTaoShareCircleDiscuss(currentIndex, readCount);
			}
		});
		// Praise from the action panel closes the panel and toggles the praise.
		praise_count_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				circle_all_control_linear.setVisibility(View.GONE);
				reqTaoShareCircleViewThumbupMessage(myArticleDao);
			}
		});
		circle_all_control.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Signed-out users go to login instead of the panel.
				if (!AppCommonUtils.isLoggedInFlag()) {
					ActivityNavigator.startLoginAndRegister(selfContext);
					return;
				}
				// Toggles the action panel, sliding it in when it opens.
				if (circle_all_control_linear.getVisibility() == View.VISIBLE) {
					circle_all_control_linear.setVisibility(View.GONE);
				} else {
					circle_all_control_linear.setVisibility(View.VISIBLE);
					// 设置一个动画
					circle_all_control_linear.startAnimation(AnimationUtils.loadAnimation(selfContext,
							R.anim.in_righttoleft));
				}

			}
		});
		comment_count_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				circle_all_control_linear.setVisibility(View.GONE);
				// Closes the panel and opens the input box 100 ms later.
				handler.postDelayed(new Runnable() {
					public void run() {
						emojiInputView.showContentLayout();
					}
				}, 100);
			}
		});
	}

	/**
	 * Prepares a forward of the post for the release screen: the signed-in user as publisher, no
	 * receiver, publishType 1, articleType 101 and the post's own id as source message id.
	 */
	public void reqTaoShareCircleMessagePublish(ArticleDao articleDao) {
		if (articleDao != null) {
			articleDao.setPublishUserID(App.getApp().getUserHelper().getUserInfoDao().getUserId());
			articleDao.setReciveUserID(0);
			articleDao.setPublishType(1);
			articleDao.setArticleType(101);
			articleDao.setMessageContent(articleDao.getMessageContent());
			articleDao.setPublishTime(Long.valueOf(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())));
			articleDao.setSourceMessageID(articleDao.getMessageID());
			ActivityNavigator.startReleaseContentWithArticle(selfContext, articleDao);
		}
	}

	/**
	 * Prepares the post for the release screen as a share: publishType 2, the signed-in user as
	 * publisher and no receiver.
	 */
	public void reqTaoShareCircleMessagePublishServiceArtical(ArticleDao articleDao) {
		articleDao.setPublishUserNikname(App.getApp().getUserHelper().getUserInfoDao().getNick());
		articleDao.setPublishUserID(App.getApp().getUserHelper().getUserInfoDao().getUserId());
		articleDao.setReciveUserID(0);
		articleDao.setPublishType(2);
		articleDao.setPublishTime(Long.valueOf(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())));
		ActivityNavigator.startReleaseContentWithArticle(selfContext, articleDao);
	}

	/**
	 * View holder kept in each comment row's tag.
	 */
	public final class TaoStockCircleHolder {
		PictureView face_img;
		TextView userName, code_text;
		TextView stock_name_text, content_text;
		ImageButton reply_btn;
		View view_link;
	}

	/**
	 * Lists articleDaoList as comment rows; the activity's fields supply the data and the image
	 * loader.
	 */
	class TaoStockCircleAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		@Override
		public int getCount() {
			return articleDaoList.size();
		}

		@Override
		public Object getItem(int position) {
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		TaoStockCircleAdapter(Context context) {
			inflater = LayoutInflater.from(context);

		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			TaoStockCircleHolder holder;

			// New rows are inflated and their views stored in the tag; recycled rows reuse the
			// stored holder.
			if (view == null) {
				holder = new TaoStockCircleHolder();
				view = inflater.inflate(R.layout.item_tao_stock_circle_all_comment, null);
				holder.face_img = (PictureView) view.findViewById(R.id.face_img);
				// userName and stock_name_text both point to the same view.
				holder.userName = (TextView) view.findViewById(R.id.stock_name_text);
				holder.code_text = (TextView) view.findViewById(R.id.code_text);
				holder.stock_name_text = (TextView) view.findViewById(R.id.stock_name_text);
				holder.content_text = (TextView) view.findViewById(R.id.content_text);
				holder.view_link = view.findViewById(R.id.view_link);
				view.setTag(holder);
			} else {
				holder = (TaoStockCircleHolder) view.getTag();
			}
			final ArticleDao item = articleDaoList.get(position);
			/** 评论条目的分割线 */
			if (position == 0) {
				holder.view_link.setVisibility(View.GONE);
			} else {
				holder.view_link.setVisibility(View.VISIBLE);
			}
			if (holder.userName != null) {
				holder.userName.setText(item.getPublishUserNikname());
			}
			if (holder.code_text != null) {
				holder.code_text.setText(DateTimeUtils.toRelativeDateLabel(item.getPublishTime()) + "");
			}
			if (holder.face_img != null) {
				String publishFace = AppCommonUtils.buildFaceImagePath(item.getHeadPhotoAddress(), 0);
				picassoUtil.loadImageWithPlaceholder(publishFace, R.drawable.face_default, 3, holder.face_img);
			}
			if (holder.content_text != null) {
				// A non-zero RecvAnsid marks a reply, so the row starts with 回复 and the receiver's
				// coloured name; otherwise the text is cleared first, since a recycled row may
				// still hold old text.
				boolean falg = item.getRecvAnsid() != 0;
				if (falg) {
					String userName = item.getReciveUserNikname();
					String transmitName = "回复<font color ='" + getString(R.string.tgw_name_color_blue) + "'>"
							+ userName + "</font>：";
					holder.content_text.setText(Html.fromHtml(transmitName));
				} else {
					holder.content_text.setText("");
				}
				SpannableString spannableString2 = FileUtil.toSpannable(item.getMessageContent());
				holder.content_text.append(spannableString2);
			}
			if (holder.face_img != null) {
				// Avatar and name open the commenter's home page, including for the signed-in
				// user, unlike toUserHome.
				holder.face_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityNavigator.startHeniusHome(selfContext, item.getPublishUserID());
					}
				});
			}
			if (holder.userName != null) {
				holder.userName.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityNavigator.startHeniusHome(selfContext, item.getPublishUserID());
					}
				});
			}

			return view;
		}
	}

	/**
	 * 图片显示适配器
	 */
	class SortImageAdapter extends BaseAdapter {
		ArrayList<ImageDao> imageDaos;
		private LayoutInflater inflater;
		ArrayList<String> imagePaths;

		@Override
		public int getCount() {
			return imageDaos.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * imagePaths must be in the same order as imageDaos, since a tap opens the popup at the
		 * row's position in imagePaths.
		 */
		public SortImageAdapter(Context context, ArrayList<ImageDao> imageDaos, ArrayList<String> imagePaths) {
			this.imageDaos = imageDaos;
			inflater = LayoutInflater.from(context);
			this.imagePaths = imagePaths;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			SortImageHolder holder;
			if (view == null) {
				holder = new SortImageHolder();
				view = inflater.inflate(R.layout.item_tgq_particular_image, null);
				holder.faceImageView = (PictureView) view.findViewById(R.id.image_view);
				view.setTag(holder);
			} else {
				holder = (SortImageHolder) view.getTag();
			}
			ImageDao imageDao = imageDaos.get(position);
			if (holder.faceImageView != null) {
				// Grid cells pass 2 to buildFacesPath, where the single picture view passes 1.
				String bitmapPath = AppCommonUtils.buildFacesPath(imageDao.getPicturePath(), 2);
				picassoUtil.loadImage(bitmapPath, holder.faceImageView);
				holder.faceImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PhotoPopWindow textPopWindow = new PhotoPopWindow(selfContext, imagePaths, picassoUtil);
						textPopWindow.setPage(position);
						textPopWindow.show();

					}
				});
			}
			return view;
		}
	}

	public final class SortImageHolder {
		/** 图片控件 */
		PictureView faceImageView;
	}

	/**
	 * Empty-comment prompt, also used as the loading text.
	 */
	TextView mTVNoReply;

	// 回复对象
	TaoStockCircleCommenDao taoStockCircleCommenDao = null;
	/**
	 * From BUNDLE_IS_SHOWSOFT: 2 or 3 opens the input box on start, and 3 also sets up a reply to
	 * taoStockCircleCommenDao.
	 */
	int commentType = 0;

	/**
	 * 2 marks a share post whose content is share JSON.
	 */
	int publicType = 0;

	/**
	 * Praise count from the last record, changed by the praise reply handler; a value above 0 also
	 * shows the comment divider.
	 */
	private int praiseVol;

	/**
	 * Publisher type from initResult; -1 until then.
	 */
	private int userType = -1;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_tao_stock_circle_all_centent);
	}

	/**
	 * Reply mode: the hint names the commenter and the send button posts a reply to that comment
	 * instead of the default comment.
	 */
	public void initCommentUser() {
		emojiInputView.setHintContent("回复" + taoStockCircleCommenDao.getUserNikname());
		emojiInputView.setSendBtnListener(new FinishCallback() {
			@Override
			public void onFinish(Object object) {
				String contentStr = emojiInputView.getContentStr();
				commentUser(contentStr);
			}
		});
	}

	/**
	 * Builds a new reply: the signed-in user sends to the commenter's user id on this post's
	 * message id, with toAnsId set to the comment's id and the comment text kept as source
	 * content.
	 */
	public void commentUser(String commentContent) {
		ArticleDao articleDao = new ArticleDao();
		articleDao.setPublishUserID(App.getApp().getUserHelper().getUserInfoDao().getUserId());
		articleDao.setReciveUserID(taoStockCircleCommenDao.getUserID());// 被评论人
		articleDao.setMessageID(myArticleDao.getMessageID());
		articleDao.setMessageTitle("title");
		articleDao.setMessageContent(commentContent);
		articleDao.setPublishTime(Long.valueOf(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())));
		articleDao.setToAnsId(taoStockCircleCommenDao.getMessageID());
		articleDao.setSourceMessageContent(taoStockCircleCommenDao.getMessageContent());
		reqTaoShareCircleCommentReplyMessage(articleDao);
	}

}
