// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.group.TIMGroupManagerExt): changes the logged-in user's group
// settings in the local cache.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;

public class TIMGroupManagerExt {

    private static final TIMGroupManagerExt INSTANCE = new TIMGroupManagerExt();

    public static TIMGroupManagerExt getInstance() {
        return INSTANCE;
    }

    public void modifyMemberInfo(ModifyMemberInfoParam param, TIMCallBack callBack) {
        if (param.receiveMessageOpt != null) {
            TIMGroupAssistant.getInstance().group(param.groupId).selfInfo.recvMsgOption = param.receiveMessageOpt;
        }
        callBack.onSuccess();
    }

    public static class ModifyMemberInfoParam {

        private final String groupId;
        private TIMGroupReceiveMessageOpt receiveMessageOpt;

        public ModifyMemberInfoParam(String groupId, String identifier) {
            this.groupId = groupId;
        }

        public ModifyMemberInfoParam setReceiveMessageOpt(TIMGroupReceiveMessageOpt opt) {
            this.receiveMessageOpt = opt;
            return this;
        }
    }
}
