/*
 * Shows a managed list of live rooms inside a pull-to-refresh scroll view, with entries for
 * starting a text or video live session. onCreateView inflates the layout, binds views and
 * listeners, and registers a receiver for reply 854. onResume and pull gestures both go through
 * the handler: DOWNLODE resets beginIndex to 0 so the next reply replaces dataList, and UPDATE
 * asks for the page after beginIndex. Each reply moves beginIndex forward, switches pull-up on or
 * off and refreshes the adapter, which reads dataList directly. TabFactory adds, shows or hides
 * the fragment under the tag "live".
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.ResponseListener;
import com.torsalio.dao.PlayRoomDao;
import com.torsalio.dao.QueryLiveRoomList;
import com.torsalio.dao.QueryLiveRoomListSonDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.InteractionMessageSender;
import com.torsalio.request.LiveRoomRequests;
import com.torsalio.response.ResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台管理直播
 * 
 */
public class FragmentManagedBackLive extends BaseFragment {
	private final static String TAG = FragmentManagedBackLive.class
			.getSimpleName();

	/**
	 * Serves as both the tab name and the fragment manager tag, so TabFactory's findFragmentByTag
	 * finds the instance it added earlier.
	 */
	public static final String TAB_ITEM_NAME = "live";

	/**
	 * Continues paging from the current beginIndex, while DOWNLODE first resets it to 0 so the
	 * list reloads from the start.
	 */
	private static final int UPDATE = 1;
	private static final int DOWNLODE = 2;
	private View view = null;
	/**
	 * 直播页面
	 */
	private TextView play_number;
	/**
	 * 发起直播文字间
	 */
	private LinearLayout send_text_room;
	/**
	 * 发起直播视频间
	 */
	private LinearLayout send_playvideo_room;
	/**
	 * 上下滑动控件
	 */
	private PullToRefreshScrollView pull_view;
	/**
	 * 列表控件
	 */
	private MyListView listView;
	/**
	 * 直播数据数据
	 */
	private List<QueryLiveRoomListSonDao> dataList = new ArrayList<QueryLiveRoomListSonDao>();
	/**
	 * 列表适配器
	 */
	private PlayRoomAdapter adapter;
	/****
	 * 加载图片
	 */
	private ImageLoader picassoUtil;
	/**
	 * 上下文
	 */
	private BaseActivity selfContext;

	/************ 查询参数 *********************/
	/**
	 * 查询类型
	 */
	private int queryType = 100001;

	/**
	 * 是否受理
	 */
	private int liveAgreement = 0;
	/**
	 * 开始索引
	 */
	private int beginIndex = 0;
	/**
	 * Page size sent with each list query; the server's reply decides how far beginIndex moves.
	 */
	private int recordCount = 15;
	/**
	 * 直播类型
	 */
	private int liveType = 0;
	/**
	 * 搜索昵称
	 */
	private String nikName = "";
	/**
	 * 搜索主题
	 */
	private String topic = "";

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout must be inflated first, because initView looks up every widget from this view
		// and initlistener attaches to the fields that initView sets.
		view = inflater.inflate(R.layout.fragment_mb_live, container, false);
		initFActionBar(view);
		initView();
		initlistener();
		// Registers the 854 reply receiver each time the view is created.
		initRep();

