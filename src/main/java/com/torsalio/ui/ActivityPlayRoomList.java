/*
 * Shows a pull-to-refresh list of live rooms: one header row for the first hot room, then a paged
 * list of rooms, and opens a player when a row is tapped. onCreate registers the reply processors
 * before it sends the first queries. The 834 processor replaces hotdataList, and the 844 processor
 * appends a page to dataList and advances currentIndex; both then call notifyData and setNoData.
 * PlayRoomAdapter reads the two lists directly, so every change to them has to be followed by
 * notifyData. Pulling down resets paging and drops the adapter, while pulling up asks for the next
 * page.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.PlayRoomDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.InteractionMessageSender;
import com.torsalio.request.PushRequests;
import com.torsalio.response.MsgPushParser;
import com.torsalio.response.ResponseParser;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;

public class ActivityPlayRoomList extends BaseActivity implements
		FinishCallback {
	private static final String TAG = ActivityPlayRoomList.class.getSimpleName();
	private BaseActivity selfContext = this;
	private RotatingLoadingPopup popWindowLoding;
	private ImageLoader picassoUtil;
	private PullToRefreshListView list_view;
	/**
	 * Offset sent with the next live-list query. While it is 0, the next 844 reply clears dataList
	 * before appending, so a refresh replaces the list instead of extending it.
	 */
	private int currentIndex = 0;
	/**
	 * Number of rooms asked for per live-list query.
	 */
	private int pageCount = 15;
	ArrayList<PlayRoomDao> dataList = new ArrayList<PlayRoomDao>();
	ArrayList<PlayRoomDao> hotdataList = new ArrayList<PlayRoomDao>();
	/**
	 * Null until the first reply arrives, and set back to null by pull-down so that the next
	 * notifyData attaches a fresh adapter.
	 */
	PlayRoomAdapter mAdapter;
	/**
	 * Hidden by the adapter once the last entry of dataList has been bound.
	 */
	private LinearLayout link_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		initView();
		initListener();
		// Processors are registered before initReq sends anything, and initView must run first
		// because the handlers and listeners use list_view.
		initRep();
		initReq();
	}

	public void initActionBar() {
		setTitle("热门直播");
		this.setShowActionBarButton(1);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_play_room_list);
	}

	// 注销订阅
	public void reqSignOutSub() {
		int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		PushRequests.sendPushUnsubscribe(selfContext, userId);
	}

	public void initView() {
		popWindowLoding = new RotatingLoadingPopup(selfContext);
		picassoUtil = new ImageLoader(selfContext, this);
		list_view = (PullToRefreshListView) findViewById(R.id.list_view);
		link_layout = (LinearLayout) findViewById(R.id.link_layout);

	}

	public void initListener() {
		list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Restart paging from offset 0 so that the 844 handler clears dataList, and reload
				// the hot header as well.
				currentIndex = 0;
				mAdapter = null;
				reqHotPlayRoomList();
				reqSubmitLiveList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Asks for the page starting at currentIndex, which the previous 844 reply set to
				// the server's next offset.
				reqSubmitLiveList();
			}
		});

		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows can only be opened by a logged-in user; otherwise the login screen is shown
				// and the tap is dropped.
				if (!AppCommonUtils.isLoggedIn()) {
					ActivityNavigator.startLoginAndRegister(selfContext);
					return;
				}
				// Click positions run one ahead of adapter positions here: position 1 is the hot
				// header row (adapter row 0), and position 2 is dataList index 0.
				if (position >= 1 && hotdataList.size() > 0) {
					if (position == 1) {
						// The header opens a play room built from the first hot entry's user id,
						// with zero times and state 1, instead of passing the hot entry itself.
						int userId = hotdataList.get(0).getUserID();
						PlayRoomDao play = new PlayRoomDao();
						play.setServiceId(userId);
						play.setStartTime(0L);
						play.setEndTime(0L);
						play.setState(1);
						ActivityNavigator.startPlayRoomWithDao(selfContext, play,0,0);
					} else {
						// Guards against taps past the loaded data, for example position 17 when
						// dataList holds 15 rooms (index 15 does not exist).
						if ((position - 2) < dataList.size()) {
							PlayRoomDao play = dataList.get(position - 2);
							checkPlayRoomType(play);
						}
					}
				} else {
					// Reached for position 0, or whenever hotdataList is empty; the same minus-two
					// mapping applies, so tapping the empty header (position 1 gives -1) is
					// ignored.
					position = position - 2;
					if (position < 0 || position >= dataList.size()) {
						return;
					}
					PlayRoomDao play = dataList.get(position);
					checkPlayRoomType(play);
				}
			}
		});
	}

	/**
	 * 房间类型
	 * 
	 * @param play
	 */
	public void checkPlayRoomType(PlayRoomDao play) {
		int playstate = play.getState();
		int liveType = play.getLiveType();

		// Live type 1 opens the play room screen; types other than 1, 2 or 3 fall through and
		// nothing is opened.
		if (liveType == 1) {
			ActivityNavigator.startPlayRoomWithDao(mSelfActivity, play,0,0);
			return;
		}
		if (liveType == 2 || liveType == 3) {

			// For types 2 and 3, a state of 2 or 3 starts the live player in mode 3, and any other
			// state starts it in mode 2.
			if (playstate == 3 || playstate == 2) {
				ActivityNavigator.startLivePlayer(selfContext, 3, play);
			} else {
				ActivityNavigator.startLivePlayer(selfContext, 2, play);
			}
			return;
		}
	}

	public void initRep() {
		repHotPlayRoomList();
		repSubmitLiveList();
		repSignOutSub();
		initRepErr();
	}

	public void initRepErr() {
		// Any request error on the interaction platform stops the refresh animation and the
		// loading view, so the list does not stay stuck in a loading state, and then shows the
		// no-network message.
		this.addRequestErrorProcessor(
				EsbServiceManager.ServiceType.SVC_INTERACTION_PLAT,
				new ServiceChannelManager.RequestErrorListener() {

					@Override
					public void onRequestError(
							EsbServiceManager.ServiceType serviceType) {
						list_view.onRefreshComplete();
						hindLoding();
						LogUtil.show(getString(R.string.no_intenet));

					}
				});
	}

	// 注销订阅
	public void repSignOutSub() {
		this.addMsgProcessor(
				EsbServiceManager.ServiceType.SVC_MESSAGE_PUSH_SERVICE,
				70004,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(Message msg) {
						LogUtil.log(TAG, "onReceive70004");
						ResponseDao response = MsgPushParser
								.parseCommandResult(msg);
						// The unsubscribe result is only logged; no screen state depends on it.
						if (!response.isMsgErr()) {
							int result = response.getResult();
							LogUtil.log(TAG, "result" + result);
						}
					}
				});
	}

	public void initReq() {
		// The loading view is hidden by the 844 reply handler or a network error.
		showLoding();
		reqHotPlayRoomList();
		reqSubmitLiveList();
	}

	private void reqHotPlayRoomList() {
		InteractionMessageSender.sendQuery833(selfContext);
	}

	private void reqSubmitLiveList() {
		// Pages are requested by offset: currentIndex is the start and pageCount (15) is the size;
		// the other arguments are fixed values.
		InteractionMessageSender.sendLiveQueryDefault843(selfContext, 0,
				1, 0, currentIndex,
				pageCount, 0, "",
				"", 1, 0);
	}

	private void reqSubmitLiveListOne(int liveTypeP) {
		popWindowLoding.show();
		LogUtil.log(TAG, "请求点击项实时数据状态msgid = 2");
		InteractionMessageSender.sendLiveQueryActivity843(selfContext, 0,
				1, 0, currentIndex,
				pageCount, 0, "",
				"", 1, liveTypeP, 2);
	}

	// 直播列表
	private void repSubmitLiveList() {
		this.addMsgProcessor(
				EsbServiceManager.ServiceType.SVC_INTERACTION_PLAT,
				844,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(Message msg) {
						LogUtil.log(TAG, "OnReceive:844");
						// Dismissed and completed before parsing, so the loading indicators end
						// even when the reply is an error.
						if (popWindowLoding != null) {
							popWindowLoding.dismiss();
						}
						hindLoding();
						list_view.onRefreshComplete();
						ResponseDao response = ResponseParser
								.parseLiveRoomPage(msg);
						if (!response.isMsgErr()) {
							int msgSeqId = response.getMsgSeqId();
							// The reply's current index is the next offset. For example, with a
							// total of 40 the first reply gives 15 and both pull directions stay
							// enabled; once it reaches 40, only pull-down remains.
							int nextPage = response.getCurrentIndex();
							if (nextPage >= response.getTotalCount()) {
								list_view
										.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							} else {
								list_view.setMode(PullToRefreshBase.Mode.BOTH);

							}
							// Checked before currentIndex is overwritten, so only a reply to an
							// offset-0 query replaces the existing rows.
							if (currentIndex == 0) {
								dataList.clear();
							}
							currentIndex = nextPage;
							ArrayList<PlayRoomDao> playRommList = response
									.getPlayRoomList();
							int length = playRommList.size();
							LogUtil.log(TAG, "列表长度" + length);
							if (length > 0) {
								// 添加数据
								dataList.addAll(playRommList);

							}
							notifyData();
							// 空数据情况
							setNoData();
						}
					}
				});
	}

	// 热门直播
	private void repHotPlayRoomList() {
		selfContext.addMsgProcessor(
				EsbServiceManager.ServiceType.SVC_INTERACTION_PLAT,
				834,
				new ServiceChannelManager.MessageReceiver() {

					@Override
					public void onReceive(Message msg) {
						LogUtil.log(TAG, "OnReceive834");
						ResponseDao response = ResponseParser
								.parseRoomListWithNotice(msg);
						if (!response.isMsgErr()) {

							ArrayList<PlayRoomDao> playRommList = response
									.getPlayRoomList();
							int length = playRommList.size();
							LogUtil.log(TAG, "头部推荐列表长度" + length);
							// 添加数据
							hotdataList.clear();
							hotdataList.addAll(playRommList);
							notifyData();
							// 空数据情况
							setNoData();
						}

					}
				});
	}

	// 加载完成后进行无数据判断
	private void setNoData() {
		// The empty view appears only when both the hot list and the live list are empty.
		if (dataList.size() == 0 && hotdataList.size() == 0) {
			showNotData();
		} else {
			hideNotData();
		}
	}

	public void notifyData() {
		// The first call after creation or after a pull-down attaches a new adapter; later calls
		// only notify the existing one.
		if (mAdapter == null) {
			mAdapter = new PlayRoomAdapter();
			list_view.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFinish(Object obj) {
		// The activity is passed to ImageLoader as its callback, and a finish signal redraws the
		// list.
		notifyData();
	}

	public void testData() {
		for (int i = 0; i < 15; i++) {
			PlayRoomDao room = new PlayRoomDao();
			room.setNick("肖邦" + i);
			room.setState(i);
			room.setLastTime(Long.parseLong(DateTimeUtils.getCurrentTimeDigits()));
			room.setTheme("主题" + i);
			room.setFaceAddress("/faces/min/face_20160715171629140.jpg");
			dataList.add(room);
		}
		PlayRoomAdapter ad = new PlayRoomAdapter();
		list_view.setAdapter(ad);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Row 0 is the hot header and rows 1..n map to dataList, so there is always one more row than
	 * dataList has entries.
	 */
	class PlayRoomAdapter extends BaseAdapter {
		private final int VIEW_TYPE = 2;
		private final int TYPE_1 = 0;
		private final int TYPE_2 = 1;

		@Override
		public int getItemViewType(int position) {
			// Two view types, matching getViewTypeCount, mean a recycled convertView always
			// carries the holder class its own type created, so the casts below match.
			if (position == 0) {
				return TYPE_1;
			} else {
				return TYPE_2;
			}

		}

		@Override
		public int getViewTypeCount() {
			return VIEW_TYPE;
		}

		@Override
		public int getCount() {
			// One extra row is always counted for the hot header row.
			return dataList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not a room, so callers cannot get data through getItem.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder = null;
			FristItemHolder itemholder = null;
			int type = getItemViewType(position);
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) ActivityPlayRoomList.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				switch (type) {
				case TYPE_1:
					convertView = mInflater.inflate(
							R.layout.item_play_room_frist, null);
					itemholder = new FristItemHolder();
					itemholder.play_room_first = ((RelativeLayout) convertView
							.findViewById(R.id.play_room_first));
					itemholder.first_tv_nick = (TextView) convertView
							.findViewById(R.id.first_tv_nick);
					itemholder.frist_tv_theme = (TextView) convertView
							.findViewById(R.id.frist_tv_theme);
					itemholder.frist_tv_renzheng = (ImageView) convertView
							.findViewById(R.id.frist_tv_renzheng);
					itemholder.first_face_img = (PictureView) convertView
							.findViewById(R.id.frist_face_img);
					convertView.setTag(itemholder);
					break;
				case TYPE_2:
					convertView = mInflater.inflate(R.layout.item_play_room,
							null);
					holder = new ItemHolder();
					holder.tv_nick = (TextView) convertView
							.findViewById(R.id.tv_nick);
					holder.tv_time = (TextView) convertView
							.findViewById(R.id.tv_time);
					holder.tv_theme = (TextView) convertView
							.findViewById(R.id.tv_theme);
					holder.tv_notice = (TextView) convertView
							.findViewById(R.id.tv_notice);
					holder.tv_state = (TextView) convertView
							.findViewById(R.id.tv_state);
					holder.tv_join_count = (TextView) convertView
							.findViewById(R.id.tv_join_count);
					holder.face_img = (PictureView) convertView
							.findViewById(R.id.face_img);
					holder.paly_vidoe_img = (ImageView) convertView
							.findViewById(R.id.paly_vidoe_img);
					convertView.setTag(holder);
					break;
				default:
					break;

				}
			} else {
				switch (type) {
				case TYPE_1:
					itemholder = (FristItemHolder) convertView.getTag();
					break;
				case TYPE_2:
					holder = (ItemHolder) convertView.getTag();
					break;
				default:
					break;

				}

			}
			// 绑定数据
			switch (type) {
			case TYPE_1:
				int hotSize = hotdataList.size();
				if (hotSize > 0) {
					itemholder.play_room_first.setVisibility(View.VISIBLE);
					// The header is always position 0, so this binds the first hot entry.
					PlayRoomDao play = hotdataList.get(position);
					// 头像资源
					String face_addr = play.getFaceAddress();
					String first_imgUrl = AppCommonUtils.buildFaceImagePath(face_addr, 0);
					picassoUtil.loadImageWithPlaceholder(first_imgUrl,
							R.drawable.face_default, 3, itemholder.first_face_img);
					itemholder.first_tv_nick.setText(play.getNick());
					String theme = play.getTheme();
					if (AppCommonUtils.isEmptyString(theme)) {
						theme = "暂无主题";
					}
					itemholder.frist_tv_theme.setText(theme);
				} else {
					// With no hot rooms, the header row still takes position 0 but its content is
					// collapsed.
					itemholder.play_room_first.setVisibility(View.GONE);
				}
				break;
			case TYPE_2:
				if (position > 0) {
					// Adapter row 1 maps to dataList index 0.
					int position_flag = position - 1;
					PlayRoomDao play = dataList.get(position_flag);
					// 设置值
					int state = play.getState();
					int number = play.getAudienceNumber();
					String theme = play.getLiveTitle();
					String notice = play.getNotice();
					String nick_name = play.getNick();
					long last_time = play.getLastTime();
					if (AppCommonUtils.isEmptyString(theme)) {
						theme = "暂无主题";
					}
					// 头像资源
					String face_addr = play.getFaceAddress();
					String imgUrl = AppCommonUtils.buildFaceImagePath(face_addr, 0);
					String state_text = null;
					int state_bg = 0;
					// Fires for the last room: with 15 rooms, position 15 binds index 14 and hides
					// link_layout.
					if (position >= dataList.size()) {
						AppCommonUtils.hideView(link_layout);
					}

					holder.tv_nick.setText(nick_name + "直播间");
					holder.face_img.setAllCircularFacePath(imgUrl);
					picassoUtil.loadImageWithPlaceholder(imgUrl,
							R.drawable.face_default, 3, holder.face_img);
					// 状态1、4显示直播中，其余显示已结束
					if (state == 1 || state == 4) {// 直播中
						state_text = "直播中...";
						state_bg = R.drawable.playroom_state_yellow;
					} else {
						state_text = "已结束";
						state_bg = R.drawable.playroom_state_grey;
					}
					// For live types 2 and 3 the play icon is shown, and the displayed time
					// switches from the last time to the start time.
					int liveType = play.getLiveType();
					if (liveType == 2 || liveType == 3) {
						holder.paly_vidoe_img.setVisibility(View.VISIBLE);
						last_time = play.getStartTime();
					} else {
						holder.paly_vidoe_img.setVisibility(View.GONE);
					}
					holder.tv_state.setText(state_text);
					holder.tv_state.setBackgroundResource(state_bg);
					holder.tv_join_count.setText(number + "人");
					holder.tv_notice.setText(notice);
					holder.tv_theme.setText(theme);
					holder.tv_time
							.setText(DateTimeUtils.toShortMonthDayTime(last_time));
				}
				break;
			default:
				break;
			}

			return convertView;
		}

		class FristItemHolder {
			RelativeLayout play_room_first;
			TextView first_tv_nick;
			TextView frist_tv_theme;
			ImageView frist_tv_renzheng;
			PictureView first_face_img;
		}

		class ItemHolder {
			TextView tv_nick;
			TextView tv_theme;
			TextView tv_notice;
			TextView tv_state;
			TextView tv_time;
			TextView tv_join_count;
			ImageView paly_vidoe_img;
			PictureView face_img;
		}
	}

}
