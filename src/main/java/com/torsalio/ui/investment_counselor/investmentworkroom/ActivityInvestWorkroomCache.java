/*
 * Enters a workroom from an intent carrying a type and a room id, and only type 1 does anything.
 * For that type it registers a processor for reply 51010 on the SVC_NEW_LIVE_ROOM service, then
 * parses the id and sends the room request. The processor parses each reply into roomOpenState.
 */
package com.torsalio.ui.investment_counselor.investmentworkroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseBufferActivity;
import com.torsalio.dao.PlayRoomIsOpen;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.request.LiveRoomRequests;
import com.torsalio.response.LiveResponseParser;
import com.torsalio.utils.LogUtil;

public class ActivityInvestWorkroomCache extends BaseBufferActivity {

	public static final String TAG = ActivityInvestWorkroomCache.class.getSimpleName();
	private static final int STATE_0 = 0;
	private static final int STATE_1 = 1;
	private static final int STATE_2 = 2;
	private static final int STATE_4 = 4;

	public static final String TYPE_PARAMS = "type_params";
	public static final int TYPE_INVEST_WORKROOM_HOME = 1; // 投资工作室首页

	public static final String ROOMID = "roomId";

	private int roomType = 0;
	private String roomId;
	private PlayRoomIsOpen roomOpenState;

	/**
	 * readIntent reads both extras back, and only TYPE_INVEST_WORKROOM_HOME triggers a request.
	 */
	public static void launch(Context context, int type, String mRoomId) {
		Intent intent = new Intent(context, ActivityInvestWorkroomCache.class);
		intent.putExtra(TYPE_PARAMS, type);
		intent.putExtra(ROOMID, mRoomId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readIntent();
		initPlaceholder();
	}

	private void readIntent() {
		Intent intent = getIntent();
		// A missing extra yields 0, which matches no case, so nothing is registered or sent.
		roomType = intent.getIntExtra(TYPE_PARAMS, 0);

		// The processor is registered before enterRoom sends the request, so a handler is already
		// in place when the reply comes.
		switch (roomType) {
		// 首页跳转
		case TYPE_INVEST_WORKROOM_HOME:

			// 根据房间编号进入
			roomId = intent.getStringExtra(ROOMID);

			// 注册房间回调
			registerRoomListener();

			// 51010 - 进入房间
			enterRoom(roomId);
			break;
		}
	}


	private void initPlaceholder() {
	}

	/**
	 * 注册直播回调
	 */
	private void registerRoomListener() {

		// 51010 - 进入房间
		selfContext.addMsgProcessor(ServiceType.SVC_NEW_LIVE_ROOM, 51010, new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG, "OnReceive51010");
				roomOpenState = LiveResponseParser.parsePlayRoomIsOpen(msg);

				// The broadcast type and the state are read only when the error code is 0.
				if (roomOpenState.getErrorCode() == 0) { // 查询房间成功
					int broadcastType = roomOpenState.getBroadcastType();

					switch (roomOpenState.getState()) {
					case STATE_1:
						break;
					case STATE_2:
					case STATE_4:
						break;
					}
				}
			}
		});
	}

	/**
	 * 进入房间
	 */
	private void enterRoom(String roomId) {
		Integer mRoomId = null;
		try {
			// Integer.valueOf throws NumberFormatException for null too. A missing or non-numeric
			// id such as "12a" shows a toast and finishes, while "42" sends the request for room
			// 42.
			mRoomId = Integer.valueOf(roomId);
		} catch (NumberFormatException e) {
			Toast.makeText(selfContext, "获取工作室信息异常", Toast.LENGTH_SHORT).show();
			mSelfActivity.finish();
			return;
		}
		LiveRoomRequests.sendRoomIndex(selfContext, mRoomId, 2);
	}
}
