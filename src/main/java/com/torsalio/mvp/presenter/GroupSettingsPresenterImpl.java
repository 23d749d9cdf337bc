/*
 * Drives a group settings screen through the IM SDK. The constructor reads the group's info once
 * and fills the view; setMessageReceive switches the member's receive option between notify and
 * silent, and quitGroup2 asks for confirmation before leaving the group. The view's boolean state
 * is true when messages arrive without notification.
 */
package com.torsalio.mvp.presenter;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torsalio.app.App;
import com.torsalio.base.BaseActivity;
import com.torsalio.mvp.contract.GroupSettingsPresenter;
import com.torsalio.mvp.view.GroupInfoView;
import com.torsalio.popwindows.PhoneNumberPop;
import com.torsalio.utils.LogUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.ext.group.TIMGroupAssistant;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;

import java.util.ArrayList;
import java.util.List;

public class GroupSettingsPresenterImpl implements GroupSettingsPresenter {
    private final String TAG= GroupSettingsPresenterImpl.class.getSimpleName();
    private BaseActivity activity;
    private String groupId;
    private String timUserId;
    private GroupInfoView view;

    public GroupSettingsPresenterImpl(BaseActivity activity, GroupInfoView view, String groupId) {
        this.activity = activity;
        this.groupId = groupId;
        this.view = view;
        // The view must be ready when the presenter is built, since setBaseData is called during
        // construction.
        init();
    }

    private void init() {
        loadGroupInfo();

    }

    private void loadGroupInfo() {
        // The current user's IM id is stored here and later used by setMessageReceive, which
        // relies on this constructor-time read.
        timUserId = App.getApp().getUserHelper().getUserInfoDao().getTIMuserID();
        ArrayList<String> groupList=new ArrayList<String>();
        groupList.add(groupId);
        // If the returned list is empty the loop body never runs and the view is not filled.
        List<TIMGroupCacheInfo> groupInfoList = TIMGroupAssistant.getInstance().getGroups(groupList);
        for(TIMGroupCacheInfo cacheInfo: groupInfoList){
            String groupName = cacheInfo.getGroupInfo().getGroupName();
            String headUrl = cacheInfo.getGroupInfo().getFaceUrl();
            long groupMember = cacheInfo.getGroupInfo().getMemberNum();
            TIMGroupReceiveMessageOpt opt = cacheInfo.getSelfInfo().getRecvMsgOption();
            // Maps the receive option to 0 for ReceiveAndNotify and 1 for ReceiveNotNotify; any
            // other option also stays 0. Example: ReceiveNotNotify gives 1, so state is true.
            int msgReceiveState = 0;
            if(opt.equals(TIMGroupReceiveMessageOpt.ReceiveAndNotify)){
                msgReceiveState = 0;
            }else if(opt.equals(TIMGroupReceiveMessageOpt.ReceiveNotNotify)){
                msgReceiveState = 1;
            }
            String groupDesc = cacheInfo.getGroupInfo().getGroupIntroduction();
            boolean state = msgReceiveState==0?false:true;
            view.setBaseData(headUrl, groupName, groupMember, state, groupDesc);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void setMessageReceive(final int orderType) {

        TIMGroupManagerExt.ModifyMemberInfoParam param = new TIMGroupManagerExt.ModifyMemberInfoParam(groupId, timUserId);
        // orderType 0 requests notification and 1 silent receipt; any other value leaves the
        // option unset before the call.
        if (orderType == 0) {
            param.setReceiveMessageOpt(TIMGroupReceiveMessageOpt.ReceiveAndNotify);
        } else if (orderType == 1) {
            param.setReceiveMessageOpt(TIMGroupReceiveMessageOpt.ReceiveNotNotify);
        }

        TIMGroupManagerExt.getInstance().modifyMemberInfo(param, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                // The option was not saved, so the switch goes back to the other state.
                boolean state = orderType==0?true:false;
                view.setState(state);
                // The cast requires the host activity to be a FragmentActivity.
                LogUtil.showToast((FragmentActivity)activity,"设置失败");
            }

            @Override
            public void onSuccess() {
                // Success mirrors the request: orderType 0 gives false (notify), 1 gives true
                // (silent), matching the encoding in loadGroupInfo.
                boolean state = orderType==0?false:true;
                view.setState(state);
            }
        });
    }

    @Override
    public void quitGroup2() {
        // Nothing is sent until the user confirms in the popup.
        final PhoneNumberPop phoneNumberPop = new PhoneNumberPop(activity,"确认退出？","提示");
        phoneNumberPop.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TIMCallBack cb = new TIMCallBack() {
                    @Override
                    public void onError(int code, String msg) {
                        LogUtil.showToast((FragmentActivity)activity,"退出失败");
                    }

                    @Override
                    public void onSuccess() {
                        // After a successful quit the group conversation is deleted and the screen
                        // closed; a failure only shows a toast and keeps the screen open.
                        TIMManagerExt.getInstance().deleteConversation(TIMConversationType.Group, groupId);
                        activity.finish();
                        LogUtil.showToast((FragmentActivity)activity,"退出成功");
                    }
                };
                TIMGroupManager.getInstance().quitGroup(groupId, cb);

            }
        });
        phoneNumberPop.show();

    }
}
