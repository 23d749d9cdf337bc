/*
 * Loads the chat session list and turns IM-SDK conversations into list rows, and sends share
 * content as a custom IM message. Loading starts in the constructor: a pool thread reads stored
 * sessions, posts them to the presenter's Handler, and fillConversations appends one row per
 * non-system SDK conversation before handing the list to the view. Sending runs send →
 * sendCustomText → sendMessage, which marks the message as sending in ChatMessageNotifier and
 * clears that mark when the SDK callback fires.
 */
package com.torsalio.mvp.presenter;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.im.chat.event.notifier.ChatMessageNotifier;
import com.im.chat.model.FriendProfile;
import com.im.chat.model.FriendshipInfo;
import com.torsalio.callback.ImMessageListener;
import com.torsalio.db.chat.ChatMessageDb;
import com.torsalio.dao.CustomMessageDao;
import com.torsalio.dao.MessgeDao;
import com.torsalio.executor.ExecutorHolder;
import com.torsalio.mvp.contract.MessageSender;
import com.torsalio.mvp.view.ConversationListView;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.share.ShareParams;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupAssistant;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.message.TIMManagerExt;

import java.util.ArrayList;
import java.util.List;

public class ConversationPresenter implements MessageSender {
    private final String TAG = ConversationPresenter.class.getSimpleName();
    private static final int MSG_LIST_LOADED = 0;
    private ConversationListView view;


    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the presenter; the loaded list and the delayed send results are delivered on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_LIST_LOADED:
                    List<MessgeDao> list = (List<MessgeDao>) msg.obj;

                    fillConversations(list);

                    break;
            }
        }
    };

    private Runnable loadTask;

    public ConversationPresenter(ConversationListView view) {
        this.view = view;
        initialize();
    }

    private void initialize() {
        loadConversations();

    }

    /**
     * Does nothing when not logged in, and the view is then never refreshed. Otherwise the
     * database read runs on the large pool and only its result crosses back through the Handler,
     * so fillConversations and the view call run on the Handler's thread.
     */
    public void loadConversations() {
        if (AppCommonUtils.isLoggedIn()) {
            loadTask = new Runnable() {
                @Override
                public void run() {
                    List<MessgeDao> ms = ChatMessageDb.getInstance().getSessionList();

                    Message msg = handler.obtainMessage();
                    msg.what = MSG_LIST_LOADED;
                    msg.obj = ms;
                    handler.sendMessage(msg);
                }
            };

            ExecutorHolder.getLargePool().execute(loadTask);
        }
    }

    /**
     * Appends to the list it is given, so stored sessions come first and SDK conversations follow
     * in the SDK's order. Each non-System conversation takes its name and icon from the friend
     * profile (C2C) or the cached group info (Group); other types get empty strings. Example: SDK
     * list [System, C2C peer A, Group G] adds two rows, one with A's profile name and one with G's
     * group name.
     */
    private void fillConversations(List<MessgeDao> list) {
        // 最近联系人列表
        List<TIMConversation> conversations = TIMManagerExt.getInstance().getConversationList();

        List<TIMConversation> delConversations = new ArrayList<>();

        for (TIMConversation conversation : conversations) {
            if (conversation.getType() == TIMConversationType.System)
                continue;
            delConversations.add(conversation);
            String name = "";
            String icon = "";

            switch (conversation.getType()) {
                case C2C:
                    // peer即对方账号
                    FriendProfile f = FriendshipInfo.getInstance().getProfile(conversation.getPeer());

                    name = f.getName();
                    icon = f.getAvatarUrl();

                    break;
                case Group:
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add(conversation.getPeer());//添加1个群id

                    // Asks the group cache for exactly one id; if several entries came back the
                    // last one's name and icon win, and a null result leaves both empty.
                    List<TIMGroupCacheInfo> l = TIMGroupAssistant.getInstance().getGroups(arrayList);
                    if (l != null) {
                        for (TIMGroupCacheInfo info : l) {
                            name = info.getGroupInfo().getGroupName();
                            icon = info.getGroupInfo().getFaceUrl();
                        }
                    }

                    break;
            }

            MessgeDao mm = new MessgeDao();
            mm.setChatName(name);
            mm.setChatIcon(icon);
            mm.setConversation(conversation);

            list.add(mm);
        }
        view.reFreshList(list);
    }

    private void sendCustomText(String data, TIMConversation conversation, ImMessageListener messageListener){
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // The JSON becomes the element's raw bytes in the platform default charset; the
        // description is a fixed text.
        elem.setData(data.getBytes());
        elem.setDesc("this is one custom message");
        msg.addElement(elem);

        sendMessage(msg, conversation, messageListener);
    }
    @Override
    public void send(ShareParams shareParams, MessgeDao message, final ImMessageListener messageListener) {
        TIMConversation c = message.getConversation();

        final CustomMessageDao d = new CustomMessageDao();
        d.setData(new CustomMessageDao.DataBean());
        d.setMainType(1);

        // Fields map as: share title into content, share label into title, share type converted by
        // toServiceType, extra data into url, image url into imagePath; the object is then
        // serialized to JSON.
        d.getData().setContent(shareParams.getTitle());
        d.getData().setTitle(shareParams.getLabel());
        d.getData().setType(AppCommonUtils.toServiceType(shareParams.getShareType()));
        d.getData().setUrl(shareParams.getExtraData());
        d.getData().setImagePath(shareParams.getImageUrl());

        Gson g = new Gson();
        String data = g.toJson(d, CustomMessageDao.class);

        sendCustomText(data, c, messageListener);
    }

    private void sendMessage(TIMMessage msg, TIMConversation conversation, final ImMessageListener messageListener) {

        // A null conversation ends here with only a log line; the sending mark is not set and
        // messageListener is never called.
        if (conversation == null) {
            LogUtil.log(TAG, "(ActivityGroupChatTIM.java:2948)发送消息失败");
            return;
        }

        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {

            @Override
            public void onError(int arg0, String arg1) {
                // Failure clears the sending mark at once and forwards the SDK code and text
                // unchanged.
                ChatMessageNotifier.getInstance().setSendingMessage(null);

                if (messageListener != null)
                    messageListener.onError(arg0, arg1);
            }

            @Override
            public void onSuccess(TIMMessage arg0) {
                handleSuccess(arg0);
            }

            public void handleSuccess(final TIMMessage data) {
                // Success is reported 3000 ms later on the presenter's Handler; only then is the
                // sending mark cleared and onSuccess called with the SDK-returned message.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ChatMessageNotifier.getInstance().setSendingMessage(null);

                        if (messageListener != null)
                            messageListener.onSuccess(data);
                    }
                }, 3000L);
            }
        });

        // Runs right after the send call is issued, so the mark is set while the request is in
        // flight; both callback paths above set it back to null.
        ChatMessageNotifier.getInstance().setSendingMessage(msg);
    }

}
