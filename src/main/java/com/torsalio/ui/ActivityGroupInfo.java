/*
 * Shows one chat group's details and lets the current user leave the group, clear its chat history
 * and toggle no-disturb. onCreate reads the group id from the intent, binds views and listeners,
 * and registers receivers for three group-service reply codes before it sends the group-settings
 * request, so the 40006 reply has a receiver when it arrives. Leaving and clearing history each
 * delete local messages on a worker thread and report back through mHandler. mHandler sets the
 * activity result: 1001 after leaving, which also closes the screen, and 1002 after clearing.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.dao.GroupDao;
import com.torsalio.dao.MessgeDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.chat.ChatMessageDb;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.GroupRequest;
import com.torsalio.response.GroupResponseParser;
import com.torsalio.popwindows.DefaultPopup;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.PictureView;
import com.torsalio.widget.SwitchView;

import java.util.ArrayList;

public class ActivityGroupInfo extends BaseActivity implements FinishCallback {

	private static final String TAG = ActivityGroupInfo.class.getSimpleName();
	private ImageLoader picassoUtil;
	private PictureView pv_group_icon;
	private TextView tv_group_name;
	private TextView tv_group_count;
	private TextView tv_group_owner_info;
	private Button btn_commit;
	/**
	 * Holds this activity so the anonymous listeners and the handler can use it as a context and
	 * call setResult and finish on it.
	 */
	private BaseActivity selfContext;
	/**
	 * Starts at -1 until getResult runs; a missing intent extra becomes 0 there, which fails the
	 * greater-than-zero check.
	 */
	private int groupId = -1;
	private int msgType = -1;
	private int isJoin = -1;
	/**
	 * Taken from the group reply in setGroupData and sent with the leave request; it stays -1
	 * until setGroupData has run.
	 */
	private int groupType=-1;
	private RotatingLoadingPopup popWindowLoding;
	private TextView tv_teacher_name;
	private RelativeLayout rl_clean_his;
	private RelativeLayout relative_group_owner;
	private SwitchView switch_no_disturb;
	private RelativeLayout relative_teacher_name;

	/**
	 * What-codes for mHandler: 1 follows the full session delete after leaving, and 2 follows
	 * clearing the message content.
	 */
	private final int MSG_QUERY_FINISH = 1;
	private final int CLEARN_AND_UPDATA_FINISH = 2;
	private int userID;

	public ActivityGroupInfo() {
		selfContext = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come first, because it sets groupId and msgType, which the requests and the delete
		// threads read.
		getResult();

		initActionBar();

		initView();

		// initListener dereferences the views that initView looks up, so the two must run in this
		// order.
		initListener();

		// Receivers are registered before initReq sends anything, so no reply can arrive
		// unhandled.
		initRep();

		initReq();

	}

	public void getResult() {
		groupId = getIntent().getIntExtra("BUNDLE_GROUP_ID", 0);
		msgType = getIntent().getIntExtra("BUNDLE_GROUP_MSG_TYPE", 0);
		LogUtil.log(TAG, "当前groupId：" + groupId + "  msgType" + msgType);
		// Example: an intent without BUNDLE_GROUP_ID yields 0 here, so a toast is shown and
		// finish() is requested.
		if (groupId <= 0) {
			LogUtil.showToast(selfContext, getString(R.string.init_fail) + "groupId异常");
			this.finish();
		}
		addStatisMap("groupId", groupId);
		addStatisMap("msgType", msgType);
	}

	public void initActionBar() {
		setShowActionBarButton(1);
	}

	public void initView() {
		// Passes this activity as the second argument; the activity implements FinishCallback, and
		// its onFinish reloads the group icon.
		picassoUtil = new ImageLoader(selfContext, this);
		tv_group_name = (TextView) findViewById(R.id.tv_group_name);
		tv_group_count = (TextView) findViewById(R.id.tv_group_count);
		tv_group_owner_info = (TextView) findViewById(R.id.tv_group_owner_info);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		pv_group_icon = (PictureView) findViewById(R.id.pv_group_icon);
		tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
		switch_no_disturb = (SwitchView)findViewById(R.id.switch_no_disturb);
		relative_teacher_name = (RelativeLayout)findViewById(R.id.relative_teacher_name);
		relative_group_owner = (RelativeLayout)findViewById(R.id.relative_group_owner);
		rl_clean_his = (RelativeLayout) findViewById(R.id.rl_clean_his);
	}

	public void initListener() {
		// Leaving takes two steps: confirming sends the request, and the local cleanup starts only
		// when the 40002 reply succeeds.
		btn_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DefaultPopup defaultPop = new DefaultPopup(selfContext,"消息提示","确认退出？");
				defaultPop.setConfirmListener(new FinishCallback() {

					@Override
					public void onFinish(Object result) {
						reqGroupJoinAndOut();

					}
				});
				defaultPop.show();
			}
		});
		// After confirmation the content delete runs off the main thread, and completion comes
		// back as CLEARN_AND_UPDATA_FINISH.
		rl_clean_his.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DefaultPopup defaultPop = new DefaultPopup(selfContext,"提示","确认删除？");
				defaultPop.setConfirmListener(new FinishCallback() {
					
					@Override
					public void onFinish(Object result) {
						deleteMsgContentAndUpDataMsgBox deleteMsg = new deleteMsgContentAndUpDataMsgBox();
						deleteMsg.start();
					}
				});
				defaultPop.show();
				
			}
		});
		// Each toggle updates the switch and sends the new flag straight away; repNoDisturb
		// handles the server's answer.
		switch_no_disturb.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			
			@Override
			public void toggleToOn() {
				setSoundState(true);
			}

			@Override
			public void toggleToOff() {
				setSoundState(false);
			}
		});
	}
	/**
	 * Maps the switch state to a flag, true to 1 and false to 0, and sends it with the fixed value
	 * 2 for this group.
	 */
	public void reqDisturb(boolean isOn) {
		int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		int setFlag = isOn ? 1 : 0;
		GroupRequest.sendGroupMember(selfContext, userId, 2, groupId,
				setFlag);
	}
	/**
	 * Sets the switch explicitly before sending, so the displayed state matches the value in the
	 * request.
	 */
	public void setSoundState(boolean isOn) {
		switch_no_disturb.setState(isOn);
		reqDisturb(isOn);
	}

	/**
	 * Worker thread for clearing history: it deletes content for the session keyed by groupId and
	 * msgType, then posts code 2 so the toast and result are handled on the handler's thread.
	 */
	class deleteMsgContentAndUpDataMsgBox extends Thread {
		@Override
		public void run() {
			MessgeDao md = new MessgeDao();
			md.setMsgType(msgType);
			md.setObjId(groupId);
			// The group id serves as both the object id and the session id of the lookup record.
			md.setSessId(groupId);

			ChatMessageDb.getInstance().deleteBySessionContent(md);
			sendHandlerMsg(CLEARN_AND_UPDATA_FINISH);

		}
	}

	/**
	 * Worker thread used after a successful leave: it calls deleteBySession on the same key, then
	 * posts code 1, which closes the screen.
	 */
	class DeleteMsgAndContentDBThread extends Thread {
		@Override
		public void run() {
			MessgeDao md = new MessgeDao();
			md.setMsgType(msgType);
			md.setObjId(groupId);
			md.setSessId(groupId);

			ChatMessageDb.getInstance().deleteBySession(md);
			sendHandlerMsg(MSG_QUERY_FINISH);
		}
	}

	/**
	 * Reloads the icon from facePath with the default face as placeholder; facePath holds a built
	 * path only after setGroupData has run.
	 */
	@Override
	public void onFinish(Object result) {
		picassoUtil.loadImageWithPlaceholder(facePath, R.drawable.face_default,
				3, pv_group_icon);
	}

	private String facePath = "";
	/**
	 * The no-argument Handler constructor binds it to the Looper of the thread constructing the
	 * activity, so messages from the worker threads are handled there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Leave finished: dismisses the loading popup if one was shown, returns 1001 to the
			// caller and closes.
			case MSG_QUERY_FINISH: {
				if (popWindowLoding != null) {
					popWindowLoding.dismiss();
				}
				selfContext.setResult(1001);
				selfContext.finish();
				break;
			}
			// History cleared: returns 1002 but keeps the screen open, so the caller receives it
			// only when the screen later closes.
			case CLEARN_AND_UPDATA_FINISH: {
				LogUtil.toast(selfContext, getString(R.string.submit_succeed));
				selfContext.setResult(1002);
				break;
			}
			}

		}
	};

	/**
	 * Called from the worker threads; builds a Message carrying only the what code and hands it to
	 * mHandler.
	 */
	public void sendHandlerMsg(int msgWhat) {
		Message msg = new Message();
		msg.what = msgWhat;
		mHandler.sendMessage(msg);
	}

	/**
	 * Sends the join request with flag 1 and the groupType learned from the group reply; the
	 * answer arrives as code 40002.
	 */
	public void reqGroupJoinAndOut() {
		int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		int setFlag = 1;
		GroupRequest.sendGroupJoin(selfContext, userId, setFlag, groupType,
				groupId);
	}

	/**
	 * Registers the three receivers, each keyed by the group service and one reply code.
	 */
	public void initRep() {
		repGroupInfo();
		repGroupJoinAndOut();
		repNoDisturb();

	}

	private void repNoDisturb() {
		addMsgProcessor(ServiceType.SVC_GROUP,
				40014, new MessageReceiver() {

					@Override
					public void onReceive(com.torsalio.esb.Message msg) {
						LogUtil.log(TAG , "OnReceive40014");
						ResponseDao dao = GroupResponseParser.parseResultReason(msg);
						// A parse error shows the error text; otherwise only result 0 produces a
						// message, and other results are ignored.
						if (dao.isMsgErr()) {
							LogUtil.showToast(selfContext, "err ："
									+ dao.getErrorMessage());
						} else {
							int result = dao.getResult();
							dao.getReason();
							switch (result) {
							case 0:
								LogUtil.showMessage("设置成功");
								break;
							default:
								break;
							}
						}

					}
				});
	}

	public void repGroupJoinAndOut() {
		addMsgProcessor(ServiceType.SVC_GROUP,
				40002, new MessageReceiver() {

					@Override
					public void onReceive(com.torsalio.esb.Message msg) {
						LogUtil.log(TAG , "OnReceive40002");
						ResponseDao dao = GroupResponseParser
								.parseUserGroupIds(msg);
						// On success the loading popup stays up until MSG_QUERY_FINISH from the
						// delete thread dismisses it.
						if (dao.isMsgErr()) {
							LogUtil.showToast(selfContext, "err ："
									+ dao.getErrorMessage());
						} else {
							LogUtil.showToast(selfContext,
									getString(R.string.submit_succeed));
							popWindowLoding = new RotatingLoadingPopup(
									selfContext);
							popWindowLoding.show();

							 DeleteMsgAndContentDBThread deleteMsgBoxAndSession = new DeleteMsgAndContentDBThread();
							 deleteMsgBoxAndSession.start();

						}

					}
				});
	}

	public void repGroupInfo() {
		addMsgProcessor(ServiceType.SVC_GROUP,
				40006, new MessageReceiver() {
					@Override
					public void onReceive(com.torsalio.esb.Message msg) {
						LogUtil.log(TAG , "OnReceive40006");
						ResponseDao dao = GroupResponseParser
								.parseGroupListWithSeqId(msg);
						// The leave button is enabled only for a reply that parsed without error;
						// only the first group in the list is shown, and an empty list leaves the
						// views unchanged.
						if (dao.isMsgErr()) {
							btn_commit.setEnabled(false);
						} else {
							btn_commit.setEnabled(true);

							ArrayList<GroupDao> list = dao.getGroupList();
							if (list.size() > 0) {
								setGroupData(list.get(0));
							}
						}

					}
				});
	}

	/**
	 * Fills the views from one group record and records groupType and isJoin; a null record is
	 * ignored.
	 */
	public void setGroupData(GroupDao dao) {
		if (dao != null) {
			groupType = dao.getGroupType();
			setTitle("群信息");

			tv_group_name.setText(dao.getGroupNick());
			tv_group_count.setText("群人数：" + dao.getGroupMemberCount());

			// Builds the icon path from the group's address field and keeps it in facePath so that
			// onFinish can reuse it.
			facePath = AppCommonUtils.buildFaceImagePath(dao.getGroupAdress(),
					0);
			
			picassoUtil.loadImageWithPlaceholder(facePath,
					R.drawable.face_default, 3,
					pv_group_icon);

			// The owner and owner-info rows are hidden when their text is empty and shown
			// otherwise.
			if (AppCommonUtils.isEmptyString(dao.getGroupOwner())) {
				relative_teacher_name.setVisibility(View.GONE);
			} else {
				relative_teacher_name.setVisibility(View.VISIBLE);
				tv_teacher_name.setText(dao.getGroupOwner());
			}
			if (AppCommonUtils.isEmptyString(dao.getGroupOwnerInfo())) {
				relative_group_owner.setVisibility(View.GONE);
			} else {
				relative_group_owner.setVisibility(View.VISIBLE);
				tv_group_owner_info.setText("" + dao.getGroupOwnerInfo());
			}
			isJoin = dao.getIsJoin();
			
			
			int nodisturb = JsonUtils.parseNoDisturb(dao.getExtend());
			LogUtil.log(TAG, "PPT 免打扰："+nodisturb);
			boolean isOn = false;
			// Any non-zero value turns the switch on: 0 gives off, and 1 or 2 gives on.
			if (nodisturb != 0) {
				isOn = true;
			}
			switch_no_disturb.setState(isOn);
		}
	}

	public void initReq() {
		initReqGroupInfo();

	}

	/**
	 * Requests this group's settings for the current user; the constant arguments are passed as
	 * they stand, and the reply comes back as code 40006.
	 */
	private void initReqGroupInfo() {
		int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		GroupRequest.sendGroupSetting(selfContext, userId, 1, groupId, 0, 10,
				1);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_group_info);

	}

}
