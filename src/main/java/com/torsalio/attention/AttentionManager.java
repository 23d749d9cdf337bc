/*
 * Sends follow and unfollow requests and routes the SNS reply 5004 to a caller's callback.
 * requestAttention stores the activity, target id and callback in fields on the shared instance,
 * registers a receiver and then sends the request. The receiver reads those fields when the reply
 * arrives, so a second request made before the first reply replaces the callback that will be
 * notified. A reply with msgSeqId 1 means followed and 2 means unfollowed. Only the activity path
 * reports points on a follow and then drops its activity reference.
 */
package com.torsalio.attention;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.score.ScoreReporter;
import com.torsalio.score.ScoreType;
import com.torsalio.request.SnsRequests;
import com.torsalio.response.ResponseParser2;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

public class AttentionManager {
    public static final String TAG = AttentionManager.class.getSimpleName();
    /**
     * Set only by the activity overload, and cleared after a reply that is not a message error.
     */
    private BaseActivity activity;
    private int targetId;
    private AttentionCallback callback;


    private AttentionManager() {

    }

    public static AttentionManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The JVM initialises the holder class on the first getInstance call, which creates the single
     * instance lazily.
     */
    public static class Holder {
        public static AttentionManager INSTANCE = new AttentionManager();
    }

    private void registerAttentionProcessor() {
        // A new receiver is added to the activity on every request.
        activity.addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5004, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(Message msg) {
                ResponseDao parseErrorResult = ResponseParser2.parseErrorResult(msg);
                // Replies flagged as message errors trigger no callback and leave the activity
                // reference in place.
                if (!parseErrorResult.isMsgErr()) {
                    if (parseErrorResult.getResult() == 0) {
                        int msgSeqId = parseErrorResult.getMsgSeqId();
                        if (msgSeqId == 1) {
                            LogUtil.log(TAG, "关注成功");
                            // The score report that follows uses the activity field, so it has to
                            // run before the field is cleared further down.
                            callback.onAttentionCallBack(true, 1);

                            //关注模式下 积分上报
                            reportAttentionScore(activity);
                        } else if (msgSeqId == 2) {
                            LogUtil.log(TAG, "取消关注成功");
                            callback.onAttentionCallBack(false, 2);
                        } else {
                            callback.onError("未知返回类型为：" + msgSeqId);
                        }
                    } else {
                        callback.onError("操作失败");
                    }
                    //关注操作完成后销毁activity 引用
                    activity = null;
                }
            }
        });
    }

    private void registerProcessor(ServiceChannelManager serviceChannelManager) {
        // The channel-manager variant handles replies the same way, but it reports no points and
        // does not touch the activity field.
        serviceChannelManager.registerTemplateReceiver(EsbServiceManager.ServiceType.SVC_SNS, 5004, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(Message msg) {
                ResponseDao parseErrorResult = ResponseParser2.parseErrorResult(msg);
                if (!parseErrorResult.isMsgErr()) {
                    if (parseErrorResult.getResult() == 0) {
                        int msgSeqId = parseErrorResult.getMsgSeqId();
                        if (msgSeqId == 1) {
                            LogUtil.log(TAG, "关注成功");
                            callback.onAttentionCallBack(true, 1);
                        } else if (msgSeqId == 2) {
                            LogUtil.log(TAG, "取消关注成功");
                            callback.onAttentionCallBack(false, 2);
                        } else {
                            callback.onError("未知返回类型为：" + msgSeqId);
                        }
                    } else {
                        callback.onError("操作失败");
                    }
                }
            }
        });
    }

    /**
     * start() is never called on this reporter, so its startTime stays 0 and the submitted value
     * is "0". The target is the stored targetId as text.
     */
    private void reportAttentionScore(BaseActivity activity) {
        ScoreReporter scoreReporter = new ScoreReporter(activity);
        scoreReporter.setType(ScoreType.ATTENTION_CONSULT);
        scoreReporter.setTargetId(String.valueOf(targetId)); // 关注投顾的积分
        scoreReporter.submit();
    }


    /**
     * 封装了 操作 和取消关注 的请求操作
     *
     * @param activity
     * @param targetId 关注目标id
     * @param type     关注类型
     * @param callback
     */
    public void requestAttention(BaseActivity activity, int targetId, int type, AttentionCallback callback) {
        // All three fields are assigned before the login check, so even the error path replaces
        // the previous callback. A login id of 0 produces onError and sends nothing.
        int loginUserId = AppCommonUtils.getLoginUserId();
        this.activity = activity;
        this.targetId = targetId;
        this.callback = callback;
        if (loginUserId == 0) {
            callback.onError("用户id 为 0");
        } else {
            registerAttentionProcessor(); //注册监听
            SnsRequests.sendAttention(activity, loginUserId, targetId, type); //发送请求
        }
    }

    public void requestAttention(ServiceChannelManager serviceChannelManager, int targetId, int type, AttentionCallback callback) {
        // The activity field is left as it was; only the target and callback are replaced.
        int loginUserId = AppCommonUtils.getLoginUserId();
        this.targetId = targetId;
        this.callback = callback;
        if (loginUserId == 0) {
            callback.onError("用户id 为 0");
        } else {
            registerProcessor(serviceChannelManager); //注册监听
            SnsRequests.sendAttention(serviceChannelManager, loginUserId, targetId, type);
        }
    }

    public interface AttentionCallback {
        /**
         * 处理回调结果
         *
         * @param isAttentionSuccess true：关注成功  false：取消关注成功
         * @param whichBtn           1:关注  2：取消关注
         */
        public void onAttentionCallBack(boolean isAttentionSuccess, int whichBtn);

        public void onError(String errorInfo);
    }

}
