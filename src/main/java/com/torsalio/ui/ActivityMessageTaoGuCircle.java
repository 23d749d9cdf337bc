package com.torsalio.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.callback.WriteListener;
import com.torsalio.dao.MessgeDao;
import com.torsalio.dao.messageBox.TaoGuQuanPushMessageDao;
import com.torsalio.db.chat.ChatMessageDb;
import com.torsalio.navigation.ActivityListenerRegistry;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.tgw.R;
import com.torsalio.adapter.messagebox.MessageBoxAdapter;
import com.torsalio.ui.moments.ActivityMomentDetails;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.executor.ExecutorHolder;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists interaction messages of type 3 from ChatDbManager. The whole query result is held in
 * dataList, and the list view shows it in slices of INCREASE_NUM. As a WriteListener it also puts
 * each newly written message at the top.
 */
public class ActivityMessageTaoGuCircle extends BaseNormalActivity implements WriteListener{

	private static final String TAG = ActivityMessageTaoGuCircle.class.getSimpleName();
	private BaseActivity selfContext = this;
	private NewPullToRefreshView pullToRefreshView;
	private LoadMoreListView loadMoreListView;

	private int currentIndex = 0;
	private int pageCount = 15;
	ArrayList<MessgeDao> dataList = new ArrayList<MessgeDao>();
	MessageBoxAdapter adapter = null;
	/**记录上次刷新数据的位置**/
	private int mBeginIndex = 0;
	/**每次刷新递增的数量**/
	private static final int INCREASE_NUM = 15;

	private int userID;
	private RotatingLoadingPopup popWindowLoding;

	// 实际展示的数据
	private List<MessgeDao> mShowingDataList = new ArrayList<MessgeDao>();
	private boolean isRefersh = false;
	
	private static final int UP_DATA_UI = 1;
	private static final int CLREAR = 2;
	private static final int UP_DATA_UI_ = 3;
	private static final String DATA_LIST = "list";
	private static final String RESULT = "result";

	private Runnable queryDbTask;

	public void sendHandlerMsg(int what){
		Message message = new Message();
		message.what = what;
		mHandler.sendMessage(message);
	}

	/**
	 * Bound to the main looper, so the pool task and CleanUnreadDBThread can post here and all
	 * view and list changes run on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
				// Sent by CleanUnreadDBThread after one message's unread flag is cleared. It only
				// notifies the listeners with type 3.
				case UP_DATA_UI:
					/** 清除成功 */
					ActivityListenerRegistry.getInstance().notifyActivities(3);
					break;
				case CLREAR:
					// On success, only the query is started here. mBeginIndex is reset on the UI
					// thread before the UP_DATA_UI_ reply can arrive.
					boolean isSuceess = msg.getData().getBoolean(RESULT);
					/**更新数据*/
					if (isSuceess)
					{
						/** 清除成功 */
						ActivityListenerRegistry.getInstance().notifyActivities(3);
						getDBList();
						mBeginIndex = 0;
					}else {
						popWindowLoding.dismiss();
						LogUtil.showMessage(selfContext, "消息已全阅");
					}
					break;
				case UP_DATA_UI_:
					ActivityListenerRegistry.getInstance().notifyActivities(3);
					popWindowLoding.dismiss();
					ArrayList<MessgeDao> tempList = (ArrayList<MessgeDao>)(msg.getData().getSerializable(DATA_LIST));

					//判定有数据  没数据显示空页面
					if(tempList.size()>0){
						hindLoding();
						hideNotData();
					}else{
						showNotData();
						break;
					}

					//反转集合
					Collections.reverse(tempList);
					dataList.clear();
					dataList.addAll(tempList);

