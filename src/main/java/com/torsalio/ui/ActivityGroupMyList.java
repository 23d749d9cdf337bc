/*
 * An Android screen that lists the user's groups and either opens a group chat or shares content
 * into a group. onCreate reads an optional ShareParams extra, builds the pull-to-refresh list,
 * registers receivers for group-service codes 40006, 40002 and 40010, then sends the list request,
 * so receivers are in place before any reply arrives. The 40006 reply fills dataList, which the
 * adapter and the click handlers share, and appends groups from the Tencent IM conversation cache.
 * In share mode a tap confirms, stores a local chat message, sends it, and the 40010 reply reports
 * the result and closes the screen.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.GroupDao;
import com.torsalio.dao.MessgeDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.chat.ChatMessageDb;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityListenerRegistry;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.score.ScoreReporter;
import com.torsalio.score.ScoreType;
import com.torsalio.popwindows.DefaultPopup;
import com.torsalio.request.GroupRequest;
import com.torsalio.response.GroupResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.share.ShareParams;
import com.torsalio.widget.PictureView;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.ext.group.TIMGroupAssistant;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.message.TIMManagerExt;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityGroupMyList extends BaseActivity implements
		FinishCallback {
	private static final String TAG = ActivityGroupMyList.class.getSimpleName();
	private BaseActivity selfContext = this;
	/**
	 * Paging index taken from the last list reply; a value of 0 makes the next reply replace
	 * dataList instead of appending to it.
	 */
	private int currentIndex = 0;
	private int pageCount = 15;
	ArrayList<GroupDao> dataList = new ArrayList<GroupDao>();
	private PullToRefreshListView pull_view;
	DataAdapter dataAdapter;
	private ImageLoader picassoUtil;
	private int userID;
	private MessgeDao mMessgeDao;
	/**
	 * Non-null only when the screen was started through launch with share parameters; it switches
	 * row taps from opening a chat to sharing.
	 */
	private ShareParams shareConfig;
	/**
	 * Created by each share and dismissed by the 40010 receiver.
	 */
	private ProgressDialog mProgressDialog;


	/**
	 * The extra is keyed by the ShareParams simple class name, the same key getResult reads back.
	 */
	public static void launch(Activity activity , ShareParams config) {
		Intent intent = new Intent(activity, ActivityGroupMyList.class);
		intent.putExtra(ShareParams.class.getSimpleName(), config);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getResult();
		initActionBar();
		initView();
		initListener();
		initRep();
		initReq();
	}

	private void getResult() {
		shareConfig = ((ShareParams) getIntent().getSerializableExtra(
				ShareParams.class.getSimpleName()));
	}

	public void initActionBar() {
		super.setShowActionBarButton(1);
	}

	public void initView() {
		super.setTitle(R.string.my_group);
		picassoUtil = new ImageLoader(selfContext, this);
		pull_view = (PullToRefreshListView) findViewById(R.id.pull_view);
		dataAdapter = new DataAdapter();
		pull_view.setAdapter(dataAdapter);
	}

	public void initListener() {
		pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The pull-to-refresh list puts its header in the first row, so click positions
				// are one past the dataList index; tapping the first group gives position 1 and
				// index 0.
				final int finalPosition = position - 1;
				if (shareConfig != null) {
					DefaultPopup popup = new DefaultPopup(selfContext, "提示",
							"是否分享到该群");
					popup.setConfirmListener(new FinishCallback() {

						@Override
						public void onFinish(Object data) {
							shareToChatGroup(finalPosition);
						}
					});
					popup.show();
				} else {
					GroupDao dao = dataList
							.get(finalPosition);
					ActivityNavigator.startGroupChat(selfContext,
							dao.getGroupId(), 208, dao.getGroupId(), "", "");
				}

			}
		});

		// 为listView设置OnRefreshListener
		pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Resetting to 0 makes the next 40006 reply clear dataList before adding groups,
				// so a pull-down shows a fresh list.
				currentIndex = 0;
				reqGroupList();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}

		});
	}

	/**
	 * The share path builds one JSON payload and saves it locally as a chat message with type 208
	 * and subtype 208010. It then sends the payload with the new local row id, so the send result
	 * can be matched back to that row. mMessgeDao is kept in a field so the 40010 receiver can
	 * pass it to listeners on success.
	 */
	private void shareToChatGroup(final int position) {
		GroupDao dao = dataList
				.get(position);

		if (shareConfig == null) {
			if (position >= 0 && position < dataList.size()) {
				ActivityNavigator.startGroupChat(selfContext,
						dao.getGroupId(), 208, dao.getGroupId(), "", "");
			}
		} else {

			// ContentJson
			String json;
			int type = AppCommonUtils.toServiceType(shareConfig.getShareType());
			JSONObject object = new JSONObject();
			// A JSONException is only printed, so the payload then holds whatever keys were put
			// before the failure.
			try {
				object.put("title", shareConfig.getTitle());
				object.put("content", shareConfig.getContent());
				object.put("url", shareConfig.getUrl());
				object.put("imagePath", shareConfig.getImagePath());
				object.put("type", type);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			json = object.toString();

			String pubName = App.getApp().getUserHelper().getUserInfoDao().getNick();
			String pubIcon = App.getApp().getUserHelper().getUserInfoDao().getIconUrl();
			mMessgeDao = new MessgeDao();
			mMessgeDao.setContentJson(json);
			mMessgeDao.setObjId(dao.getGroupId());
			mMessgeDao.setChatId(dao.getGroupId());
			mMessgeDao.setChatName(dao.getGroupNick());
			mMessgeDao.setChatIcon("");


			mMessgeDao.setMsgType(208);
			mMessgeDao.setMsgSubType(208010);
			mMessgeDao.setPublisher(pubName);
			mMessgeDao.setPublisherIcon(pubIcon);
			mMessgeDao.setPublishID(App.getApp().getUserHelper().getUserInfoDao().getUserId());
			mMessgeDao.setReadState(0);
			long time = Long.parseLong(DateTimeUtils.getCurrentTimeDigits());
			mMessgeDao.setMsgTime(time);
			mMessgeDao.setSessId(dao.getGroupId());
			// Each database call gets its own copy from getMsgDao, so the insert and the
			// last-message update never share one object.
			int chatMsgId = ChatMessageDb.getInstance().insertChatMsgReturnId(
					getMsgDao(mMessgeDao));
			// 保存会话
			ChatMessageDb.getInstance().updateLastMsgContent(getMsgDao(mMessgeDao));

			// 发送消息

			int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
			GroupRequest.sendGroupMessage(mSelfActivity, chatMsgId, userId,
					dao.getGroupId(), 2, 10, json);

			mProgressDialog = new ProgressDialog(mSelfActivity);
			mProgressDialog.setMessage("分享中...");
			mProgressDialog.show();
		}
	}

	/**
	 * Copies every message field into a new object and always sets the message id to -10, whatever
	 * the source's id is.
	 */
	public MessgeDao getMsgDao(MessgeDao dao) {
		MessgeDao dao1 = new MessgeDao();
		dao1.setContentJson(dao.getContentJson());
		dao1.setObjId(dao.getObjId());
		dao1.setChatId(dao.getChatId());
		dao1.setChatName(dao.getChatName());
		dao1.setChatIcon(dao.getChatIcon());
		dao1.setMsgType(dao.getMsgType());
		dao1.setMsgSubType(dao.getMsgSubType());
		dao1.setPublisher(dao.getPublisher());
		dao1.setPublisherIcon(dao.getPublisherIcon());
		dao1.setPublishID(dao.getPublishID());
		dao1.setReadState(dao.getReadState());
		dao1.setMsgTime(dao.getMsgTime());
		dao1.setSessId(dao.getSessId());
		dao1.setMsgID(-10);
		return dao1;
	}

	/**
	 * Recreates the adapter only if it is missing, then redraws the rows from dataList.
	 */
	public void notifyData() {
		if (dataAdapter == null) {
			dataAdapter = new DataAdapter();
			pull_view.setAdapter(dataAdapter);
		}
		dataAdapter.notifyDataSetChanged();
	}

	public void initRep() {

		repMyGroupList();
		repGroupJoinAndOut();
		repGroupSendMessage();
	}

	public void repGroupSendMessage() {
		// Send-result receiver. It dismisses the progress dialog, and on error code 0 first resets
		// the local message id for the returned sequence id. It then writes the chat message id
		// parsed from the reply's extend JSON onto that sequence id. Only if that update succeeds
		// does it toast success, notify registered listeners and submit a share score. Every other
		// outcome, including codes 2 and above, toasts failure, and the screen finishes in every
		// case.
		mSelfActivity.addMsgProcessor(EsbServiceManager.ServiceType.SVC_GROUP, 40010,
				new ServiceChannelManager.MessageReceiver() {

					@Override
					public void onReceive(Message message) {
						LogUtil.log(TAG, "OnReceive40010");
						ResponseDao resDao = GroupResponseParser
								.parsePptSendResult(message);
						int errCode = resDao.getErrorCode();

						int pptMsgSeqId = resDao.getMsgSeqId();
						LogUtil.log(TAG, "PPT 当前msgSeqId：" + pptMsgSeqId);
						MessgeDao dao = JsonUtils.parseCancelMsg(resDao
								.getExtend());

						LogUtil.log(TAG, "errCode:" + errCode);
						mProgressDialog.dismiss();
						if (errCode == 0) {
							// 重置msgId
							ChatMessageDb.getInstance().resetMsgId(pptMsgSeqId);
							int chatMsgId = dao.getMsgID();
							LogUtil.log(TAG, "PPT 当前chatmsgId："
									+ chatMsgId);
							if (ChatMessageDb.getInstance()
									.updateChatMsgId(pptMsgSeqId, chatMsgId)) {
								LogUtil.showToast(
										selfContext, "分享成功");
								ActivityListenerRegistry.getInstance()
										.notifyFinish(mMessgeDao);

								// 分享成功之后，上报分数
								ScoreReporter scoreHelpter = new ScoreReporter(
										selfContext);
								scoreHelpter.setType(ScoreType.SHARE);
								scoreHelpter.submit();

							} else {
								LogUtil.showToast(
										selfContext, "分享失败");

							}
						} else if (errCode == 2) {
							LogUtil.showToast(selfContext,
									"分享失败");
						} else {
							LogUtil.showToast(selfContext,
									"分享失败");
						}

						mSelfActivity.finish();
					}
				});
	}

	public void repGroupJoinAndOut() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_GROUP, 40002, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(Message message) {
				LogUtil.log(TAG, "OnReceive40002");
				// Ends the refresh spinner before parsing, so it stops whether the reply is an
				// error or not.
				pull_view.onRefreshComplete();

				ResponseDao respDao = GroupResponseParser
						.parseUserGroupIds(message);
				if (respDao.isMsgErr()) {
					LogUtil.showToast(selfContext,
							"err ：" + respDao.getErrorMessage());
				} else {
					LogUtil.showToast(selfContext,
							getString(R.string.submit_succeed));
					notifyData();
				}
			}
		});
	}

	public void repMyGroupList() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_GROUP, 40006, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(Message message) {
				LogUtil.log(TAG, "OnReceive40006");
				// Ends the refresh spinner for every reply. The loading indicator is hidden only
				// when the reply has no error.
				pull_view.onRefreshComplete();
				ResponseDao resp = GroupResponseParser
						.parseGroupListWithSeqId(message);

				if (!resp.isMsgErr()) {
					hindLoding();

					int curIndex = resp.getCurrentIndex();
					resp.getTotalCount();
					// Reads the old index before overwriting it. A first load or a pull-down
					// (index 0) clears the list, and later replies append.
					if (currentIndex == 0) {
						dataList.clear();
					}
					currentIndex = curIndex;
					dataList.addAll(resp.getGroupList());
					LogUtil.log(TAG, "我的群组：" + dataList.size());
					// The IM groups are added after the server groups on every successful reply,
					// so they always follow the server rows in the list.
					initTimData();
					notifyData();
				}
			}
		});
	}

	/**
	 * Collects the peer ids of Group conversations, skipping System ones, and reads their cached
	 * group info. Each group becomes a GroupDao flagged as an IM group, with the string id kept as
	 * peer and a parsed numeric id. The member count is read as a long and narrowed to int.
	 */
	private void initTimData() {
		List<TIMConversation> convList = TIMManagerExt.getInstance()
				.getConversationList();
		ArrayList<String> ids = new ArrayList<String>();
		for (TIMConversation conv : convList) {
			if (conv.getType() == TIMConversationType.System) {
				continue;
			}
			if (conv.getType() == TIMConversationType.Group) {
				ids.add(conv.getPeer());
			}

		}
		List<TIMGroupCacheInfo> infos = TIMGroupAssistant.getInstance()
				.getGroups(ids);
		for (int i = 0; i < infos.size(); i++) {
			TIMGroupCacheInfo info = infos.get(i);
			GroupDao dao = new GroupDao();
			String groupNick = info.getGroupInfo().getGroupName();
			String groupAdress = info.getGroupInfo().getFaceUrl();
			long groupMemberCount = info.getGroupInfo().getMemberNum();
			dao.setGroupNick(groupNick);
			dao.setGroupMemberCount((int) groupMemberCount);
			dao.setGroupAdress(groupAdress);
			// The IM group's id is the group's id on the server, so a tap or a share reaches that group.
			dao.setTim(true);
			dao.setPeer(info.getGroupInfo().getGroupId());
			dao.setGroupId(AppCommonUtils.parseIntSafe(info.getGroupInfo().getGroupId()));
			dataList.add(dao);
		}
	}

	public void initReq() {
		// The loading indicator shown here is hidden by the first error-free 40006 reply.
		showLoding();
		reqGroupList();
	}

	public void reqGroupList() {
		int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		// All arguments are fixed, so every call asks for the same slice of groups, whatever
		// currentIndex holds.
		GroupRequest.sendGroupSetting(selfContext, userId, 1, 0, 0, 30, 1);
	}

	/**
	 * Adds five sample rows and redraws the list.
	 */
	public void testData() {
		for (int i = 0; i < 5; i++) {
			GroupDao dao = new GroupDao();
			dao.setGroupNick("大乐透" + i);
			dao.setGroupMemberCount(150);
			dao.setGroupOwner("赵四" + i);
			dataList.add(dao);
		}
		dataAdapter.notifyDataSetChanged();
	}

	/**
	 * Caches one row's views in the row's tag so recycled rows skip findViewById.
	 */
	public final class HotListHolder {
		TextView tv_nick;
		TextView tv_group_owner;
		TextView tv_member_count;
		PictureView face_img;

	}

	class DataAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the GroupDao; callers read dataList
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			HotListHolder holder = null;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) ActivityGroupMyList.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.item_group_my_list, null);
				holder = new HotListHolder();
				holder.tv_nick = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_group_owner = (TextView) convertView
						.findViewById(R.id.tv_group_owner);
				holder.tv_member_count = (TextView) convertView
						.findViewById(R.id.tv_member_count);
				holder.face_img = (PictureView) convertView
						.findViewById(R.id.face_img);
				convertView.setTag(holder);
			} else {
				holder = (HotListHolder) convertView.getTag();
			}
			GroupDao groupDao = dataList.get(position);

			holder.tv_nick.setText(groupDao.getGroupNick() + "");
			String GroupOwnerString = groupDao.getGroupOwner();
			// A recycled row may carry the previous group's visibility, so both branches set the
			// owner view's visibility explicitly.
			if (AppCommonUtils.isEmptyString(GroupOwnerString)) {
				AppCommonUtils.hideView(holder.tv_group_owner);
			} else {
				AppCommonUtils.showView(holder.tv_group_owner);
				holder.tv_group_owner.setText(GroupOwnerString);
			}
			holder.tv_member_count.setText("群成员："
					+ groupDao.getGroupMemberCount());
			// The face path is built from the group's stored address, and the default face is
			// shown while it loads or when it is missing.
			String path = AppCommonUtils.buildFaceImagePath(groupDao.getGroupAdress(), 0);
			picassoUtil.loadImageWithPlaceholder(path,
					R.drawable.face_default, 3, holder.face_img);


			return convertView;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the one right after onCreate, so the first display sends
		// the list request twice.
		this.reqGroupList();
	}

	@Override
	public void onFinish(Object data) {
		notifyData();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_group_my_list);

	}

}
