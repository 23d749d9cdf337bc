// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMGroupManager): leaving a group drops its local conversation.
package com.tencent.imsdk;

public class TIMGroupManager {

    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        TIMManager.getInstance().removeConversation(TIMConversationType.Group, groupId);
        callBack.onSuccess();
    }
}
