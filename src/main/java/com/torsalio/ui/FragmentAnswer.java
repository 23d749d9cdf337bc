/*
 * Shows a paged list of questions and answers for one public ID, and lets a logged-in user send a
 * reply from a text box under the list. onCreateView restores the constructor's arguments, builds
 * the views, registers receivers for message types 838, 804 and 806 and for request errors on the
 * interaction service, then attaches the pull and click listeners. Pulling sends an 837 query, and
 * each 838 result clears or extends mListItems, which SampleListAdapter draws as question, answer
 * or follow-up rows. currentIndex is the shared paging offset: pull-down resets it to 0 and each
 * 838 result replaces it. The unsent draft is stored in the user info on pause and restored on
 * resume.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.QuestionAnswerDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.message.ServiceChannelManager.RequestErrorListener;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.InteractionMessageSender;
import com.torsalio.response.ResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;

/**
 * 答疑
 */
@SuppressLint("ValidFragment")
public class FragmentAnswer extends BaseFragment {
	private static final String TAG = FragmentAnswer.class.getSimpleName();
	/**
	 * Keys of the arguments Bundle; the constructor writes them and onCreateView reads them back.
	 */
	private static final String PUBLIC_ID_KEY = "public_id", STATE_KEY = "state", START_TIME_KEY = "start_time", END_TIME_KEY = "end_time";
	View view;
	PullToRefreshListView pullView;
	/**
	 * Backs SampleListAdapter. The 838 handler clears it on a fresh load and appends each page,
	 * and the row binders index into it by list position.
	 */
	private ArrayList<QuestionAnswerDao> mListItems = new ArrayList<QuestionAnswerDao>();
	SampleListAdapter mAdapter;
	/**
	 * Stays -1 when neither the constructor nor the arguments supply a value, because onCreateView
	 * uses the field as the default.
	 */
	int publicID = -1;// 直播圈
	/**
	 * Reply target: its user ID and message ID go into the 803 request. While both are 0, tapping
	 * submit shows a prompt and sends nothing.
	 */
	QuestionAnswerDao myPlayDao = new QuestionAnswerDao();
	
	
	// 接口请求参数
	int currentIndex = 0;// 当前数据索引 默认0
	/**
	 * Page size passed to the 837 query.
	 */
	int pageCount = 15;// 每页数据
	private int state = 1; // 1直播 , 其他往期
	/**
	 * getReqParameter may reset startTime and endTime to 0, so they can differ from the
	 * constructor's values after the first query.
	 */
	long startTime = 0;
	long endTime = 0;

	
	EditText quiz_text;
	Button quiz_btn;
	public FragmentAnswer() {
	}

	/**
	 * state 1 means live. Any other value means past, where startTime and endTime are used only
	 * when both are non-zero (see getReqParameter). All four also go into the arguments Bundle, so
	 * onCreateView reads them back when the system builds the fragment again through the no-arg
	 * constructor.
	 */
	public FragmentAnswer(int publicID, int state, long startTime, long endTime) {
		this.publicID = publicID;
		this.state = state;
		this.startTime = startTime;
		this.endTime = endTime;
		Bundle args = new Bundle();
		args.putInt(PUBLIC_ID_KEY, publicID);
		args.putInt(STATE_KEY, state);
		args.putLong(START_TIME_KEY, startTime);
		args.putLong(END_TIME_KEY, endTime);
		setArguments(args);
		LogUtil.log(TAG, "当前参数:" + "publicID:" + publicID + " state:" + state + " startTime:" + startTime + " endTime:" + endTime); 
	}
	
	@Override
	public void onResume() {
		// Restores the draft before super.onResume. quiz_text must already exist, so this relies
		// on onCreateView having run.
		getSaveContent();
		super.onResume();
	}
	
	/**
	 * Reads the stored draft and puts it in the text box, replacing anything typed.
	 */
	public void getSaveContent() {
		String str = App.getApp().getUserHelper().getUserInfoDao().getPRAnswer();
		quiz_text.setText(str);
	}
	
