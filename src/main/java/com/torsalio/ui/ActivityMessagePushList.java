/*
 * Shows system messages from the local chat database in a paged list, 15 rows at a time. getDBList
 * reads category 2 on a background pool and hands the list to the main-thread handler. The handler
 * reverses it into dataList, and showMessageDataList copies slices into mShowingDataList, the list
 * the adapter draws. Pull-down refresh restarts at index 0, load-more appends the next slice after
 * 200ms, and isRefersh keeps these from overlapping. Tapping a row routes by msgSubType to a web
 * page, live room, coupon list or deep link, and clears that row's unread flag on a worker thread.
 * A processor for response 844 opens a play room or player for the first room returned.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.dao.MessgeDao;
import com.torsalio.dao.Notify.NotifyMessageBoxDao;
import com.torsalio.dao.PlayRoomDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.web.WEB_TYPE;
import com.torsalio.dao.web.WebEnterConfig;
import com.torsalio.db.chat.ChatMessageDb;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.navigation.ActivityListenerRegistry;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.DeepLinkRouter;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.response.ResponseParser;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.executor.ExecutorHolder;
import com.torsalio.tgw.R;
import com.torsalio.ui.web.ActivityWebCommon;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityMessagePushList extends BaseNormalActivity {

	private static final String TAG = ActivityMessagePushList.class
			.getSimpleName();
	private BaseActivity selfContext = this;
	private NewPullToRefreshView nprv;
	private LoadMoreListView lmlv;

	private int userID;

	private int currentIndex = 0;
	/**
	 * Must be declared after INCREASE_NUM is initialized. Both are compile-time constants, so
	 * pageCount starts at 15.
	 */
	private int pageCount = INCREASE_NUM;

	ArrayList<MessgeDao> dataList = new ArrayList<MessgeDao>();
	DataAdapter adapter = null;

	/**
	 * Exclusive end of the slice already shown. The next load-more resumes here, and refresh paths
	 * reset it to 0 before reloading.
	 */
	private int mBeginIndex = 0;
	private static final int INCREASE_NUM = 15;// 每次加载的数量
	/**
	 * The same list instance is handed to the adapter in initView, so it must be mutated in place,
	 * never reassigned.
	 */
	private List<MessgeDao> mShowingDataList = new ArrayList<MessgeDao>();

	private RotatingLoadingPopup popWindowLoding;
	/**
	 * Set when a refresh or load-more starts and cleared in showMessageDataList, so a second pull
	 * is ignored until the current one finishes.
	 */
	private boolean isRefersh = false;
	private Runnable queryDbTask;
	private static final String DATA_LIST = "list";
	private static final String RESULT = "result";
	private static final int UP_DATA_UI = 1;
	private static final int UP_DATA_UI_ = 3;
	private static final int CLREAR = 2;
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case UP_DATA_UI:
				// Sent after a single message's unread flag is cleared: it only tells registered
				// activities to update and leaves this list alone.
				ActivityListenerRegistry.getInstance().notifyActivities(UP_DATA_UI_);
				break;

			case UP_DATA_UI_:
				ActivityListenerRegistry.getInstance().notifyActivities(UP_DATA_UI_);
				popWindowLoding.dismiss();
				ArrayList<MessgeDao> temlist = (ArrayList<MessgeDao>) msg.getData().getSerializable(DATA_LIST);
				// For an empty result, showMessageDataList(0, 15) yields an empty slice. It clears
				// mShowingDataList and marks paging finished, so old rows disappear.
				if (temlist.size()<=0){
					showNotData();
					dataList.clear();
					showMessageDataList(0, INCREASE_NUM);
				}else {
					hideNotData();
					// The database order is reversed before display. The list is then shown from
					// mBeginIndex, which callers reset to 0 before reloading.
					Collections.reverse(temlist);
					dataList.clear();
					dataList.addAll(temlist);

					showMessageDataList(mBeginIndex, mBeginIndex + INCREASE_NUM);
				}
				break;

			case CLREAR:
				boolean clear =(Boolean) msg.getData().getBoolean(RESULT);
				// A true result reloads from the database starting at the top. A false one shows a
				// toast.
				if (clear){
					ActivityListenerRegistry.getInstance().notifyActivities(UP_DATA_UI_);
					getDBList();
					mBeginIndex = 0;

				}else {
				popWindowLoding.dismiss();
					LogUtil.showToast(selfContext,"消息已全阅");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 发消息
	 *
	 * @param what
	 *            消息代码
	 */
	public void sendHandlerMsg(int what) {
		Message msg = new Message();
		msg.what = what;
		mHandler.sendMessage(msg);
	}


	/**
	 * The second argument is an exclusive end index, not a count. With 40 messages, calls (0,15),
	 * (15,30) and (30,45) show 15, 15 and then 10 more rows. The last call clamps the end to 40,
	 * which makes mBeginIndex 40 and marks the page finished.
	 */
	private void showMessageDataList(int beginIndex, int count) {
		// The loading indicators and the isRefersh guard are reset first, so they are released
		// even when the early return below skips the slice.
		lmlv.setLoadMoreFinish();
		nprv.onMyRefreshComplete();
		isRefersh=false;
		int size = dataList.size();
		if (beginIndex > size) {
			return;
		}
		count = Math.min(size, count);
		List<MessgeDao> tempList = dataList.subList(beginIndex, count);
		// Starting at 0 replaces the displayed rows instead of appending them.
		if (beginIndex == 0) {
			mShowingDataList.clear();
		}
		mShowingDataList.addAll(tempList);
		adapter.notifyDataSetChanged();
		mBeginIndex = count;
		if (mBeginIndex >= size) {
			lmlv.setPageIsFinish(true);
		} else {
			lmlv.setPageIsFinish(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initActionBar();

		initView();

		initData();

		initListener();

		// Loads the message list right away; response 844 is only handled once the processor is
		// registered in initData.
		getDBList();
	}

	private void initData(){
		repSubmitLiveList();
	}

	public void initActionBar() {

		setTitleText(getString(R.string.message_system));
	}

	@Override
	protected int setLayoutView() {
		return R.layout.activity_message_push_list;
	}

	 public void initView() {

		popWindowLoding = new RotatingLoadingPopup(mSelfActivity);

		nprv = (NewPullToRefreshView) findView(R.id.nprv);
		lmlv = (LoadMoreListView) findView(R.id.lmlv);


		adapter = new DataAdapter();
		adapter.setMessgeDaoList(mShowingDataList);
		lmlv.setAdapter(adapter);

	}

	 public void initListener() {
		nprv.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {

			@Override
			public void onPullDownToRefresh(PtrFrameLayout frame) {
				if (!isRefersh) {
					isRefersh = true;
					mBeginIndex = 0;
					getDBList();
				}
			}

		});
		lmlv.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {

			@Override
			public void onPullDownLoadMore() {
				if (!isRefersh) {
					isRefersh = true;
					// The 200ms delay lets the load-more footer show before the next slice is
					// appended from dataList, which is already fully in memory.
					lmlv.postDelayed(new Runnable() {

						@Override
						public void run() {
							showMessageDataList(mBeginIndex, mBeginIndex
									+ INCREASE_NUM);
						}
					}, 200);
				}
			}

		});

		lmlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Positions outside the displayed rows are ignored, so get never throws.
				if (position >= 0 && position < mShowingDataList.size()) {
					MessgeDao dao = mShowingDataList.get(position);
					toActivity(dao);

					//当读了某一条消息时，清除该条消息在数据库中的未读状态
					if (dao.getReadState() == 1){
						CleanUnreadDBThread ct = new CleanUnreadDBThread(dao);
						ct.setNeedRefresh(false);
						ct.start();
						// The row's flag is cleared in memory at once, so it redraws as read
						// without waiting for the background database update.
						dao.setReadState(0);
                        adapter.notifyDataSetChanged();
					}

				}

			}

		});
	}

	public void toActivity(MessgeDao dao) {
		int userId = App.getApp().getUserHelper().getUserInfoDao()
				.getUserId();
		PublicPlamDao publicPlamDao = new PublicPlamDao();
		int msgSubType = dao.getMsgSubType();
		String contentJson = dao.getContentJson();

		// Each message subtype parses contentJson with its own parser. Any subtype not listed here
		// does nothing when tapped.
		if (msgSubType == 201001) { // web--公告
			publicPlamDao.setUrl(JsonUtils
					.parseNotifyMessageBox(contentJson).getUrl());
			ActivityNavigator.startWeb(selfContext, publicPlamDao);

		} else if (msgSubType == 205001) { // 直播间
			getRoomStateToActivity(contentJson);

		} else if (msgSubType == 206001) { // web观点
			publicPlamDao.setUrl(AppCommonUtils.replaceLastSegmentWithUserId(JsonUtils
					.parseCombinationView(contentJson).getViewUrl()));
			ActivityNavigator.startWeb(selfContext, publicPlamDao);
		} else if (msgSubType == 206002) { // web锦囊
			publicPlamDao.setUrl(AppCommonUtils.replaceLastSegmentWithUserId(JsonUtils
					.parseCombinationView(contentJson).getViewUrl()));
			ActivityNavigator.startWeb(selfContext, publicPlamDao);
		} else if (msgSubType == 209001) { // web 优惠券
			String url = JsonUtils.parsePushCoupons(contentJson).getUrl();
			if (TextUtils.isEmpty(url)) {
				ActivityNavigator.launchCoupons(mSelfActivity, AppCommonUtils.getLoginUserId());
			} else {
				// Drops the last character of the coupon URL and appends the current user id, so a
				// URL ending in "=0" with user 123 ends in "=123".
				String urlTemp = url.substring(0, url.length() - 1) + userId;
				WebEnterConfig webConfig = new WebEnterConfig();
				webConfig.setWeb_type(WEB_TYPE.COUPON);
				webConfig.setWebUrl(urlTemp);
				ActivityWebCommon.launch(selfContext, webConfig);
			}
		} else if (msgSubType == 209002) { // 优惠券
			String url = JsonUtils
					.parseOverdueCoupons(contentJson).getUrl();
			if (TextUtils.isEmpty(url)) {
				ActivityNavigator.launchCoupons(mSelfActivity, AppCommonUtils.getLoginUserId());
			}
		} else if (msgSubType == 211001) { // 系统通知
			NotifyMessageBoxDao notifyMessageBoxDao = JsonUtils
					.parseNotifyMessageBox(contentJson);
			if (notifyMessageBoxDao != null){
				String cmd = notifyMessageBoxDao.getCmd();
				DeepLinkRouter.handleUrl(selfContext,cmd);
			}

		}
	}

	// 进入直播间或回放间
	private void getRoomStateToActivity(String contentJson) {

		// Direct-seeding type 1 opens the live room, and type 2 opens it as a replay with live
		// type 2. Any other type opens nothing.
		CombinationListDao temp = JsonUtils.parseCombinationLive(contentJson);

		int liveId = temp.getDirectSeedingID();
		int state = temp.getDirectSeedingType();

		if (state == 1) { // 进入直播

			PlayRoomDao playRoomDao = new PlayRoomDao();
			playRoomDao.setLiveID(liveId);
			playRoomDao.setServiceId(temp.getServiceID());

			ActivityLivePlayerBuffer.launch(selfContext, playRoomDao);

		} else if (state == 2) { // 进入回放
			PlayRoomDao playRoomDao = new PlayRoomDao();
			playRoomDao.setServiceId(temp.getServiceID());
			playRoomDao.setLiveID(liveId);
			playRoomDao.setLiveType(2);

			ActivityLivePlayerBuffer.launch(selfContext,playRoomDao);

		}
	}

	private void repSubmitLiveList() {

		// Registers a receiver for response code 844 on the interaction platform service. Each
		// delivery opens a room for the first entry of the returned page.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_INTERACTION_PLAT,
				844, new ServiceChannelManager.MessageReceiver() {

					@Override
					public void onReceive(com.torsalio.esb.Message msgObj) {
						LogUtil.log(TAG, "OnReceive:844");

						ResponseDao rpd = ResponseParser
								.parseLiveRoomPage(msgObj);

						// An error response shows a toast and stops, and an empty room list also
						// returns without navigating.
						if (rpd.isMsgErr()) {
							LogUtil.showToast(selfContext, "初始化直播列表失败");
							return;
						} else {

							int mseqId = rpd.getMsgSeqId();
							ArrayList<PlayRoomDao> PlayRoomList = rpd
									.getPlayRoomList();
							int listSize = PlayRoomList.size();
							LogUtil.log(TAG, "当前取到长度:" + listSize);

							if (listSize == 0) {
								return;
							}
							//直播时跳转直播间，回放时跳转回放房间。
							PlayRoomDao playRoomDao = PlayRoomList.get(0);
							int liveState = playRoomDao.getState();
							// Type 1 opens the play room, and types 2 and 3 open the player.
							int liveType = playRoomDao.getLiveType();
							if (liveType ==1){
								int serviceID = playRoomDao.getServiceId();
								ActivityNavigator.startPlayRoomWithoutDao(selfContext,serviceID,0,playRoomDao.getStartTime(),playRoomDao.getEndTime(),0,playRoomDao.getState());
							}else if (liveType == 2 || liveType == 3)
							{

								// For live types 2 and 3, states 2 and 3 open the player in mode
								// 3, and every other state opens it in mode 2.
								if (liveState != 3 && liveState != 2){

									ActivityNavigator.startLivePlayer(selfContext,2,playRoomDao);

								}else {

									ActivityNavigator.startLivePlayer(selfContext,3,playRoomDao);
								}
							}

						}
					}
				});

	}

	//获取消息
	public void getDBList(){
		//从数据库中获取消息
		queryDbTask = new Runnable() {
			@Override
			public void run() {
				// Runs on the large executor pool, off the main thread. The result is sent to
				// mHandler as a Serializable under DATA_LIST with code UP_DATA_UI_.
				ArrayList<MessgeDao> tempList = ChatMessageDb.getInstance().getChatListByCategory(2);

				Message msg = mHandler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putSerializable(DATA_LIST, tempList);
				msg.setData(bundle);
				msg.what = UP_DATA_UI_;
				mHandler.sendMessage(msg);

				// Unread flags for the whole category are cleared only after the list has been
				// read and posted.
				ChatMessageDb.getInstance().clearUnreadByType(2);
			}
		};
		ExecutorHolder.getLargePool().execute(queryDbTask);
	}
	public void notifyAllData(){
		// Creates an adapter if none exists yet, then asks it to redraw its rows.
		if (adapter == null){
			adapter = new DataAdapter();
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Caches one row's child views in the row's tag, so getView can skip repeated findViewById
	 * calls when a row is recycled.
	 */
	public final class HotListHolder {
		ImageView ivType;
		TextView tvDetails;
		TextView tvTime;
		TextView tvActionDescription;
	}

	class CleanUnreadDBThread extends Thread {
		MessgeDao messgeDao = new MessgeDao();
		private boolean needRefresh = true;
		public void setNeedRefresh(boolean needRefresh) {
			this.needRefresh = needRefresh;
		}

		public CleanUnreadDBThread(MessgeDao dao) {
			this.messgeDao = dao;
		}

		@Override
		public void run() {
			// Clears this one message's unread state in the database, then posts UP_DATA_UI so
			// other activities refresh their counts.
			ChatMessageDb.getInstance().clearChatUnread(messgeDao);
			sendHandlerMsg(UP_DATA_UI);
		}

	}

	class DataAdapter extends BaseAdapter {

		private List<MessgeDao> messgeDaoList;


		public void setMessgeDaoList(
				List<MessgeDao> messgeDaoList) {
			this.messgeDaoList = messgeDaoList;

		}

		@Override
		public int getCount() {
			return messgeDaoList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled convertView keeps its holder in its tag. Only a fresh row is inflated and
			// has its child views looked up.
			HotListHolder holder = null;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_message_push, null);

				holder = new HotListHolder();
				holder.tvTime = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.ivType = (ImageView) convertView
						.findViewById(R.id.iv_type);
				holder.tvDetails = (TextView) convertView
						.findViewById(R.id.tv_details);
				holder.tvActionDescription = (TextView) convertView
						.findViewById(R.id.tv_action_description);
				convertView.setTag(holder);
			} else {
				holder = (HotListHolder) convertView.getTag();
			}
			MessgeDao mInfo = this.messgeDaoList.get(position);
			int msgSubType = mInfo.getMsgSubType();
			String contentJson = mInfo.getContentJson();

			// The action label stays empty for subtypes not listed, so a recycled row does not
			// keep its old label.
			String name = "";

			if (msgSubType == 201001) { // 公告
				name = "查看公告";
			} else if (msgSubType == 211001) { // 通知
				name = "查看通知";
			} else if (msgSubType == 205001) { // 直播
				name = "进入直播";
			} else if (msgSubType == 206001) { // 观点
				name = "查看观点";
			} else if (msgSubType == 206002) { // 锦囊
				name = "查看锦囊";
			} else if (msgSubType == 209001) { // 优惠券
				name = "查看优惠券";
			} else if (msgSubType == 209002) { // 优惠券
				name = "查看优惠券";
			}

			int imageType = AppCommonUtils.getMessageIconRes(msgSubType);
			holder.ivType.setImageResource(imageType);

			// Renders the text as HTML, and sets it to an empty string when blank, so a recycled
			// row never shows the previous message's text.
			String infoStr = AppCommonUtils.buildMessageText(mInfo, null);
			if(!TextUtils.isEmpty(infoStr)){
				holder.tvDetails.setText(Html.fromHtml(infoStr));
			} else {
				holder.tvDetails.setText("");
			}
			String timeStr = DateTimeUtils.toRelativeDateLabel(mInfo.getMsgTime());
			holder.tvTime.setText(timeStr);
			holder.tvActionDescription.setText(name);

			return convertView;
		}

	}

}