					showMessageDataList(mBeginIndex, mBeginIndex + INCREASE_NUM);
					break;
			}
		}

		;
	};

	// 展示从 from 到 to 的数据
	private void showMessageDataList(int from, int to) {
		pullToRefreshView.onMyRefreshComplete();
		loadMoreListView.setLoadMoreFinish();
		// The flag guards both pull-to-refresh and load-more, so clearing it here re-enables both.
		isRefersh = false;
		final int dataCount = dataList.size();
		if (from <= dataCount) {
			int actualTo = Math.min(dataCount, to);
			// subList is only a view, but addAll copies its elements, so later changes to dataList
			// don't alter the shown list.
			List<MessgeDao> subList = dataList.subList(from, actualTo);
			if (from == 0) {
				mShowingDataList.clear();
			}
			mShowingDataList.addAll(subList);

			adapter.notifyDataSetChanged();
			// 修改此次刷新的位置
			mBeginIndex = actualTo;
			if (mBeginIndex < dataCount) {
				loadMoreListView.setPageIsFinish(false);
			} else {
				loadMoreListView.setPageIsFinish(true);
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityListenerRegistry.getInstance().addFinishListener(this);

		initActionBar();
		initView();
		initListener();
		getDBList();
		// Clears the stored unread count for this type and tells the listening activities.
		ChatMessageDb.getInstance().clearUnreadByType(3);
		ActivityListenerRegistry.getInstance().notifyActivities(3);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityListenerRegistry.getInstance().removeFinishListener(this);
	}

	@Override
	protected int setLayoutView() {
		return R.layout.activity_message_push_tgq_list;
	}

	public void initActionBar() {
		setTitleText("互动消息");
	}

	public void initView() {
		popWindowLoding = new RotatingLoadingPopup(mSelfActivity);
		pullToRefreshView = (NewPullToRefreshView) findView(R.id.nprv);
		loadMoreListView = (LoadMoreListView) findView(R.id.lmlv);
		adapter = new MessageBoxAdapter(mShowingDataList, this);
		loadMoreListView.setAdapter(adapter);
	}

	public void initListener() {

		pullToRefreshView
				.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
					@Override
					public void onPullDownToRefresh(PtrFrameLayout frame) {
						// Skips the pull while a refresh or load-more is pending. Resetting
						// mBeginIndex makes the reply rebuild the list from the first slice.
						if (!isRefersh) {
							isRefersh = true;
							mBeginIndex = 0;
							getDBList();
						}
					}
				});

		loadMoreListView
				.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {

					@Override
					public void onPullDownLoadMore() {
						if (!isRefersh) {
							isRefersh = true;
							// The delayed Runnable runs on the UI thread and continues from the
							// last shown position.
							loadMoreListView.postDelayed(new Runnable() {
								@Override
								public void run() {
									showMessageDataList(mBeginIndex, mBeginIndex
											+ INCREASE_NUM);
								}
							}, 200);
						}
					}
				});

		loadMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks outside the shown rows are ignored.
				if (position < 0 || position >= mShowingDataList.size()) {
					return;
				}

				MessgeDao msgItem = mShowingDataList.get(position);
				toActivity(msgItem);
				//有未读
				if( msgItem.getReadState()==1){
					CleanUnreadDBThread cleanUnreadDBThread = new CleanUnreadDBThread(msgItem);
					cleanUnreadDBThread.setNeedRefresh(false);
					cleanUnreadDBThread.start();
					//消除未读的标志
					msgItem.setReadState(0);
				}
			}
		});

	}

	public void toActivity( MessgeDao messgeDao ){
		// Opening the details needs a login. The unread clearing after this call happens either
		// way.
		if( AppCommonUtils.isLoggedInFlag() ){
			final TaoGuQuanPushMessageDao taoGuQuanPushMessageDao = messgeDao.getTaoGuQuanPushMessageDao();
			final int publisherId = taoGuQuanPushMessageDao.getPublisherId();
			final int tgqId = taoGuQuanPushMessageDao.getTgqId();
			ActivityMomentDetails.launch( mSelfActivity ,publisherId,tgqId);
		}
	}
	
	/** 去除单个未读数 */
	class CleanUnreadDBThread extends Thread {

		MessgeDao messgeDao = new MessgeDao();
		private boolean needRefresh = true;

		public CleanUnreadDBThread(MessgeDao messgeDao) {
			this.messgeDao = messgeDao;
		}

		public void setNeedRefresh(boolean needRefresh) {
			this.needRefresh = needRefresh;
		}

		/**
		 * Clears this message's unread flag in the database off the UI thread, then posts
		 * UP_DATA_UI.
		 */
		@Override
		public void run() {

			ChatMessageDb.getInstance().clearChatUnread(messgeDao);
			sendHandlerMsg(UP_DATA_UI);
		}
	}

	/** 获取数据库的队列 */
	public void getDBList() {

		// Runs on the large pool. Content text is built before the list is handed to the main
		// thread. All unread for type 3 are cleared only after the reply is posted.
		queryDbTask = new Runnable() {
			@Override
			public void run() {

				ArrayList<MessgeDao> tempList = ChatMessageDb.getInstance().
					getChatListByCategory(3);

				for (int i = 0; i < tempList.size(); i++) {
					String resultText = AppCommonUtils.buildMessageText(tempList.get(i), null);
					tempList.get(i).setContent(resultText);
				}

				Message msg = mHandler.obtainMessage();
				Bundle bundle = new Bundle();
				// The list crosses threads inside a Bundle as a Serializable.
				bundle.putSerializable(DATA_LIST, tempList);
				msg.setData(bundle);
				msg.what = UP_DATA_UI_;
				mHandler.sendMessage(msg);

				//未读设置为0
				ChatMessageDb.getInstance().clearUnreadByType(3);


			}
		};
		ExecutorHolder.getLargePool().execute(queryDbTask);

	}

	public void notifyAllData() {
		// Builds the adapter over mShowingDataList if initView has not created one.
		if (adapter == null) {
			adapter = new MessageBoxAdapter(mShowingDataList, this);
		}
		adapter.notifyDataSetChanged();
	}




	@Override
	public void whriteFinish(MessgeDao messgeDao) {
		String msgText = AppCommonUtils.buildMessageText(messgeDao, null);
		messgeDao.setContent(msgText);
		dataList.add(0,messgeDao);

		// 刷新 消息界面
		mBeginIndex = 0;
		showMessageDataList(mBeginIndex, mBeginIndex + INCREASE_NUM);

		new CleanUnreadDBThread(messgeDao).start();
	}

}
