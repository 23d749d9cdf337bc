/*
 * Shows a vertical list of conversations so the user can share the ShareParams passed to launch
 * into one of them. onCreate reads the params, builds the RecyclerView over dataList, creates a
 * ConversationPresenter that fills rows through reFreshList, and registers a handler for group
 * service code 40010; onResume sends the group-list request each time. Tapping a row with params
 * present opens a confirmation popup. Confirming either sends through the presenter when the row
 * carries a TIMConversation, or stores a local MessgeDao in ChatMessageDb and sends it with
 * GroupRequest, leaving the 40010 handler to close the flow. Both paths share the mProgressDialog
 * and mMessgeDao fields.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsalio.adapter.MessageAdapter;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.callback.ImMessageListener;
import com.torsalio.dao.MessgeDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.chat.ChatMessageDb;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.mvp.contract.MessageSender;
import com.torsalio.mvp.presenter.ConversationPresenter;
import com.torsalio.mvp.view.ConversationListView;
import com.torsalio.navigation.ActivityListenerRegistry;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.score.ScoreReporter;
import com.torsalio.score.ScoreType;
import com.torsalio.popwindows.PhoneNumberPop;
import com.torsalio.request.GroupRequest;
import com.torsalio.response.GroupResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.share.ShareParams;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//分享到聊天框
public class ActivityGroupMyListTIM extends BaseNormalActivity implements ConversationListView {
    private static final String TAG = ActivityGroupMyListTIM.class.getSimpleName();
    /**
     * The activity itself, typed as BaseActivity; anonymous listeners and the decoration use it as
     * the Context for toasts, the popup and resources, and call finish on it.
     */
    private BaseActivity selfContext = this;

    private RecyclerView recyclerView;
    /**
     * The same list instance is handed to the adapter, so click positions index straight into it;
     * any change must be followed by an adapter notify.
     */
    private ArrayList<MessgeDao> dataList = new ArrayList<>();
    private MessageAdapter groupMyListAdapter;         //群列表适配器
    private MessageSender groupMyListTIMPresenter;
    private ImageLoader picassoUtil;
    private int userID;

    private int currentIndex = 0;
    private int pageCount = 15;

    /**
     * Stores the params under ShareParams' simple class name; getResult reads the same key, so the
     * two must stay in step.
     */
    public static void launch(Activity context, ShareParams shareParams) {
        Intent intent = new Intent(context, ActivityGroupMyListTIM.class);
        intent.putExtra(ShareParams.class.getSimpleName(), shareParams);
        context.startActivity(intent);
    }

    //分享参数
    private ShareParams shareConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getResult();
        initActionBar();
        initView();
        initData();
        initListener();
        // Registers the 40010 reply handler during onCreate, before any send from a click can
        // happen.
        initRep();
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_group_my_list_tim;
    }

    private void getResult() {
        shareConfig = (ShareParams) getIntent().getSerializableExtra(ShareParams.class.getSimpleName());
    }

    public void initActionBar() {
        setTitleText(getString(R.string.share_choose_title));
    }

    public void initView() {
        recyclerView = (RecyclerView) findView(R.id.activity_group_my_list_recyclerview);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(selfContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);   //RecyclerView的显示方式（纵向或横向）
        recyclerView.setLayoutManager(mLinearLayoutManager);
        groupMyListAdapter = new MessageAdapter(selfContext, R.layout.item_group_my_list_tim, dataList);
        recyclerView.addItemDecoration(new DividerItemDecoration());
        recyclerView.setAdapter(groupMyListAdapter);
    }

    private void initData() {
        // Passing this as the ConversationListView lets the presenter push rows back through
        // reFreshList.
        groupMyListTIMPresenter = new ConversationPresenter(this);
    }

    public void initListener() {
        groupMyListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Without share params a tap is ignored, so no popup appears.
                if (shareConfig != null) {
                    final PhoneNumberPop pop = new PhoneNumberPop(selfContext, "是否分享到该会话？", "提示");
                    pop.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position captured at tap time is read again only when the user
                            // confirms, so it relies on dataList being unchanged in between.
                            TIMConversation conversation = dataList.get(position).getConversation();
                            // Overwrites the shared dialog field; shareToChatGroup checks this
                            // dialog and skips creating a second one while it is showing.
                            mProgressDialog = new ProgressDialog(mSelfActivity);
                            mProgressDialog.setMessage("分享中...");
                            mProgressDialog.show();
                            //该会话已存在
                            if (null != conversation) {
                                // Success and error both dismiss the dialog and finish the screen;
                                // only success adds a toast-confirmed SHARE score report.
                                groupMyListTIMPresenter.send(shareConfig, dataList.get(position), new ImMessageListener() {
                                    @Override
                                    public void onSuccess(TIMMessage timMessage) {
                                        LogUtil.showToast(selfContext, "分享成功");
                                        ScoreReporter scoreReporter = new ScoreReporter(selfContext);
                                        scoreReporter.setType(ScoreType.SHARE);
                                        scoreReporter.submit();
                                        mProgressDialog.dismiss();
                                        selfContext.finish();
                                    }

                                    @Override
                                    public void onError(int errCode, String errMsg) {
                                        mProgressDialog.dismiss();
                                        LogUtil.showToast(selfContext, "分享失败");
                                        selfContext.finish();
                                    }
                                });
                            } else {
                                // 该会话不存在
                                shareToChatGroup(position);
                            }
                        }
                    });
                    pop.show();
                }
            }
        });
    }

    // 该聊天室不存在
    private void shareToChatGroup(int position) {
        MessgeDao groupDao = dataList.get(position);
        // The share type is converted to a service type and stored in the JSON as "type".
        int type = AppCommonUtils.toServiceType(shareConfig.getShareType());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", shareConfig.getTitle());
            jsonObject.put("content", shareConfig.getContent());
            jsonObject.put("url", shareConfig.getUrl());
            jsonObject.put("imagePath", shareConfig.getImagePath());
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String strContent = jsonObject.toString();

        String publicName = App.getApp().getUserHelper().getUserInfoDao().getNick();//发布者名称
        String publicIcon = App.getApp().getUserHelper().getUserInfoDao().getIconUrl();//发布者头像Url
        // Kept in a field so the 40010 handler can later pass this same message to
        // ActivityListenerRegistry.
        mMessgeDao = new MessgeDao();
        mMessgeDao.setContentJson(strContent);    //待发送文字消息的Json
        mMessgeDao.setObjId(groupDao.getObjId());
        mMessgeDao.setChatId(groupDao.getObjId());
        mMessgeDao.setChatName(groupDao.getChatName());
        mMessgeDao.setChatIcon("");
        mMessgeDao.setMsgType(groupDao.getMsgType());
        // Derives the subtype from the row's type, e.g. msgType 207 gives 207 * 1000 + 10 =
        // 207010.
        mMessgeDao.setMsgSubType(groupDao.getMsgType() * 1000 + 10);
        mMessgeDao.setPublisher(publicName);       //发布者名称
        mMessgeDao.setPublisherIcon(publicIcon);
        mMessgeDao.setPublishID(App.getApp().getUserHelper().getUserInfoDao().getUserId());
        mMessgeDao.setReadState(0);
        long time = Long.parseLong(DateTimeUtils.getCurrentTimeDigits());
        mMessgeDao.setMsgTime(time);
        mMessgeDao.setSessId(groupDao.getSessId());
        // 存入本地数据库
        int sendMsgId = ChatMessageDb.getInstance().insertChatMsgReturnId(getMsgDao(mMessgeDao));

        // 将此待发送信息存入内存缓存，待发送成功后再清理
        ChatMessageDb.getInstance().updateLastMsgContent(getMsgDao(mMessgeDao));

        int sendId = App.getApp().getUserHelper().getUserInfoDao().getUserId();  //发送者ID
        long  receiveID;
        int type2;
        // For type 207 the request uses mode 1 and the session id as receiver; any other type uses
        // mode 2 and objId. E.g. a row with msgType 207 and sessId 55 sends to 55.
        if (groupDao.getMsgType() == 207) {//群聊
            type2 = 1;
            receiveID = groupDao.getSessId();
        } else {
            receiveID = groupDao.getObjId();
            type2 = 2;
        }
        GroupRequest.sendGroupMessage(mSelfActivity, sendMsgId, sendId, receiveID,
                type2, 10, strContent);

        // Normally the click path has already shown the dialog; this creates one only if it is
        // missing or hidden.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = new ProgressDialog(mSelfActivity);
            mProgressDialog.setMessage("分享中...");
            mProgressDialog.show();
        }
    }

    /**
     * Copies every listed field into a fresh MessgeDao and marks it with the reserved pending id
     * -10, leaving the argument untouched; each call yields a new object.
     */
    public MessgeDao getMsgDao(MessgeDao msgDao) {
        MessgeDao sendDao = new MessgeDao();

        sendDao.setContentJson(msgDao.getContentJson());
        sendDao.setObjId(msgDao.getObjId());
        sendDao.setChatId(msgDao.getChatId());
        sendDao.setChatName(msgDao.getChatName());
        sendDao.setChatIcon(msgDao.getChatIcon());
        sendDao.setMsgType(msgDao.getMsgType());
        sendDao.setMsgSubType(msgDao.getMsgSubType());
        sendDao.setPublisher(msgDao.getPublisher());
        sendDao.setPublisherIcon(msgDao.getPublisherIcon());
        sendDao.setPublishID(msgDao.getPublishID());
        sendDao.setReadState(msgDao.getReadState());
        sendDao.setMsgTime(msgDao.getMsgTime());
        sendDao.setSessId(msgDao.getSessId());
        sendDao.setMsgID(-10); // 待发送的消息预留ID为-10

        return sendDao;
    }

    public void notifyData() {

    }

    public void initRep() {
        repGroupSendMessage();
    }

    /**
     * Each 40010 reply is parsed, the dialog dismissed, a result toast shown, and the screen
     * finished whatever the outcome.
     */
    public void repGroupSendMessage() {
        mSelfActivity.addMsgProcessor(EsbServiceManager.ServiceType.SVC_GROUP, 40010,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message msgObj) {
                        LogUtil.log(TAG, "OnReceive40010");
                        ResponseDao remoteDao = GroupResponseParser.parsePptSendResult(msgObj);
                        int errCode = remoteDao.getErrorCode();
                        //服务器请求流水号
                        int msgSeqID = remoteDao.getMsgSeqId();
                        LogUtil.log(TAG, "PPT " + "当前msgSeqId：" + msgSeqID);
                        String extend = remoteDao.getExtend();
                        // The echoed extend string is parsed back into a MessgeDao; its msgID is
                        // used below as the chat message id.
                        MessgeDao msgDao = JsonUtils.parseMessage(extend);
                        LogUtil.log(TAG, "errCode:" + errCode);

                        // Assumes a dialog was created by the click path before any reply arrives.
                        mProgressDialog.dismiss();
                        if (errCode == 0) {   // 发送成功
                            // After resetting by the server sequence id, the local record is
                            // renamed from msgSeqID to chatMsgId; success is reported only if that
                            // update returns true.
                            ChatMessageDb.getInstance().resetMsgId(msgSeqID);
                            int chatMsgId = msgDao.getMsgID();
                            LogUtil.log(TAG, "PPT " + "当前chatmsgId：" + chatMsgId);
                            if (ChatMessageDb.getInstance().updateChatMsgId(msgSeqID, chatMsgId)) {
                                LogUtil.showToast(selfContext, "分享成功");

                                // 通知监听该消息的Activity进行刷新
                                ActivityListenerRegistry.getInstance().notifyFinish(mMessgeDao);

                                ScoreReporter reporter = new ScoreReporter(selfContext);
                                reporter.setType(ScoreType.SHARE);
                                reporter.submit();
                            } else {
                                LogUtil.showToast(selfContext, "分享失败");
                            }
                        } else if (errCode == 2) {
                            LogUtil.showToast(selfContext, "分享失败");
                        } else {                   // 其他错误
                            LogUtil.showToast(selfContext, "分享失败");
                        }
                        // Runs on every branch, so one reply always ends the share screen.
                        mSelfActivity.finish();
                    }
                });

    }


    /**
     * Sends the group-setting request for the current user with fixed arguments; called from
     * onResume, so it repeats on every return to this screen.
     */
    public void reqGroupList() {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();//用户id
        GroupRequest.sendGroupSetting(selfContext, userId, 1, 0, 0, 30, 1);
    }

    @Override
    public void reFreshList(List<MessgeDao> messgeDao) {
        // Appends the received rows to dataList, then rebinds the whole adapter rather than
        // notifying a range.
        dataList.addAll(messgeDao);
        groupMyListAdapter.notifyDataSetChanged();
    }

    /**
     * Separates rows with a 1dp top offset on every row except the first.
     */
    class DividerItemDecoration extends RecyclerView.ItemDecoration {
        private Paint paint;

        public DividerItemDecoration() {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor((selfContext.getResources().getColor(R.color.red)));
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Views with no adapter position return -1 and so also receive the offset.
            int childPosition = parent.getChildAdapterPosition(view);
            if (childPosition != 0) {
                outRect.set(0, DensityUtils.dip2px(selfContext, 1), 0, 0);
            }
        }
    }

    /**
     * Shared between the click listener, shareToChatGroup and the 40010 handler; each of them may
     * show or dismiss it.
     */
    private ProgressDialog mProgressDialog;
    private MessgeDao mMessgeDao;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first start as well, so the first list request comes from here.
        reqGroupList();
    }
}
