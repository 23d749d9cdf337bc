/*
 * Lets the user bound to a service number start a live broadcast, or go back to one already
 * running. onCreate registers reply handlers for 854, 840 and 842 before sending query 853 for the
 * room state. The 854 reply sets broadcastType, broadcastState and the stream fields, then uses
 * the Handler to pick which panel is shown. Submitting a title sends 839. A good 840 reply sends
 * 841 to switch the live on, and a good 842 reply opens the play room or the publisher and closes
 * this screen.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.PlayRoomDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.InteractionMessageSender;
import com.torsalio.response.ResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;

/**
 * Silences the lint warning raised by the anonymous Handler subclass declared below.
 */
@SuppressLint("HandlerLeak")
public class ActivityLiveSetTitle extends BaseActivity {
	private final static String TAG = ActivityLiveSetTitle.class
			.getSimpleName();
	private EditText edit;
	private Button submit_btn, again_btn;

	private TextView hint_play_room;
	/**
	 * Holds -1 only until initResult reads the intent extra, which falls back to 0. Only 1 and 2
	 * lead to a 839 request on submit.
	 */
	private int initType = -1;
	private String title = "";
	private String topic = "";
	/**
	 * location and path are fixed values passed unchanged into every 839 request.
	 */
	private String location = "11";
	private String path = "11";
	private int serviceId;
	private RotatingLoadingPopup popWindowLoding;

	private int broadcastType;
	private int broadcastState;
	private int userID;

	private LinearLayout start_linear;
	private LinearLayout again_linear;
	/**
	 * rtmpUrl, liveId and livetitle are shared by the 854 and 840 handlers, which write them, and
	 * by the again button and the 842 handler, which read them.
	 */
	private String rtmpUrl;
	private int liveId;
	private String livetitle;

	private BaseActivity selfContext = this;

	/**
	 * Created on the UI thread, so the empty message posted by the 854 handler is handled there.
	 * States 0, 1 and 4 show the running-room panel. For example, type 3 also disables the again
	 * button; any other state shows the start panel.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (broadcastState == 1 || broadcastState == 0
					|| broadcastState == 4) {
				setVisibility(again_linear, View.VISIBLE);
				setVisibility(start_linear, View.GONE);
				if (broadcastType == 1) {
					hint_play_room.setText("图文直播中...");
				} else if (broadcastType == 2) {
					hint_play_room.setText("视频直播中...");
				} else if (broadcastType == 3) {
					hint_play_room.setText("PC端直播中...");
					again_btn.setEnabled(false);
				}

			} else {
				setVisibility(again_linear, View.GONE);
				setVisibility(start_linear, View.VISIBLE);
			}
		};
	};

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_live_set_title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initResult();
		initActionBar();
		initView();
		initListener();
		initRep();
		initReq();
	}

	public void initResult() {
		initType = getIntent().getIntExtra("BUNDLE_TYPE", 0);
		LogUtil.log(TAG, "页面参数 initType:" + initType);
		setTitle("我的直播-开直播");
		serviceId = AppCommonUtils.getSaveFileServiceId();

		if (serviceId <= 0) {
			LogUtil.showToast(selfContext, "未绑定投顾");
			finish();
		}
		LogUtil.log(TAG, "绑定的服务号：" + serviceId);
		popWindowLoding = new RotatingLoadingPopup(selfContext);
	}

	public void initActionBar() {
		setShowActionBarButton(1);
	}

	public void initView() {
		start_linear = (LinearLayout) findViewById(R.id.start_room_linear);
		again_linear = (LinearLayout) findViewById(R.id.again_room_linear);
		edit = (EditText) findViewById(R.id.edit);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		again_btn = (Button) findViewById(R.id.again_btn);
		hint_play_room = (TextView) findViewById(R.id.hint_play_room);

	}

	public void initListener() {

		submit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming turns input made only of spaces into an empty string, which gets the
				// empty-content toast.
				String content = edit.getText().toString().trim();
				if (AppCommonUtils.isEmptyString(content)) {
					LogUtil.showToast(selfContext,
							getString(R.string.contetn_isnull));
				} else {
					// Stops a second 839 request while one is pending. The 840 and 842 failure
					// paths turn the button back on.
					submit_btn.setEnabled(false);
					if (initType == 2) {
						reqSubmitCreatorData(content, 2);
					} else if (initType == 1) {
						reqSubmitCreatorData(content, 1);
					}

				}

			}
		});
		again_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type 1 opens the play room. Any other type needs the rtmpUrl and liveId that the
				// 854 handler stored. The screen closes in both cases, even after the failure
				// toast.
				again_btn.setEnabled(false);
				if (broadcastType == 1) {
					ActivityNavigator.startMyPlayRoom(selfContext, serviceId);

				} else {
					if (!AppCommonUtils.isEmptyString(rtmpUrl)
							&& (liveId > 0)) {
						ActivityNavigator.startLivePublisher(selfContext, rtmpUrl,
								liveId, livetitle);
					} else {
						LogUtil.showToast(selfContext, "初始化直播间失败");
					}
				}

				finish();
			}
		});
	}

	public void initRep() {
		repBroadcastRoomState();
		repSubmitCreatorData();
		repSubmitLiveStateData();
	}

	public void initReq() {
		reqBroadcastRoomState();

	}

	/**
	 * Asks for the room state of serviceId; the answer is handled as 854.
	 */
	private void reqBroadcastRoomState() {
		InteractionMessageSender
				.sendQuery853(selfContext, serviceId);
	}