	public void saveContent() {
		// The trimmed text is stored even when empty, so an empty box clears the saved draft.
		String  text = quiz_text.getText().toString().trim();
		App.getApp().getUserHelper().getUserInfoDao().setPRAnswer(text);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		saveContent();
	}
	
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedState) {
		// Each getInt/getLong uses the current field as its default, so a missing key keeps the
		// value already held.
		publicID = getArguments().getInt(PUBLIC_ID_KEY, publicID);
		state = getArguments().getInt(STATE_KEY, state);
		startTime = getArguments().getLong(START_TIME_KEY, startTime);
		endTime = getArguments().getLong(END_TIME_KEY, endTime);
		// attachToRoot is false because the returned view is attached by the fragment machinery,
		// not here.
		view = layoutInflater.inflate(R.layout.fragment_answer, viewGroup, false);
		// initView must run first: initRep's handlers and initListener both use pullView,
		// quiz_text and quiz_btn, which it looks up.
		initView();
		initRep();
		initListener();
		// Listeners are attached before this call, so the refresh listener is in place when the
		// indicator starts.
		pullView.setRefreshing(true);
		return view;
	}

	/**
	 * All four registrations target the SVC_INTERACTION_PLAT service and stay active for the
	 * fragment's handler lifetime.
	 */
	public void initRep() {
		repPlayRoomInteraction();
		repSubmitInteraction();
		repSubmitInteractionUpdate();
		repErr();
	}
	
	// 提交更新失败时提示
	public void repSubmitInteractionUpdate() {
		// A failure toast appears only when the message parses and its result is non-zero. A zero
		// result is silent here.
		addMsgProcessor(ServiceType.SVC_INTERACTION_PLAT, 806, new MessageReceiver() {
			@Override
			public void onReceive(Message message) {
				LogUtil.log(TAG, "onReceive806");
				ResponseDao dao = ResponseParser.parseResult(message);
				if(!dao.isMsgErr() && dao.getResult() != 0) {
					LogUtil.showToast((BaseActivity)getActivity(), getString(R.string.submit_fail));
					String error = dao.getErrorMessage();
					LogUtil.log(TAG, getString(R.string.submit_fail) + ",错误消息为：" + error);
				}
			}
		});
		
	}
	
	// 请求失败，去掉圈圈
	public void repErr() {
		// On any request error for this service, stops the pull indicator and dismisses the submit
		// popup if one was created.
		addRequestErrorProcessor(ServiceType.SVC_INTERACTION_PLAT, new RequestErrorListener() {
			@Override
			public void onRequestError(ServiceType svcType) {
				pullView.onRefreshComplete();					
				if (popWindowLoding != null) {
					popWindowLoding.dismiss();
				}
			}
		});
	}
	
	// 直播室互动信息查询
	public void repPlayRoomInteraction() {
		// Handles a page of list data. Example: a response reporting index 15 of total 40 allows
		// pulling from both ends; index 40 of total 40 allows only pull-down, since no later page
		// remains.
		addMsgProcessor(ServiceType.SVC_INTERACTION_PLAT, 838, new MessageReceiver() {
			@Override
			public void onReceive(Message message) {
				// The indicator stops before parsing, so it also stops when the message is a parse
				// error.
				pullView.onRefreshComplete();					
				LogUtil.log(TAG, "onReceive838");
				ResponseDao dao = ResponseParser.parseQuestionAnswerList(message);
				if(!dao.isMsgErr()) {
					int currentIndex = dao.getCurrentIndex();
					if (currentIndex >= dao.getTotalCount()) { // 全部显示
						pullView.setMode(Mode.PULL_FROM_START);
					} else {
						pullView.setMode(Mode.BOTH);
					}
					// 下拉刷新 显示 最新数据
					if (FragmentAnswer.this.currentIndex == 0) {
						mListItems.clear();
					}
					FragmentAnswer.this.currentIndex = currentIndex;
					// 显示 数据
					ArrayList<QuestionAnswerDao> list = dao.getQuestionAnswerDaos();
					int size = list.size();
					// The empty view depends on this page's size, not on the total size of the
					// list.
					isNotData(size);
					LogUtil.log(TAG, size + "个答疑");
					mListItems.addAll(list);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	// 提交
	public void repSubmitInteraction() {
		// Handles the reply sent by the submit button. On result 0 it clears the box and hides the
		// keyboard. Otherwise it shows a failure toast and logs the server's error text.
		addMsgProcessor(ServiceType.SVC_INTERACTION_PLAT, 804, new MessageReceiver() {
			@Override
			public void onReceive(Message message) {
				LogUtil.log(TAG, "onReceive804");
				// Dismissed first so the spinner closes whatever the outcome.
				popWindowLoding.dismiss();	
				ResponseDao dao = ResponseParser.parseResultWithError(message);
				if(!dao.isMsgErr()) {					
					if (dao.getResult() == 0) {
						LogUtil.showToast((BaseActivity)getActivity(), getString(R.string.submit_succeed));
						if (quiz_btn != null) {// 清空文本框
							quiz_text.setText("");
						}
						AppCommonUtils.hideKeyboardIfActive((BaseActivity)getActivity());
					} else {
						String error = dao.getErrorMessage();
						LogUtil.showToast((BaseActivity)getActivity(), getString(R.string.submit_fail));
						LogUtil.log(TAG, "协议804提交失败，错误信息为：" + error);
					}
				}
			}
		});
	}

	/**
	 * A new popup is created on every submit tap. It is shown after an 803 send and closed by the
	 * 804 handler or the error handler.
	 */
	RotatingLoadingPopup popWindowLoding;
	public void initView() {
		pullView = (PullToRefreshListView) view.findViewById(R.id.list_view);
		quiz_text = (EditText) view.findViewById(R.id.quiz_text);
		quiz_btn = (Button) view.findViewById(R.id.quiz_btn);
		// Pull-up stays disabled until the first 838 result reports whether more pages exist.
		pullView.setMode(Mode.PULL_FROM_START);
		mAdapter = new SampleListAdapter();
		pullView.setAdapter(mAdapter);
	}		
	
	
	public void reqPlayRoomInteraction() {
		App.getApp().getUserHelper().getUserInfoDao().getUserId();
		// getReqParameter is called three times; each call gives the same start time, end time and
		// type, because it only ever sets the times to 0.
		InteractionMessageSender.sendQuery837(this, publicID, 1, 2, currentIndex, pageCount, publicID, getReqParameter()[0], getReqParameter()[1], (int)getReqParameter()[2]);
	}
	
	
	// 监听器
	@Override
	public void initListener() {
		// Pull-down sets currentIndex to 0 so the 838 handler replaces the list. Pull-up keeps the
		// offset from the last response, so the next page follows it.
		pullView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullView.setRefreshing(true);
				currentIndex = 0;
				reqPlayRoomInteraction();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				reqPlayRoomInteraction();
			}
		});
		
		// 提交
		quiz_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Created before the login check, so the error handler can dismiss it even when no
				// request is sent.
				popWindowLoding  = new RotatingLoadingPopup(getActivity());
				// A user who is not logged in is sent to the login screen, and the text is kept.
				if(!AppCommonUtils.isLoggedIn()) {
					ActivityNavigator.startLoginAndRegister(getActivity());
					return;
				}
				String text = quiz_text.getText().toString().trim();
				if(AppCommonUtils.isEmptyString(text)) {
					LogUtil.showToast((BaseActivity)getActivity(), getString(R.string.contetn_isnull));
					return;
				}
				// The sender ID comes from the stored user info, and the reply target comes from
				// myPlayDao.
				int uid = App.getApp().getUserHelper().getUserInfoDao().getUserId();
				int userID = myPlayDao.getUserID();// 被回复人
				int msgID = myPlayDao.getMsgId();// 消息ID
				if(userID == 0 && msgID == 0) {
					LogUtil.showToast((BaseActivity)getActivity(), getString(R.string.answer_problem_to));
				} else {
					InteractionMessageSender.sendQuery803(FragmentAnswer.this, 2, uid, userID, msgID, text, 2);
					popWindowLoding.show();
				}
			}
		});
	};

	// 单独测试adapter
	public void getTestData(int num) {
		// Fills mListItems with fake rows. Example with num 4: types become 1, 1, 1, 2, because
		// rows 0 and 1 are forced to type 1 and marked shown.
		for(int i = 0; i < num; i++) {
			QuestionAnswerDao dao = new QuestionAnswerDao();
			dao.setUserName("user" + i);
			if(i % 2 == 0) {
				dao.setType(1);
			} else {
				dao.setType(2);
			}
			if(i == 0 || i == 1) {
				dao.setType(1);
				dao.setShow(true);
			}
			mListItems.add(dao);
		}
	}	
	
	// item4 追问
	public View initQuestionCloselyType(View convertView, ViewGroup parent, int type) {
		ItemQustionCloselyHolder mItemHolder = null;
		if (convertView != null) {
			Object obj = convertView.getTag();
			if (obj instanceof ItemQustionCloselyHolder) {
				mItemHolder = (ItemQustionCloselyHolder) obj;
			}
		}
		if (mItemHolder == null) {
			mItemHolder = new ItemQustionCloselyHolder();
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_question_closely, parent,false);
			mItemHolder.content = (TextView) convertView.findViewById(R.id.content);
			mItemHolder.time = (TextView) convertView.findViewById(R.id.time);
			mItemHolder.bg_layout = (LinearLayout) convertView.findViewById(R.id.bg_layout);
			convertView.setTag(mItemHolder);
		}
		initQuestionCloselyData(mItemHolder, type);
		return convertView;
	}
	
	// item1 问题
	public View initQuestionType(View convertView, ViewGroup parent, int type) {
		ItemQustionHolder mItemHolder = null;
		if (convertView != null) {
			Object obj = convertView.getTag();
			if (obj instanceof ItemQustionHolder) {
				mItemHolder = (ItemQustionHolder) obj;
			}
		}
		if (mItemHolder == null) {
			mItemHolder = new ItemQustionHolder();
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_question, parent,false);
			mItemHolder.content = (TextView) convertView.findViewById(R.id.content);
			mItemHolder.time = (TextView) convertView.findViewById(R.id.time);
			mItemHolder.bg_layout = (LinearLayout) convertView.findViewById(R.id.bg_layout);
			convertView.setTag(mItemHolder);
		}
		initQuestionData(mItemHolder, type);
		return convertView;
	}
	
	// item2 回答
	public View initAnswerType(View convertView, ViewGroup parent, int type) {
		ItemAnstionHolder mItemHolder = null;
		if (convertView != null) {
			Object obj = convertView.getTag();
			if (obj instanceof ItemAnstionHolder) {
				mItemHolder = (ItemAnstionHolder) obj;
			}
		}
		if (mItemHolder == null) {
			mItemHolder = new ItemAnstionHolder();
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_answer, parent,false);
			mItemHolder.content = (TextView) convertView.findViewById(R.id.content);
			mItemHolder.time = (TextView) convertView.findViewById(R.id.time);
			mItemHolder.bg_layout = (LinearLayout) convertView.findViewById(R.id.bg_layout);
			convertView.setTag(mItemHolder);
		}
		initAnswerData(mItemHolder, type);
		return convertView;
	}
	
	/**
	 * View holders cached in each row's tag. The three classes are kept apart so the instanceof
	 * checks tell row kinds apart when views are reused.
	 */
	public class ItemQustionCloselyHolder {
		TextView content;
		TextView time;
		LinearLayout bg_layout;
	}
	
	public class ItemQustionHolder {
		TextView content;
		TextView time;
		LinearLayout bg_layout;
	}
	
	public class ItemAnstionHolder {
		TextView content;
		TextView time;
		LinearLayout bg_layout;
	}

	// 下一条是新问题时显示分隔
	public void setItemBG(View convertView, int mPositon, int qcaType) {
		LinearLayout item_layout = (LinearLayout)convertView.findViewById(R.id.link_layout);
		
		QuestionAnswerDao currentD = mListItems.get(mPositon);
		int nextPositon = mPositon + 1;
		if(nextPositon < mListItems.size()) {
			QuestionAnswerDao nextD = mListItems.get(nextPositon);
			int ntype = nextD.getType();
			if(nextD.getMsgId() == currentD.getMsgId()) {
				item_layout.setVisibility(View.GONE);
				return;
			}
			if(ntype == 1) {//1问题 2回答
				item_layout.setVisibility(View.VISIBLE);
			} else {
				item_layout.setVisibility(View.GONE);
			}
		} else {
			item_layout.setVisibility(View.GONE);
		}
	}
	
	// 有子Item时
	public void sethaveChildItemBG(int position, View convertView) {
		boolean isQuestion = isQuestionType(position);
		if(isQuestion) {
		}
	}
	
	// 无子Item时
	public void setNohaveChildItemBG(int position, View convertView) {
		boolean isQuestion = isQuestionType(position);
		if(isQuestion) {
		}
	}
	
	/**
	 * True only for 1, which the separator logic also treats as a question.
	 */
	public boolean isQuestionType(int type) {
		boolean r = false;
		if(type == 1) {
			r = true;
		}
		return r;
	}
	
	// 得到对象之后绑定数据
	public void initQuestionCloselyData(ItemQustionCloselyHolder mItemHolder, int mPositon) {
		// Out-of-range positions leave the row unbound and showing its previous contents.
		if(mPositon < 0 || mPositon >= mListItems.size()) return;
		if(mItemHolder.bg_layout != null) {
			setItemBG(mItemHolder.bg_layout, mPositon, 4);
		}
		
		QuestionAnswerDao dao = mListItems.get(mPositon);
		if(mItemHolder != null && dao != null) {
			if (mItemHolder.time != null) {
				// Time is formatted as a short month, day and time string before display.
				String r = DateTimeUtils.toShortMonthDayTime(dao.getTime());
				mItemHolder.time.setText(r);
			}
			if (mItemHolder.content != null) {
				// The last argument is false for questions and follow-ups and true in
				// initAnswerData, the only change in how names and content are shown.
				AppCommonUtils.setNamedText(mItemHolder.content, dao.getUserName(), dao.getContent(), false);
			}
		}
	}
	
	// 得到对象之后绑定数据
	public void initQuestionData(ItemQustionHolder mItemHolder, int mPositon) {
		if(mPositon < 0 || mPositon >= mListItems.size()) return;
		if(mItemHolder.bg_layout != null) {
			setItemBG(mItemHolder.bg_layout, mPositon, 1);
		}
		
		QuestionAnswerDao dao = mListItems.get(mPositon);
		if(mItemHolder != null) {
			if (mItemHolder.time != null) {
				String r = DateTimeUtils.toShortMonthDayTime(dao.getTime());
				mItemHolder.time.setText(r);
			}
			if (mItemHolder.content != null) {
				AppCommonUtils.setNamedText(mItemHolder.content, dao.getUserName(), dao.getContent(), false);
			}
		}
	}
	
	// 是否有数据
	// size 绑定数据总大小
	public void isNotData(int size) {
		// Zero or a negative size counts as no data.
		if(size <= 0) {
			showNotData(view);
		} else {
			hideNotData(view);
		}
	}
	
	// 得到对象之后绑定数据
	public void initAnswerData(ItemAnstionHolder mItemHolder, int mPositon) {
		if(mPositon < 0 || mPositon >= mListItems.size()) return;
		if(mItemHolder.bg_layout != null) {
			setItemBG(mItemHolder.bg_layout, mPositon, 2);
		}
		QuestionAnswerDao dao = mListItems.get(mPositon);
		if(mItemHolder != null || dao != null) {
			if (mItemHolder.time != null) {
				String r = DateTimeUtils.toShortMonthDayTime(dao.getTime());
				mItemHolder.time.setText(r);
			}
			if (mItemHolder.content != null) {
				AppCommonUtils.setNamedText(mItemHolder.content, dao.getUserName(), dao.getContent(), true);
			}
		}
	}
	
	/**
	 * Row kinds come straight from each item's type: 1 is a question, 2 an answer and 4 a
	 * follow-up.
	 */
	private class SampleListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mListItems.size();
		}
 
		@Override
		public Object getItem(int position) {
			return mListItems.get(position);
		}
 
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public int getItemViewType(int position) {
			// Positions past the end report type 0, which getView routes to its default branch.
			if(mListItems == null || position >= getCount()) { 
				return 0;
			}
			return mListItems.get(position).getType();
		}
		
		/**
		 * For a type other than 1, 2 or 4, only a log line is written, and the incoming
		 * convertView is returned unchanged.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			mListItems.get(position).getContent();
            int type = getItemViewType(position);
            
            switch(type) {
            	case 1:// 问题
            		convertView = initQuestionType(convertView, parent, position);
            		break;
            	case 4:
            		convertView = initQuestionCloselyType(convertView, parent, position);
            		break;
            	case 2:// 回答
            		convertView = initAnswerType(convertView, parent, position);
            		break;
            	default:
            		LogUtil.log(TAG, "未捕获到布局类型");
            		break;
            }
			return convertView;
		}
	}

	/**
	 * Returns start time, end time and query type. Live state or a missing start or end gives {0,
	 * 0, 3}; a past state with both times set gives type 0. Example: state 2, start 1000, end 0
	 * gives {0, 0, 3} and also zeroes both fields.
	 */
	public long[] getReqParameter() {// 得到参数
		int type = 0;
		if(state == 1) {// 直播
			type = 3;
			startTime = 0;
			endTime = 0;
		} else {// 往期
			if(startTime == 0 || endTime == 0) {
				type = 3;
				startTime = 0;
				endTime = 0;
			} else {
				type = 0;
			}
		}
		LogUtil.log("", "生成参数:" + startTime + " " + endTime + " " + type);
		return new long[]{startTime, endTime, type};
	}
}