		return view;

	}

	public void initFActionBar(View view) {
		initActionBar(view);
		setShowActionBarButton(0);
		setActionBarLeftButton("退出", 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		setTitle(getString(R.string.title_live));
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		// Requires the host activity to be a BaseActivity; any other host makes this cast throw
		// ClassCastException.
		selfContext = (BaseActivity) getActivity();
		picassoUtil = new ImageLoader(selfContext);
		pull_view = (PullToRefreshScrollView) view.findViewById(R.id.pull_view);
		// Only pull-down is allowed at first; pull-up is turned on by a list reply that reports
		// more records than beginIndex.
		pull_view.setMode(Mode.PULL_FROM_START);
		play_number = (TextView) view.findViewById(R.id.play_number);
		send_text_room = (LinearLayout) view
				.findViewById(R.id.send_text_room);

		send_playvideo_room = (LinearLayout) view
				.findViewById(R.id.send_playvideo_room);
		listView = (MyListView) view.findViewById(R.id.list_play_room);
		listView.setFocusable(false);
		adapter = new PlayRoomAdapter();
		listView.setAdapter(adapter);

	}

	/**
	 * 点击事件监听
	 */
	public void initlistener() {
		pull_view
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Pull-down resets paging through DOWNLODE; pull-up below keeps the
						// current beginIndex through UPDATE.
						handler.sendEmptyMessage(DOWNLODE);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						handler.sendEmptyMessage(UPDATE);

					}
				});
		send_text_room.setOnClickListener(onClickListener);
		send_playvideo_room.setOnClickListener(onClickListener);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// Ignores taps at positions beyond the current list, so a tap can never make
				// dataList.get go out of range.
				if (dataList.size() > position) {
					dispatchLivingType(dataList.get(position));
				}

			}
		});
	}

	public void initRep() {
		repBroadcastRoomState();
	}

	public void initReq() {
		reqSubmitLiveList();
	}

	/**
	 * 监听
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Text live only shows the "in development" toast; video live opens the show-start
			// screen with argument 2.
			case R.id.send_text_room:// 发起文字直播
				LogUtil.toast(getActivity(),
						getString(R.string.developmenting));
				break;
			case R.id.send_playvideo_room:// 发起视频直播
				ActivityNavigator.startBeginToShow(getActivity(), 2);
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 发起直播
	 */
	private void reqBroadcastRoomState() {
		int userServiceID = AppCommonUtils.getSaveFileServiceId();

		// Sends query 853 with the saved service id; its reply arrives as 854 and is handled by
		// repBroadcastRoomState.
		InteractionMessageSender.sendQuery853(selfContext, userServiceID);
	}

	/**
	 * 发起直播返回
	 */
	private void repBroadcastRoomState() {

		// When the reply parses without error, types 1 and 3 only show a toast and put the scroll
		// view into its refreshing state. Any other type opens the publisher only for states 0, 1
		// or 4 and only with a non-empty push URL. For example, type 2, state 4 and a non-empty
		// URL open startLivePublisher with that URL, the room ID and the title. An error reply
		// does nothing.
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INTERACTION_PLAT,
				854,
				new ServiceChannelManager.MessageReceiver() {

					@Override
					public void onReceive(com.torsalio.esb.Message message) {
						LogUtil.log(TAG, "OnReceive:854");

						ResponseDao responseDao = ResponseParser
								.parseRoomUpdate(message);
						if (!responseDao.isMsgErr()) {
							PlayRoomDao roomDao = responseDao.getPlayRoomDao();
							int broadcastType = 0;
							int broadcastState = 0;
							String rtmpUrl = "";// 流地址
							int broadcastRoomID = 0;
							String topic = "";
							broadcastType = roomDao.getRoom_type();
							broadcastState = roomDao.getState();// 直播状态
							rtmpUrl = roomDao.getPushUrl();// 流地址
							broadcastRoomID = roomDao.getLiveID();
							topic = roomDao.getLiveTitle();
							LogUtil.log(TAG, "broadcastType=" + broadcastType
									+ "broadcastState=" + broadcastState
									+ "rtmpUrl=" + rtmpUrl);

							if (broadcastType == 1) {
								LogUtil.toast(selfContext, "请重试");
								pull_view.setRefreshing(true);
							} else if (broadcastType == 3) {
								LogUtil.toast(selfContext, "请去PC端直播...");
								pull_view.setRefreshing(true);
							} else {
								if (broadcastState == 0
										|| broadcastState == 1
										|| broadcastState == 4) {
									if (!AppCommonUtils
											.isEmptyString(rtmpUrl)) {

										ActivityNavigator.startLivePublisher(
												selfContext, rtmpUrl,
												broadcastRoomID, topic);
									} else {
										LogUtil.toast(selfContext,
												"地址丢失，请重试");
										pull_view.setRefreshing(true);
									}

								} else {
									LogUtil.toast(selfContext, "请重试");
									pull_view.setRefreshing(true);
								}
							}
						}
					}
				});
	}

	/**
	 * 查询直播列表
	 */
	private void reqSubmitLiveList() {
		// The id sent is the saved-file service id, because the login id read here is replaced on
		// the next line.
		int userServiceID = AppCommonUtils.getLoginUserId();

		userServiceID = AppCommonUtils.getSaveFileServiceId();
		// The paging values are copied when the request is sent, but the callback compares against
		// the beginIndex field as it stands when the reply comes back.
		int begintIndex = this.beginIndex;
		int recordCount = this.recordCount;
		LiveRoomRequests.queryLiveRooms(selfContext, 100001, 1,
				0, 2, userServiceID, 0,
				begintIndex, recordCount, 1,
				new ResponseListener<QueryLiveRoomList>() {

					@Override
					public void onResponseSuccess(QueryLiveRoomList response) {
						// The local recordCount is the server's total, not the page size held in
						// the field. Example: beginIndex 0, reply currentIndex 15, total 40: the
						// list is cleared, beginIndex becomes 15 and the mode becomes BOTH. A
						// later reply with currentIndex 40 limits the view to pull-down only.
						int indexCount = response.getCurrentIndex();
						int recordCount = response.getRecordTotalCount();

						LogUtil.log(TAG, "当前索引:" + indexCount + "记录记录总数:"
								+ recordCount);
						if (beginIndex == 0) {
							dataList.clear();
						}
						beginIndex = indexCount;
						if (beginIndex >= recordCount) {
							pull_view.setMode(Mode.PULL_FROM_START);
						} else {
							pull_view.setMode(Mode.BOTH);
						}
						ArrayList<QueryLiveRoomListSonDao> listSonDao = response
								.getBroadCastListRooms();
						int listsize = listSonDao.size();
						LogUtil.log(TAG, "当前取到长度:" + listsize);
						dataList.addAll(listSonDao);
						// Both branches show the total count; the size of this page only decides
						// whether the no-data placeholder is shown or hidden.
						if (listsize > 0) {
							hideNotData(view);
							play_number.setText(recordCount + "");
						} else {
							showNotData(view);
							play_number.setText(recordCount + "");
						}
						notift();
						pull_view.onRefreshComplete();
					}

					@Override
					public void onResponseFail(String strMsg) {
						// Only ends the refresh animation; dataList and beginIndex stay as they
						// were, so the next pull asks for the same page again.
						LogUtil.log(TAG, strMsg);
						pull_view.onRefreshComplete();
					}
				});
	}

	/**
	 * 根据类型跳转到对应的界面
	 * 
	 * @param dao
	 */
	private void dispatchLivingType(QueryLiveRoomListSonDao dao) {
		// Types 1 and 3 open ActivityNewLiveRoom with the list row, type 2 opens the player, and
		// any other type does nothing.
		PlayRoomDao data = new PlayRoomDao();
		switch (dao.getBroadcastType()) {
		case 1:// 跳转到新的直播界面

			ActivityNewLiveRoom.launch(selfContext, dao);

			break;
		case 2:// 跳转到视频界面
			data.setServiceId(dao.getServiceID());
			data.setLiveID(dao.getBroadcastRoomID());
			data.setPushUrl(dao.getPlayUrl());
			data.setLiveTitle(dao.getTopic());
			data.setState(dao.getState());
			data.setLiveType(2);
			// Converts the row state into the player's state: 1 becomes 2, 2 becomes 3 and
			// anything else becomes 0, so a row in state 2 opens the player with 3. The
			// PlayRoomDao still keeps the original state.
			int state = dao.getState();
			if (dao.getState() == 1) {
				state = 2;
			} else if (dao.getState() == 2) {
				state = 3;
			} else
				state = 0;
			ActivityNavigator.startLivePlayer(selfContext, state, data);

			break;
		case 3:
			ActivityNewLiveRoom.launch(selfContext, dao);// 跳转到直播界面
			break;
		default:
			break;
		}
	}

	/**
	 * 列表适配器
	 * 
	 */
	class PlayRoomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Gives the same value as dataList.size(), so the list always shows exactly the loaded
			// rows.
			return dataList.size() > 0 ? dataList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the row, so callers that need the row read
			// dataList, as onItemClick does.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			// Inflates and looks up the child views only when no recycled row is available;
			// recycled rows get their holder back from the tag.
			if (convertView == null) {
				convertView = ((LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.item_history_play_room, null);
				holder = new ItemHolder();
				holder.tv_nick = (TextView) convertView
						.findViewById(R.id.tv_nick);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.tv_theme = (TextView) convertView
						.findViewById(R.id.tv_theme);
				holder.tv_state = (TextView) convertView
						.findViewById(R.id.tv_state);
				holder.tv_join_count = (TextView) convertView
						.findViewById(R.id.tv_join_count);
				holder.face_img = (PictureView) convertView
						.findViewById(R.id.face_img);
				holder.paly_vidoe_img = (ImageView) convertView
						.findViewById(R.id.paly_vidoe_img);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			QueryLiveRoomListSonDao dao = dataList.get(position);
			int stateInt = dao.getState();
			String theme = dao.getTopic();
			String nikName = dao.getNikName();
			long startTime = dao.getOpenTime();
			long endTime = dao.getCloseTime();

			String state = "";
			int backgroundResy = R.drawable.playroom_state_yellow;

			if (AppCommonUtils.isEmptyString(theme)) {
				theme = "暂无主题";
			}
			String imgUrl = AppCommonUtils.buildFaceImagePath(
					dao.getHeadPhotoAddress(), 0);
			picassoUtil.loadImageWithPlaceholder(imgUrl,
					R.drawable.face_default, 3, holder.face_img);

			// States 0, 1 and 4, the same set the 854 receiver accepts for publishing, are shown
			// as live with a yellow badge, and the start time becomes the last broadcast time.
			// Every other state is shown as ended with a grey badge.
			if (stateInt != 1 && stateInt != 4
					&& stateInt != 0) {
				state = "已结束";
				backgroundResy = R.drawable.playroom_state_grey;
			} else {
				state = "直播中...";
				startTime = dao.getLastBroadCastTime();

			}

			holder.tv_state.setText(state);
			holder.tv_state.setBackgroundResource(backgroundResy);

			int broadCastType = dao.getBroadcastType();

			// The video icon is shown only for broadcast types 2 and 3.
			if (broadCastType == 2
					|| broadCastType == 3) {
				holder.paly_vidoe_img.setVisibility(View.VISIBLE);
			} else {
				holder.paly_vidoe_img.setVisibility(View.GONE);
			}

			// The nick field shows the room topic, or the "no topic" fallback when the topic is
			// empty.
			holder.tv_nick.setText(theme);
			// A positive close time shows a start–end range; otherwise only the start time is
			// shown.
			if (endTime > 0) {
				holder.tv_join_count
						.setText(DateTimeUtils.toMonthDaySlashTime(startTime)
								+ " - "
								+ DateTimeUtils.toShortMonthDayTime(endTime));
			} else {
				holder.tv_join_count.setText(DateTimeUtils
						.toMonthDaySlashTime(startTime));
			}

			return convertView;
		}

		class ItemHolder {
			TextView tv_nick;// 昵称
			TextView tv_time;// 直播时间
			TextView tv_theme;// 直播主题
			TextView tv_state;// 直播状态
			TextView tv_join_count;// 参加人数
			PictureView face_img;// 头像
			ImageView paly_vidoe_img;
		}
	}

	/**
	 * 刷新界面
	 */
	private void notift() {
		if (adapter == null) {
			adapter = new PlayRoomAdapter();
		}
		// Makes the list read dataList again after a reply has changed it.
		adapter.notifyDataSetChanged();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case UPDATE:
				reqSubmitLiveList();
				break;

			case DOWNLODE:// 加载
				beginIndex = 0;
				reqSubmitLiveList();
				break;
			default:
				break;
			}

		}

	};

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads the list from index 0 and replaces the rows loaded before.
		handler.sendEmptyMessage(DOWNLODE);

	}

	public static class TabFactory implements ActivityManagedBack.TabInterface {

		@Override
		public String getTabItemName() {
			return TAB_ITEM_NAME;
		}

		@Override
		public int getTabItemTitleResId() {
			return R.string.title_live;
		}

		@Override
		public int getTabItemIconResId() {
			return R.drawable.selector_managed_tab_live;
		}
		@SuppressWarnings("deprecation")
		@Override
		public void tabItemActivity(FragmentActivity mainActivity,
				FragmentTransaction fragmentTransaction, boolean isSelected) {
			// This method only fills the transaction. Deselecting hides an existing fragment;
			// selecting adds a new one into real_tab_content the first time and shows the existing
			// one after that. Committing the transaction is left to the caller.
			Fragment fragment = mainActivity.getSupportFragmentManager()
					.findFragmentByTag(TAB_ITEM_NAME);
			if (!isSelected) {
				if (fragment != null) {
					fragmentTransaction.hide(fragment);
				}
				return;
			}
			if (fragment == null) {
				fragmentTransaction.add(R.id.real_tab_content,
						new FragmentManagedBackLive(), TAB_ITEM_NAME);
			} else
				fragmentTransaction.show(fragment);

		}
	}
}