	private void repBroadcastRoomState() {
		addMsgProcessor(
				EsbServiceManager.ServiceType.SVC_INTERACTION_PLAT,
				854,
				new ServiceChannelManager.MessageReceiver() {

					@Override
					public void onReceive(Message msg) {

						LogUtil.log(TAG, "OnReceive:854");
						ResponseDao response = ResponseParser.parseRoomUpdate(msg);
						// On an error reply nothing is stored and no panel change is posted, so
						// the layout's default panels stay as they are.
						if (!response.isMsgErr()) {
							PlayRoomDao playRoomDao = response
									.getPlayRoomDao();

							broadcastType = playRoomDao.getRoom_type();
							broadcastState = playRoomDao.getState();
							rtmpUrl = playRoomDao.getPushUrl();

							// liveId and livetitle are only taken for the same states in which the
							// handler shows the again button, which reads them.
							if (broadcastState == 1
									|| broadcastState == 0
									|| broadcastState == 4) {
								liveId = playRoomDao.getLiveID();
								livetitle = playRoomDao.getLiveTitle();
								LogUtil.log(TAG, "rtmpUrl=" + rtmpUrl
										+ ",liveId=" + liveId);
							}

							LogUtil.log(TAG, "broadcastType="
									+ broadcastType + "broadcastState="
									+ broadcastState);
							handler.sendEmptyMessage(0);
						}
					}
				});

	}

	/**
	 * The parameter named type carries the entered text, which is sent both as content and as
	 * title. livetype is the initType value, 1 or 2.
	 */
	private void reqSubmitCreatorData(String type, int livetype) {
		popWindowLoding.show();
		LogUtil.log(TAG, "839content==" + type + "livetype==" + livetype);
		// Kept so the 840 handler can use it as livetitle for the publisher screen.
		title = type;
		InteractionMessageSender
				.sendQuery839(selfContext, serviceId,
						type, title, location,
						path, livetype);
	}

