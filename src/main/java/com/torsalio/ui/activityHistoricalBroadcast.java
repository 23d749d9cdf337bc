/*
 * Shows a paged, pull-to-refresh list of one service's live rooms, and opens a player screen for a
 * tapped room. launch passes the service ID in the intent, and onCreate reads it before initResp
 * shows a loading view and sends the first request. Pull-down and pull-up go through the handler:
 * pull-down resets beginIndex to 0, while pull-up asks for the next page from the beginIndex
 * stored after the last response. The canRefresh flag lets only one request run at a time. Each
 * success either replaces or appends rows, then switches the pull mode on whether more records
 * remain.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.ResponseListener;
import com.torsalio.dao.PlayRoomDao;
import com.torsalio.dao.QueryLiveRoomList;
import com.torsalio.dao.QueryLiveRoomListSonDao;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.LiveRoomRequests;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;
import java.util.List;

public class activityHistoricalBroadcast extends BaseActivity {
	private final static String TAG = activityHistoricalBroadcast.class.getSimpleName();
	private PullToRefreshListView listView;
	private PlayRoomAdapter adapter;
	private ImageLoader picassoUtil;
	private int beginIndex = 0;
	private int recordCount = 15;
	/**
	 * This field is never written; paging relies on the totals in each response.
	 */
	private int totalCount;
	private static final int UPDATE = 1;
	private static final int DOWNLODE = 2;
	private int serviceID;// 服务ID
	private List<QueryLiveRoomListSonDao> dataList = new ArrayList<QueryLiveRoomListSonDao>();
	private boolean canRefresh = true;

	/**
	 * The extra's key is this class's simple name; setResultData reads the same key and falls back
	 * to 0 when it is absent.
	 */
	public static void launch(Activity mActivity, int serviceID) {
		Intent intent = new Intent(mActivity, activityHistoricalBroadcast.class);
		intent.putExtra(activityHistoricalBroadcast.class.getSimpleName(), serviceID);
		mActivity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.log(TAG, "onCreate");
		// setResultData must come before initResp, because the request sends serviceID. initView
		// must come before initData, because initData configures listView.
		setResultData();
		initActionBar();
		initView();
		initData();
		initEvent();
		initResp();
		initReq();
	}

	private void setResultData() {
		serviceID = getIntent().getIntExtra(activityHistoricalBroadcast.class.getSimpleName(), 0);
	}

	private void initActionBar() {
		setTitle(getString(R.string.activity_new_live_room_history_brocast));
		setShowActionBarButton(1);
	}

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.pull_view);
	}

	private void initData() {
		picassoUtil = new ImageLoader(selfContext);
		// Only pull-down starts out enabled; pull-up is turned on after a response shows that more
		// records exist.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new PlayRoomAdapter();
		listView.setFocusable(false);
		listView.setAdapter(adapter);
	}

	// 请求数据
	private void reqSubmitLiveList() {
		// While a request is in flight, a further call does nothing. Both callbacks set the flag
		// back to true, so a failure does not lock out later pulls.
		if (canRefresh) {
			int logginId = AppCommonUtils.getLoginUserId();// 用户ID
			// The service ID is sent in the request's user ID slot, together with the page start
			// and the page size of 15.
			int userID = serviceID;
			int mBeginIndex = beginIndex;// 第一次为 0请求第一页数据，往后根据返回的统计来设置
			int mRecordCount = recordCount;// 每次请求15条数据
			canRefresh = false;
			LiveRoomRequests.queryLiveRooms(selfContext, 100001, 1, 0, 2, userID, 0, mBeginIndex,
					mRecordCount, 1, new ResponseListener<QueryLiveRoomList>() {

						@Override
						public void onResponseSuccess(QueryLiveRoomList mList) {
							canRefresh = true;
							hindLoding();
							listView.onRefreshComplete();
							int currentIndex = mList.getCurrentIndex();
							int recordTotalCount = mList.getRecordTotalCount();
							LogUtil.log(TAG, "当前索引:" + currentIndex + "记录记录总数:" + recordTotalCount);
							// A beginIndex of 0 means this is the first load or a pull-down reset,
							// so old rows are dropped before the new page is added.
							if (beginIndex == 0) {
								dataList.clear();
							}
							beginIndex = currentIndex;
							// For example, if a first response gives currentIndex 15 and a total
							// of 40, beginIndex becomes 15 and mode becomes BOTH. Later pages move
							// it to 30 and then 40, where 40 >= 40 leaves only pull-down.
							if (beginIndex >= recordTotalCount) {
								listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							} else {
								listView.setMode(PullToRefreshBase.Mode.BOTH);
							}
							ArrayList<QueryLiveRoomListSonDao> mListRooms = mList.getBroadCastListRooms();
							int dataSize = mListRooms.size();
							LogUtil.log(TAG, "当前取到长度:" + dataSize);
							dataList.addAll(mListRooms);
							// The empty view follows the size of this page alone, not of dataList.
							if (dataSize > 0) {
								hideNotData();
							} else {
								showNotData();
							}
							notift();
						}

						@Override
						public void onResponseFail(String msg) {
							// beginIndex and dataList are left as they were, so the next pull-up
							// asks for the same page again.
							canRefresh = true;
							hindLoding();
							listView.onRefreshComplete();
							LogUtil.log(TAG, msg);
						}
					});

		}

	}

	private void initEvent() {
		// Both gestures post a message to the handler instead of calling the request directly; the
		// handler then picks the reset or the continue path.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				handler.sendEmptyMessage(DOWNLODE);// 下拉
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				handler.sendEmptyMessage(UPDATE);// 上拉刷新
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});

		// ListView keeps a single click listener, so this one replaces the listener set just
		// above.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pull-to-refresh list puts a header row in front of the data, so data row 0
				// arrives as position 1. The range check ignores taps on the header and on any row
				// past the end.
				int target = position - 1;
				if (target >= 0 && target < dataList.size()) {
					QueryLiveRoomListSonDao mRoom = dataList.get(target);
					dispatchLivingType(mRoom);
				}
			}
		});

	}

	private void initResp() {
		showLoding();
		reqSubmitLiveList();// 请求数据
	}

	private void initReq() {

	}

	/**
	 * Builds the player entity from the room's broadcast type; a type other than 1, 2 or 3
	 * launches nothing. Only type 2 also copies the play URL (into pushUrl), the topic and the
	 * state.
	 */
	private void dispatchLivingType(QueryLiveRoomListSonDao mRoom) {
		PlayRoomDao entity = new PlayRoomDao();
		// 直播间类型：默认值1为IM,2为视频;3为IM+视频
		int type = mRoom.getBroadcastType();
		switch (type) {
		case 1:// 1为IM
			entity.setLiveID(mRoom.getBroadcastRoomID());
			entity.setServiceId(mRoom.getServiceID());
			entity.setLiveType(1);
			ActivityLivePlayerBuffer.launch(selfContext, entity);
			break;
		case 2:// 2为视频
			entity.setServiceId(mRoom.getServiceID());
			entity.setLiveID(mRoom.getBroadcastRoomID());
			entity.setPushUrl(mRoom.getPlayUrl());
			entity.setLiveTitle(mRoom.getTopic());
			entity.setState(mRoom.getState());
			entity.setLiveType(2);
			// 状态：直播状态，0-待开播、1-开播、2-结束
			int state = mRoom.getState();
			if (state == 1) {// 开播

			} else if (state == 2) {// 结束

			}
			ActivityLivePlayerBuffer.launch(mSelfActivity, entity);
			break;
		case 3:// 3为IM+视频

			entity.setLiveID(mRoom.getBroadcastRoomID());
			entity.setServiceId(mRoom.getServiceID());
			entity.setLiveType(3);
			ActivityLivePlayerBuffer.launch(selfContext, entity);
			break;
		default:
			break;
		}
	}

	/**
	 * Redraws the rows from dataList after a response has changed it.
	 */
	private void notift() {
		if (adapter == null) {
			adapter = new PlayRoomAdapter();
		}
		adapter.notifyDataSetChanged();
	}

	class PlayRoomAdapter extends BaseAdapter {
		public int getCount() {
			return dataList.size() > 0 ? dataList.size() : 0;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Here parent is the recycled row view, not the container; when it is null the row is
		 * inflated and its holder cached in the tag.
		 */
		public View getView(int position, View parent, ViewGroup group) {
			ItemHolder holder;
			if (parent == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				parent = inflater.inflate(R.layout.item_play_room, null);
				holder = new ItemHolder();
				holder.paly_vidoe_img = (ImageView) parent.findViewById(R.id.paly_vidoe_img);
				holder.tv_nick = (TextView) parent.findViewById(R.id.tv_nick);// 昵称
				holder.tv_time = (TextView) parent.findViewById(R.id.tv_time);// 时间
				holder.tv_theme = (TextView) parent.findViewById(R.id.tv_theme);// 主题
				holder.tv_notice = (TextView) parent.findViewById(R.id.tv_notice);// 公告
				holder.tv_join_count = (TextView) parent.findViewById(R.id.tv_join_count);// 参与的人数
				holder.tv_state = (TextView) parent.findViewById(R.id.tv_state);// 状态
				holder.face_img = (PictureView) parent.findViewById(R.id.face_img);// 头像
				parent.setTag(holder);
			} else {
				holder = (ItemHolder) parent.getTag();
			}
			QueryLiveRoomListSonDao obj = dataList.get(position);
			int state = obj.getState();// 直播状态
			String topic = obj.getTopic();// 直播主题
			String nickName = obj.getNikName();
			long cTime = obj.getOpenTime();// 创建时间
			long closeTime = obj.getCloseTime();// 结束时间
			int joinCount = obj.getJoinCount();// 参直播人数
			// An empty topic is shown with the fixed "暂无主题" placeholder text.
			topic = AppCommonUtils.isEmptyString(topic) ? "暂无主题" : topic;
			String url = AppCommonUtils.buildFaceImagePath(obj.getHeadPhotoAddress(), 0);

			holder.tv_nick.setText(nickName + "直播间");
			picassoUtil.loadImageWithPlaceholder(url, R.drawable.face_default, 3, holder.face_img);
			String stateStr;
			int bg;
			// States 0, 1 and 4 all show the yellow "live" label; any other state, such as 2,
			// shows the grey "ended" label.
			if (state == 0 || state == 1 || state == 4) {// state:0表示待开播、1表示开播、4表示暂停
				stateStr = "直播中...";
				bg = R.drawable.playroom_state_yellow;
			} else {
				stateStr = "已结束";
				bg = R.drawable.playroom_state_grey;
			}

			int broadcastType = obj.getBroadcastType();
			// Only room types that include video show the play icon; the visibility is reset on
			// every bind because rows are recycled.
			if (broadcastType == 2 || broadcastType == 3) {// 视频和视频+IM显示此按钮
				holder.paly_vidoe_img.setVisibility(View.VISIBLE);
			} else {
				holder.paly_vidoe_img.setVisibility(View.GONE);

			}
			holder.tv_state.setText(stateStr);
			holder.tv_state.setBackgroundResource(bg);
			holder.tv_join_count.setText(joinCount + "人");
			holder.tv_notice.setText(obj.getNotice());// 直播间公告
			holder.tv_theme.setText(topic);// 直播主题
			// The time shown is the room's open time; the close time read above is not displayed.
			holder.tv_time.setText(DateTimeUtils.toShortMonthDayTime(cTime));

			return parent;
		}

		class ItemHolder {
			PictureView face_img;// 头像
			ImageView paly_vidoe_img;
			TextView tv_nick;// 昵称
			TextView tv_time;// 时间
			TextView tv_theme;// 主题
			TextView tv_notice;// 公告
			TextView tv_join_count;// 参与的人数
			TextView tv_state;// 状态
			ImageView tv_state_image;
		}
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_historical_broadcast);
	}

	/**
	 * A Handler built with no arguments uses the looper of the thread that creates the activity,
	 * so requests start from the main thread.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DOWNLODE:// 下拉
				// Resetting to 0 makes the success callback clear the list before refilling it
				// from the first page.
				beginIndex = 0;
				reqSubmitLiveList();
				break;
			case UPDATE:// 上拉
				// beginIndex is left as set by the last response, so this asks for the page after
				// the rows already shown.
				reqSubmitLiveList();
				break;
			default:
				break;
			}
		}

	};

}
