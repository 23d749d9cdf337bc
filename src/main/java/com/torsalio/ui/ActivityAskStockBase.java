/*
 * Shows a paged, pull-to-refresh list of popular stock questions, each with its first answer, and
 * lets the user like questions, play voice answers and open a question. Pull gestures and onResume
 * post messages to the Handler, which sends list requests through InvestmentMessages. Replies come
 * back to the receivers registered for message ids 20006 (list) and 20040 (like). The 20006
 * receiver updates mlist, beginIndex, nowindex and the pull mode. beginIndex decides whether a
 * reply replaces or extends mlist, and isquestionlike with likingDao tracks the single like
 * request that can be pending at a time.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.dao.InvestmentDao.PopularAnswerListDao;
import com.torsalio.dao.InvestmentDao.PopularAnswerReplyListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.StockModels;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.AudioDownloader;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.ActivityLauncher;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.AudioRecorderPlayer;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.stats.ClickTracker;
import com.torsalio.widget.PictureView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ActivityAskStockBase extends BaseNormalActivity implements FinishCallback {
	/**
	 * Header label that shows the server's total question count from each list reply.
	 */
	private TextView allnumber;
	private Button askbtn;
	private ImageLoader picassoUtil;
	/**
	 * Same object as this activity; it is used as the Context and as the owner for requests,
	 * navigation and click tracking.
	 */
	private BaseActivity selfContext;
	private AudioDownloader audioLoad;
	private PullToRefreshListView pullView;
	/**
	 * The voice-animation view of the row now playing, kept so the next play or the end of
	 * playback can reset it to its still frame.
	 */
	private View audioView;
	/**
	 * Rows behind ItemAdapter; index i here is shown at ListView position i + 2.
	 */
	ArrayList<PopularAnswerListDao> mlist = new ArrayList<PopularAnswerListDao>();
	/**
	 * Start index of the next list request; 0 means the reply replaces mlist instead of being
	 * appended.
	 */
	private int beginIndex = 0;// 起始下标
	private int recordCount = 15;// 每页的数量
	private ItemAdapter adapter;
	private int popularType = 4;// 获取问题类型
	private int sortType = 0;// 排序类型
	private int userID;
	private int answerType = 0;// 回答类型
	private int serviceID = 0;// 服务编号
	private int secuCode = 0;// 证券代码
	private int marketType = 0;// 市场类型
	private int isReply = 1;// 是否需要返回回答信息
	private int questionID = 0; // 问题ID
	private static final String TAG = ActivityAskStockBase.class.getSimpleName();
	private SharedPreferences.Editor editor;
	/**
	 * Total count from the last list reply; the same value is shown in allnumber.
	 */
	private int allpagerCount;
	private DataCache2 cache_helper = null;

	private static final int UPDATE = 0x01;
	private static final int DOWNLODE = 0x02;
	private static final int SET_VIEW = 0X03;
	private static final int ONRESUME = 0x04;
	/**
	 * Runs list requests on the main thread. UPDATE asks for the next page from beginIndex,
	 * DOWNLODE restarts at index 0, and ONRESUME reloads from index 0 everything already loaded.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE:
				initreq();
				break;
			case DOWNLODE:
				beginIndex = 0;
				initreq();
				break;
			case ONRESUME:
				// nowindex is 0 until a list reply has arrived, so the first onResume after
				// onCreate sends nothing here.
				if (nowindex != 0) {
					beginIndex = 0;
					userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
					// Asks for nowindex rows from index 0, so one reply covers all pages loaded so
					// far. With beginIndex reset to 0, that reply clears mlist before adding them.
					// For example, if nowindex is 30, the list is rebuilt with up to 30 rows in
					// one request.
					InvestmentMessages.sendInvestConfirm(selfContext, 0, nowindex, popularType, 0, userID,
					        0, 0, 0, 0, 1, 0);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Last start index the server returned; ONRESUME uses it as the row count to reload.
	 */
	private int nowindex = 0;
	/**
	 * True when a like request may be sent; it is set to false while one is pending.
	 */
	private boolean isquestionlike = true;
	/**
	 * Row whose like state was changed for the pending like request, so it can be reverted if the
	 * server rejects it.
	 */
	private PopularAnswerListDao likingDao;

	@Override
	protected void onResume() {
		super.onResume();
		// Posted through the handler so the reload runs after onResume returns.
		handler.sendEmptyMessage(ONRESUME);

	}

	@Override
	protected int setLayoutView() {
		return R.layout.activity_ask;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initLisenert because the listeners are attached to pullView and
		// askbtn. The receivers from initrep are registered before setRefreshing starts the first
		// load, so its reply is handled.
		super.onCreate(savedInstanceState);

		selfContext = this;
		cache_helper = App.getApp().getCacheHelper();
		initActionBar();
		initView();
		initLisenert();
		initrep();
		// Puts the list into its refreshing state; with the pull-down listener set, this is how
		// the first page request is sent.
		pullView.setRefreshing(true);
	}

	private void initActionBar() {
		setTitleText(getString(R.string.ask_stock));
	}

	private void initView() {
		// The editor is kept so that tapping the ask button clears everything stored under
		// "SearchForStock".
		SharedPreferences prefs = getSharedPreferences("SearchForStock", MODE_PRIVATE);
		editor = prefs.edit();
		// This activity is passed to ImageLoader as its FinishCallback, which leads to onFinish.
		picassoUtil = new ImageLoader(selfContext, this);
		pullView = (PullToRefreshListView) findViewById(R.id.pull_view);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.include_ask_info_list, null);

		allnumber = (TextView) view.findViewById(R.id.ask_all_number);
		askbtn = (Button) view.findViewById(R.id.ask_btn);
		pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new ItemAdapter();
		pullView.setAdapter(adapter);

		// The ask header is added to the inner ListView, so it scrolls with the rows and takes up
		// an adapter position ahead of them.
		ListView lisview = pullView.getRefreshableView();
		if (null != lisview)
			lisview.addHeaderView(view);

	}

	private void initLisenert() {

		pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads from the first page, and pull-up appends the next page.
				handler.sendEmptyMessage(DOWNLODE);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				handler.sendEmptyMessage(UPDATE);
			}
		});

		askbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (!AppCommonUtils.isLoggedIn()) {
					// Sends a user who is not logged in to login, with request code 4112.
					ActivityNavigator.startLoginForResultFromActivity(selfContext, 4112);
				} else {
					toJumpActivity();
					editor.clear().commit();
					ClickTracker.clickAskStockType(selfContext, selfContext.getBuriedPointProxy(), "home");
				}
			}
		});

		pullView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 2 is mlist index 0, because header rows, including the one added in
				// initView, come before the items. Positions below 2 and any past the list end are
				// ignored.
				int curr = position - 2;
				if (curr >= 0 && curr < mlist.size()) {
					PopularAnswerListDao newpop = mlist.get(curr);

					Intent intent = new Intent(selfContext, ActivityAskDeal.class);
					intent.putExtra("ASK_ID", newpop.getQuestionID());
					intent.putExtra("d_number", newpop.getLikeCount());
					intent.putExtra("islink", newpop.getIsLike());
					selfContext.startActivity(intent);
				}
			}
		});

	}

	/**
	 * 发送请求
	 */
	private void initreq() {
		// The user id is read again for every request, so a login or logout since the last load is
		// picked up.
		userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		InvestmentMessages.sendInvestConfirm(selfContext, beginIndex, recordCount, popularType, sortType, userID,
		        answerType, serviceID, secuCode, marketType, isReply, questionID);
	}

	/**
	 * 点赞结果提示文字
	 */
	private String praisestr = "点赞";

	/**
	 * 点赞网络请求
	 * 
	 * @param pos
	 *            adapter index
	 */
	private void reqQuestionLike(int pos) {
		// Updates the row at once, flipping isLike and moving likeCount by one, and then sends the
		// request; a failed reply reverts it through likingDao. For example, a row with isLike 0
		// and 7 likes becomes 1 and 8, and flag 1 is sent. Taps made while isquestionlike is false
		// are dropped.
		PopularAnswerListDao askdao = mlist.get(pos);// 当前问题
		int likeid = askdao.getIsLike();
		int question_id = askdao.getQuestionID();
		int flag; // 是否点赞，1=点赞，0=取消点赞
		LogUtil.logInfo(TAG, "是否可点赞=" + isquestionlike);
		if (isquestionlike) {
			if (likeid == 1) {// 取消赞,点亮,设置不高亮
				flag = 0;
				askdao.setIsLike(0);
				askdao.setLikeCount(askdao.getLikeCount() - 1);
				praisestr = "取消点赞";
			} else {// 点赞，不亮，设置成高亮
				flag = 1;
				askdao.setIsLike(1);
				askdao.setLikeCount(askdao.getLikeCount() + 1);
				praisestr = "点赞成功";
				ClickTracker.clickAppPraise(selfContext, (selfContext).getBuriedPointProxy(), "ask");
			}
			isquestionlike = false;
			likingDao = askdao;
			// 执行网络请求
			userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
			LogUtil.logInfo(TAG, "1 = 点赞，0=取消点赞====" + flag + ",userid=" + userID);
			InvestmentMessages.sendInvestStatus(selfContext, userID, question_id, flag);

			// Opens the gate again after 5 seconds even if no 20040 reply arrives, so likes do not
			// stay blocked after a lost reply.
			new Handler().postDelayed(new Runnable() {// 5秒后恢复可点赞状态
				@Override
				public void run() {
					if (!isquestionlike)
						isquestionlike = true;
				}
			}, 5000);
		}

	}

	/**
	 * Registers the list and like receivers and the error listener for the investment service;
	 * these handle every reply to the requests this screen sends.
	 */
	private void initrep() {
		replyPopularAnswer();
		replyQuestionLike();
		initRepErr();
	}

	public void initRepErr() {
		addRequestErrorProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT,
		        new ServiceChannelManager.RequestErrorListener() {
			@Override
			public void onRequestError(EsbServiceManager.ServiceType type) {
				// Ends the refresh animation on a request error, so the pull view does not stay in
				// its loading state.
				pullView.onRefreshComplete();
				LogUtil.showToast(getString(R.string.no_intenet));
			}
		});
	}

	/**
	 * 问题点赞回复
	 */
	private void replyQuestionLike() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20040, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(com.torsalio.esb.Message msg) {
				LogUtil.logInfo(TAG, "onReceive 20040");
				ResponseDao respdao = ResponseParser3.parseLikeResult(msg);
				// A message error only shows a toast. isquestionlike stays false and the row stays
				// changed until the 5-second timer runs.
				if (respdao.isMsgErr()) {
					LogUtil.showErrorToast(selfContext, "err ：" + respdao.getErrorMessage());
				} else {
					// A result of 0 confirms the change already made. Any other result calls
					// undoLikeToggle on the pending row. In both cases the pending state is
					// cleared and the list is redrawn.
					if (respdao.getResult() == 0)
						LogUtil.showToast(praisestr);
					else if (likingDao != null) {
						likingDao.undoLikeToggle();
					}
					likingDao = null;
					isquestionlike = true;
					notifyData();
				}
			}
		});
	}

	/**
	 * 获取列表回复
	 */
	private void replyPopularAnswer() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20006, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(com.torsalio.esb.Message msg) {
				LogUtil.logInfo(TAG, "onReceive:20006");

				// The refresh and loading indicators are closed before parsing, so they end even
				// when the reply is an error.
				pullView.onRefreshComplete();
				hindLoding();
				ResponseDao respdao = ResponseParser3.parsePopularAnswerList(msg);
				if (!respdao.isMsgErr()) {
					int currentIndex = respdao.getCurrentIndex(); // 当前页的起始下标
					int totalCount = respdao.getTotalCount(); // 总条数
					allpagerCount = totalCount;

					// Checked before beginIndex is overwritten below, so only a request that
					// started at index 0 replaces the list.
					if (beginIndex == 0) {
						mlist.clear();
					}
					LogUtil.logInfo(TAG, "当前下标 =" + currentIndex + "总条数 =" + totalCount);

					allnumber.setText(allpagerCount + "");
					// The server's currentIndex becomes the start of the next page request. Once
					// it reaches totalCount, pull-up is turned off. For example, with index 30 and
					// 42 total, mode stays BOTH; with index 45 and 42 total, only pull-down
					// remains.
					beginIndex = currentIndex;
					nowindex = beginIndex;
					if (beginIndex >= totalCount) {
						pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						pullView.setMode(PullToRefreshBase.Mode.BOTH);
					}
					mlist.addAll(respdao.getPopularAnswerListDaos());
					
					// The empty-data view depends on the total rows after this reply, not on this
					// page alone.
					if(mlist.size() > 0){
						hideNotData();
					}else{
						showNotData();
					
					}
					notifyData();
				}

			}
		});
	}

	@Override
	public void onFinish(Object arg) {
		// Redraws the list when ImageLoader reports through FinishCallback.
		notifyData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the shared player so a voice answer does not go on playing after the screen is
		// destroyed.
		AudioRecorderPlayer.getInstance().stopPlaying();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void toJumpActivity() {
		// A stored service is used only when the "INVESTMENT_IS_EXIST" preference is true. The
		// screen is then opened with the title "consultingName-roomName" and the service's
		// versionsID in the bundle. Every other case opens the investment chooser with zero
		// arguments.
		InvestServiceListDao serviceDao = App.getApp().getUserHelper().getUserInfoDao().getServiceDao();
		if (PreferenceCache.getInstance().getBoolean2("INVESTMENT_IS_EXIST", false)) {
			if (serviceDao == null) {
				ActivityNavigator.startAskChooseInvestment(selfContext, 0, 0, 0);
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt("versionId", serviceDao.getVersionsID());
				ActivityLauncher.launchWithBundle(selfContext, serviceDao.getConsultingID(),
				        serviceDao.getConsultingName() + "-" + serviceDao.getTelDao().getRoomName(),
				        serviceDao.getHeadPhotoAddress(), serviceDao.getConsultingID(), bundle);
			}
		} else {
			ActivityNavigator.startAskChooseInvestment(selfContext, 0, 0, 0);
		}
	}

	/**
	 * Creates and attaches the adapter if it is missing; otherwise it only notifies the existing
	 * one of changes.
	 */
	private void notifyData() {
		if (adapter == null) {
			adapter = new ItemAdapter();
			pullView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	class ItemAdapter extends BaseAdapter {
		public ItemAdapter() {
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the row; callers here read rows from mlist
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses row views, so every text, visibility, width and click listener that a row may
		 * change is reset before binding, or a recycled view would show the previous row's answer
		 * or voice state.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view = convertView;
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.item_ask_list, null);
				holder = new ViewHolder();
				holder.question = (TextView) view.findViewById(R.id.ask_question);
				holder.answer = (TextView) view.findViewById(R.id.answer);
				holder.itemtime = (TextView) view.findViewById(R.id.answer_time);
				holder.teachername = (TextView) view.findViewById(R.id.teacher_name);
				holder.icon = (PictureView) view.findViewById(R.id.face_img);
				holder.number = (TextView) view.findViewById(R.id.din_zan_number);
				holder.dianzan = (ImageView) view.findViewById(R.id.dian_zan);
				holder.linear_answer_info = (LinearLayout) view.findViewById(R.id.linear_answer_info);
				holder.layout_voice_space = (LinearLayout) view.findViewById(R.id.layout_voice_space);
				holder.audioTime = (TextView) view.findViewById(R.id.audioTime);
				holder.id_recorder_anim = view.findViewById(R.id.id_recorder_anim);
				holder.dian_zan_linear = (LinearLayout) view.findViewById(R.id.dian_zan_linear);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			final PopularAnswerListDao mPopularAnswerListDao = mlist.get(position);// 当前问题
			if (null != holder) {
				AppCommonUtils.buildFaceImagePath(mPopularAnswerListDao.getAskUserHeadAddress(), 0);
				int stockid = mPopularAnswerListDao.getSecuCode();
				int market = mPopularAnswerListDao.getMarketType();
				String stockCodeName = null;
				// A stock tag is shown only when both secuCode and marketType are nonzero. A
				// cached security gives "#" + name + code + "#" as a black, non-underlined span.
				// Without a cache entry, the code padded by padLeft to width 6 is shown in the
				// text_color color through HTML.
				if (stockid != 0 && market != 0) {
					StockModels.StockDetail stockDetail = (StockModels.StockDetail) cache_helper.get(
					        new DataCache2.PairKey(market, stockid), DataCache2.DataType.TYPE_SECURITIES);
					if (stockDetail != null) {
						String codeofstock = stockDetail.secuName + "";
						String nameofstock = stockDetail.secuCode + "";
						String mmm = "#" + codeofstock + nameofstock + "#";
						SpannableString spStock = new SpannableString(mmm);
						// The click does nothing, but the span lets LinkMovementMethodOverride
						// consume touches on the tag, so those taps do not reach the row.
						ClickableSpan clickspan = new ClickableSpan() {
							@Override
							public void onClick(View widget) {

							}

							@Override
							public void updateDrawState(TextPaint ds) {
								super.updateDrawState(ds);
								ds.setColor(getResources().getColor(R.color.standard_black));
								ds.setUnderlineText(false);
							}

						};
						spStock.setSpan(clickspan, 0, mmm.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						holder.question.setText(spStock);
					} else {
						stockCodeName = "#" + NumberFormatUtil.padLeft(stockid, 6) + "#";
						stockCodeName = "<font color ='" + getString(R.string.text_color) + "'>" + stockCodeName
						        + "</font>";
						holder.question.setText(Html.fromHtml(stockCodeName));
					}
					String cost = "";
					if (mPopularAnswerListDao.getCost() > 0) {
						// Only a positive cost adds the cost text, formatted by formatPercent,
						// between the stock tag and the question.
						cost = "，成本价为" + AppCommonUtils.formatPercent(mPopularAnswerListDao.getCost()) + "，";
					}
					holder.question.append(cost);
					holder.question.append(mPopularAnswerListDao.getQuestion());
					// A highlight color of 0 keeps a tapped span from being painted with the
					// selection color.
					holder.question.setHighlightColor(0);
					holder.question.setOnTouchListener(new LinkMovementMethodOverride());
				} else {
					holder.question.setText(mPopularAnswerListDao.getQuestion());
				}
				holder.teachername.setText("");
				holder.itemtime.setText("");
				holder.answer.setText("");
				AppCommonUtils.hideView(holder.icon);
				AppCommonUtils.hideView(holder.audioTime);
				AppCommonUtils.hideView(holder.id_recorder_anim);
				setDefaultWidth(holder.layout_voice_space);
				holder.linear_answer_info.setOnClickListener(null);
				// 回答问题的头像
				if (mPopularAnswerListDao.getIsReply() == 1) {
					ArrayList<PopularAnswerReplyListDao> poplistdao = mPopularAnswerListDao.getReplyListDaos();
					// Only the first reply is shown. A row flagged as replied with an empty list
					// shows empty answer views.
					if (poplistdao.size() > 0) {
						final PopularAnswerReplyListDao answerdao = poplistdao.get(0);
						String teacherUrl = AppCommonUtils.buildFaceImagePath(answerdao.getHeadAddress(), 0);
						picassoUtil.loadImageWithPlaceholder(teacherUrl, R.drawable.face_default, 3, holder.icon);
						AppCommonUtils.showView(holder.icon);
						PopularAnswerListDao.ExtendDao extendDao = mPopularAnswerListDao.getExtendDao();
						StringBuilder builder = new StringBuilder();

						if (extendDao != null && !TextUtils.isEmpty(extendDao.getStudioName())) {
							builder.append(extendDao.getStudioName()).append("-");
						}
						String teacherName = builder.append(answerdao.getUserName()).toString();

						holder.teachername.setText(teacherName);
						holder.itemtime.setText(DateTimeUtils.toShortMonthDayTime(answerdao.getAnswerTime()));

						// The first reply's question field holds JSON. A parsed type 1 is shown as
						// text, type 2 as a voice bar sized by its length that plays on tap, and
						// any other type leaves the answer views as they were reset.
						PopularAnswerListDao assdaos = JsonUtils.parsePopularAnswer(answerdao.getQuestion());
						final int type = assdaos.getType();
						if (type == 1) {// 文字
							holder.answer.setText(FileUtil.toSpannable(assdaos.getContent().trim()));
							AppCommonUtils.showView(holder.answer);
							AppCommonUtils.hideView(holder.audioTime);
							AppCommonUtils.hideView(holder.id_recorder_anim);
							setDefaultWidth(holder.layout_voice_space);
						} else if (type == 2) {// 语音
							AppCommonUtils.showView(holder.id_recorder_anim);
							AppCommonUtils.showView(holder.audioTime);
							AppCommonUtils.hideView(holder.answer);
							initAudioView(holder.layout_voice_space, assdaos.getAudioTime(), holder.audioTime);
							initAudio(view, holder.linear_answer_info, assdaos.getPath());// 设置对应语音的点击事件
						} else {
							setDefaultWidth(holder.layout_voice_space);
						}
						holder.icon.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View argo) {
								ActivityNavigator.startConsultantHomePage(selfContext,
								        answerdao.getUserID());
							}
						});
					}
				}

				// A count of 0 shows an empty label instead of "0".
				int numb = mPopularAnswerListDao.getLikeCount();
				// 点赞人数
				if (numb != 0) {
					holder.number.setText(numb + "");
				} else {
					holder.number.setText("");
				}

				// 是否高亮
				int canDo = mPopularAnswerListDao.getIsLike();
				if (canDo == 1) {// 高亮
					holder.dianzan.setImageResource(R.drawable.icon_praise_litle_2);
				} else {// 不高亮
					holder.dianzan.setImageResource(R.drawable.icon_praise_litle);
				}
				// A new listener is bound on every getView, so its position always matches the row
				// now shown.
				holder.dian_zan_linear.setOnClickListener(new OnClick(position));
			}
			return view;
		}

		/**
		 * Keeps the row position and the row object from bind time. The like goes to
		 * mlist.get(pos) when tapped, and the tracking event uses the row read when the listener
		 * was built.
		 */
		class OnClick implements View.OnClickListener {
			private int pos;
			private PopularAnswerListDao dao;

			public OnClick(int pos) {
				this.pos = pos;
				dao = mlist.get(pos);
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.dian_zan_linear:
					if (!AppCommonUtils.isLoggedIn()) {
						ActivityNavigator.startLoginAndRegister(selfContext);
					} else {
						reqQuestionLike(pos); // 点赞
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("action", "click_ask_stock_praise");
						// The first answerer's name is added only when the row has a reply.
						if (dao.getReplyListDaos().size() > 0) {
							params.put("name", dao.getReplyListDaos().get(0).getUserName());
						}
						params.put("question", dao.getQuestion());
						buriedPointProxy.onEvent(selfContext, params);
					}
					break;
				default:
					break;
				}
			}

		}

		// 封装VIEW
		class ViewHolder {
			TextView question;// 问题内容
			LinearLayout linear_answer_info;
			TextView answer; // 回答内容
			TextView itemtime;// 回答时间
			TextView teachername; // 老师名称
			TextView number; // 点赞人数
			PictureView icon; // 老师头像
			/**
			 * Declared for the asker's avatar, but no view is looked up into it in getView.
			 */
			PictureView user_icon;// 用户头像
			ImageView dianzan;// 点赞图标
			LinearLayout layout_voice_space; // 按钮的总布局
			LinearLayout dian_zan_linear;
			TextView audioTime; // 语音时间秒
			View id_recorder_anim;// 音频的动画View
		}

	}

	/**
	 * 音频点击监听
	 * 
	 * @param row
	 * @param view
	 * @param content
	 */
	public void initAudio(final View row, View view, final String content) {
		// Plays the voice file if it is already in the app's external files directory. Otherwise
		// it starts a download through a lazily created AudioDownloader; that tap does not start
		// playback.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String path = AppCommonUtils.getExternalFilesPath(App.getApp()) + content;
				File file = new File(path);
				// 判断文件路径是否存在
				if (file.exists()) {
					// 如果存在播放当前音频
					LogUtil.logInfo(TAG, "开始播放：" + content);
					AudioRecorderPlayer.getInstance().play(content, new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							// Runs at the end of playback and resets whichever view audioView
							// points to at that time; a later tap may have replaced it or set it
							// to null.
							audioView.setBackgroundResource(R.drawable.v_anim3_left);
						}
					});
					// The previous row's animation is reset before this row's view becomes the
					// current audioView, so only one row animates at a time.
					clearAudioAnima();
					audioView = row.findViewById(R.id.id_recorder_anim);
					audioView.setBackgroundResource(R.drawable.play_audio_anima_left);
					final AnimationDrawable animationDrawable = (AnimationDrawable) audioView.getBackground();
					animationDrawable.start();
				} else {
					// 开启文件下载
					if (audioLoad == null)
						audioLoad = new AudioDownloader(selfContext);
					audioLoad.downloadAudio(content, null);
				}
			}

		});

	}

	/**
	 * 控制音频时间长度
	 * 
	 * @param view
	 */
	public void initAudioView(LinearLayout view, int number, TextView timeText) {
		timeText.setText(number + "\"");
		// The bar width grows with the duration in seconds through calcTimeWidth, and the label
		// shows the seconds followed by a double-quote mark.
		int length = AudioRecorderPlayer.calcTimeWidth(selfContext, number);
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view.getLayoutParams();
		param.width = length;
		view.setLayoutParams(param);
	}

	/**
	 * 恢复默认宽高
	 * 
	 * @param view
	 */
	public void setDefaultWidth(LinearLayout view) {
		// Resets the voice bar to wrap_content in both directions, undoing any width set by
		// initAudioView on a recycled row.
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view.getLayoutParams();
		param.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		view.setLayoutParams(param);
	}

	public void clearAudioAnima() {
		if (audioView != null) {
			audioView.setBackgroundResource(R.drawable.v_anim3_left);
			audioView = null;
		}
	}

	/**
	 * Sends clicks to ClickableSpans without a movement method. A touch is mapped to a character
	 * offset through padding, scroll and the text layout. The listener consumes DOWN and UP over a
	 * span and fires the click on UP. It returns false everywhere else, so other touches get
	 * normal handling.
	 */
	class LinkMovementMethodOverride implements View.OnTouchListener {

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

					x -= widget.getTotalPaddingLeft();
					y -= widget.getTotalPaddingTop();

					x += widget.getScrollX();
					y += widget.getScrollY();

					Layout layout = widget.getLayout();
					int line = layout.getLineForVertical(y);
					int off = layout.getOffsetForHorizontal(line, x);

					// A zero-width range at the touch offset finds any span that covers that
					// character.
					ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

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