	private void repSubmitCreatorData() {
		addMsgProcessor(
				EsbServiceManager.ServiceType.SVC_INTERACTION_PLAT,
				840,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(Message msg) {
						LogUtil.log(TAG, "OnReceive:840");
						ResponseDao response = ResponseParser
								.parseLiveStreamInfo(msg);
						if (response.isMsgErr()) {
							LogUtil.showToast(selfContext,
									"初始化直播间失败");
							if (popWindowLoding != null) {
								popWindowLoding.dismiss();
							}
							submit_btn.setEnabled(true);
						} else {
							// Read only for the log line below.
							int msgSeqID = msg
									.getUInt32(54);

							// The log text gives the meaning: 0 means the live started, 1 means
							// the broadcaster is banned. Banned shows the again panel with its
							// button hidden and leaves the submit button disabled.
							int state = JsonUtils.parseState(response
									.getExtend());
							LogUtil.log(TAG,
									"state=0是开播成功,1播主被禁播==" + String.valueOf(state));
							if (state == 1) {
								setVisibility(again_linear,
										View.VISIBLE);
								setVisibility(start_linear, View.GONE);
								setVisibility(again_btn, View.GONE);
								hint_play_room.setText("您已被禁播");
								LogUtil.showToast(selfContext,
										"您已被禁播");
								if (popWindowLoding != null) {
									popWindowLoding.dismiss();
								}
							} else {
								LogUtil.log(TAG, "msgSeqID=="
										+ msgSeqID);
								PlayRoomDao playRoomDao = response
										.getPlayRoomDao();
								// For initType 2 the new push URL and live ID must both be valid
								// before 841 is sent. For example, an empty URL or liveId 0 gives
								// the failure toast and re-enables submit.
								if (initType == 2) {
									rtmpUrl = playRoomDao.getPushUrl();
									liveId = playRoomDao.getLiveID();
									livetitle = title;
									LogUtil.log(TAG, "第一次开视频直播rtmpUrl="
											+ rtmpUrl + ",liveId="
											+ liveId);
									if (!AppCommonUtils.isEmptyString(rtmpUrl)
											&& (liveId > 0)) {
										reqSubmitLiveStateData(1);
									} else {
										LogUtil.showToast(
												selfContext,
												"初始化直播间失败");
										if (popWindowLoding != null) {
											popWindowLoding.dismiss();
										}
										submit_btn.setEnabled(true);
									}
								} else if (initType == 1) {
									// initType 1 sends 841 with the liveId last stored by the 854
									// handler.
									reqSubmitLiveStateData(1);
								} else {
									LogUtil.showToast(selfContext,
											"请重试");
									if (popWindowLoding != null) {
										popWindowLoding.dismiss();
									}

									finish();
								}

							}

						}

					}
				});
	}

	/**
	 * This screen only passes 1 here; the reply arrives as 842.
	 */
	public void reqSubmitLiveStateData(int switchInt) {
		LogUtil.log(TAG, "直播状态修改：" + "serviceId：" + serviceId + "liveId" + "="
				+ liveId+" switchInt:"+switchInt);
		InteractionMessageSender
				.sendQuery841(selfContext, liveId, switchInt,
						serviceId);
	}

	public void repSubmitLiveStateData() {
		addMsgProcessor(
				EsbServiceManager.ServiceType.SVC_INTERACTION_PLAT,
				842,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(Message msg) {
						LogUtil.log(TAG, "onReceive842");
						// Dismissed first, so the spinner closes on every outcome of this reply.
						if (popWindowLoding != null) {
							popWindowLoding.dismiss();
						}
						ResponseDao response = ResponseParser
								.parseResultWithTextField(msg);
						if (response.isMsgErr()) {
							LogUtil.showToast(selfContext,
									"初始化直播间失败");
							submit_btn.setEnabled(true);
						} else {
							// Reads field 54 and discards the value.
							msg.getInt32(54);
							int result = response.getResult();
							LogUtil.log(TAG, "开关播返回结果：" + result);
							if (result == 0) {
								// broadcastState still holds the 854 value. In states 2 and 3 the
								// destination follows initType, for example initType 2 opens the
								// publisher with the 840 push URL. In other states it follows
								// broadcastType.
								if (broadcastState == 2
										|| broadcastState == 3) {
									if (initType == 1) {
										ActivityNavigator.startMyPlayRoom(selfContext, serviceId);
									} else if (initType == 2) {
										ActivityNavigator.startLivePublisher(selfContext, rtmpUrl, liveId, livetitle);
									}else {
										LogUtil.showToast(selfContext,
												"初始化直播间失败");
									}

								} else {
									if (broadcastType == 1) {
										ActivityNavigator.startMyPlayRoom(selfContext, serviceId);
									} else if (broadcastType == 2) {
										ActivityNavigator.startLivePublisher(selfContext, rtmpUrl, liveId, livetitle);
									} else if (broadcastType == 3) {

										LogUtil.showToast(selfContext,
												"请去PC端直播");
									} else {
										LogUtil.showToast(selfContext,
												"初始化直播间失败");
									}
								}

								// Reached for every result 0, including the toast-only branches,
								// so the screen always closes after success.
								finish();
							} else {
								LogUtil.showToast(selfContext,
										"初始化直播间失败");
								// A non-zero result keeps the screen open and lets the user submit
								// again.
								submit_btn.setEnabled(true);
							}
						}

					}
				});
	}
}
