/*
 * Builds and sends gift-service requests over the message channel. Each method follows the same
 * steps. It creates a PendingRequest marked SVC_GIFT and gets a message for a numeric code from
 * the sender, which is an activity, a fragment or a ServiceChannelManager. It adds tag 54 with the
 * fixed value 1, then adds its own parameters under numeric tags. It hands the request to that
 * same sender's sendRequest and, except in the ServiceChannelManager method, logs the code. No
 * state is kept between calls, since everything lives in the local PendingRequest, so the methods
 * can be called in any order.
 */
package com.torsalio.request;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.GiftDao;
import com.torsalio.esb.Sequence;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.message.ServiceChannelManager.PendingRequest;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;

/**
 * 礼品request
 */
public class GiftRequest {

    private static final String TAG = GiftRequest.class.getSimpleName();

    /**
     * 请求礼品信息
     */
    public static void sendGiftInfo(BaseActivity activity, int compNo,int branchNo,int userId){
        // Both the serviceType field and the createMessage call name SVC_GIFT, in this method and
        // in every other one here, so a change of service has to be made in both places together.
        PendingRequest request=new PendingRequest();
        request.serviceType= EsbServiceManager.ServiceType.SVC_GIFT;
        request.message=activity.createMessage(EsbServiceManager.ServiceType.SVC_GIFT,
                300101);
        //创建一个RPCCID
        final int rpcCallerId = 1;
        // In every method of this class, tag 54 is written before the parameter tags and always
        // holds the constant 1, not a value that varies per call.
        request.message.addUInt32(54, rpcCallerId);
        //设置请求参数
        request.message.addUInt32(30010101, compNo);
        request.message.addUInt32(30010102, branchNo);
        request.message.addUInt32(30010103, userId);
        //发送请求
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 300101);
    }
    /**
     * 请求礼品记录
     */
    public static void sendGiftRecord(BaseActivity activity, int compNo,int branchNo,
                                         int userId,int giftId){
        PendingRequest request=new PendingRequest();
        request.serviceType= EsbServiceManager.ServiceType.SVC_GIFT;
        request.message=activity.createMessage(EsbServiceManager.ServiceType.SVC_GIFT,
                300103);
        //创建一个RPCCID
        final int rpcCallerId = 1;
        request.message.addUInt32(54, rpcCallerId);
        //设置请求参数
        request.message.addUInt32(30010301, compNo);
        request.message.addUInt32(30010302, branchNo);
        request.message.addUInt32(30010303, userId);
        // This is the same message shape as sendGiftInfo plus one more field for giftId, but every
        // tag is taken from the 300103 family, not reused from 300101.
        request.message.addUInt32(30010304, giftId);
        //发送请求
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 300103);
    }
    /**
     * 请求礼品列表
     */

    public static void sendGiftList(BaseActivity activity, int compNo,int branchNo,
                                    ArrayList<GiftDao> giftList){

        PendingRequest request=new PendingRequest();
        request.serviceType= EsbServiceManager.ServiceType.SVC_GIFT;
        request.message=activity.createMessage(EsbServiceManager.ServiceType.SVC_GIFT,
                300105);
        //创建一个RPCCID
        final int rpcCallerId = 1;
        request.message.addUInt32(54, rpcCallerId);
        //设置请求参数
        request.message.addUInt32(30010501, compNo);
        request.message.addUInt32(30010502, branchNo);
        // The sequence is declared with giftList.size() entries, and the loop then adds exactly
        // one entry per gift, so the declared count matches the entries. Each entry holds only
        // that gift's id under 30010504. An empty list sends a sequence of zero entries. A null
        // list throws at size() before anything is sent.
        Sequence sequence=request.message.addSequence(30010503,
                giftList.size());
        for(GiftDao gift:giftList){
            sequence.addEntry().addUInt32(30010504,gift.getGiftId());
        }
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 300105);

    }
    /**
     * 请求礼品详情
     */
    public static void sendGiftDetail(BaseActivity activity, int compNo,int branchNo,
                                   int giftId){
        PendingRequest request=new PendingRequest();
        request.serviceType= EsbServiceManager.ServiceType.SVC_GIFT;
        request.message=activity.createMessage(EsbServiceManager.ServiceType.SVC_GIFT,
                300107);
        //创建一个RPCCID
        final int rpcCallerId = 1;
        request.message.addUInt32(54, rpcCallerId);
        //设置请求参数
        request.message.addUInt32(30010601, compNo);
        request.message.addUInt32(30010602, branchNo);
        // The detail request carries compNo, branchNo and giftId only, with no user id, unlike
        // sendGiftInfo and sendGiftRecord.
        request.message.addUInt32(30010603, giftId);
        //发送请求
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(),
                "sendRequest" + 300107);
    }
    /**
     * 请求礼品状态，activity为null时由fragment发出
     */
    public static void sendGiftStatus(BaseActivity activity,BaseFragment fragment,int type) {
        // The activity takes precedence. When it is non-null it both creates and sends the
        // message, and fragment is never touched. When it is null, fragment must be non-null, or
        // createMessage throws a NullPointerException before any request goes out.
        PendingRequest request=new PendingRequest();
        request.serviceType= EsbServiceManager.ServiceType.SVC_GIFT;
        //创建一个request
        if(activity!=null){
            //创建请求消息
            request.message=activity.createMessage(EsbServiceManager.ServiceType.SVC_GIFT,
                    300109);
        }else{
            request.message=fragment.createMessage(EsbServiceManager.ServiceType.SVC_GIFT,
                    300109);
        }
        //创建一个RPCCID
        final int rpcCallerId = 1;
        request.message.addUInt32(54, rpcCallerId);
        //设置请求参数
        request.message.addUInt32(30010801, type);
        // The same activity-null test is repeated so that the object that created the message is
        // also the one that sends and logs it. Mixing the two branches would send a message
        // through an object that did not build it.
        if(activity!=null){
            activity.sendRequest(request);
            LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 300109);
        }else{
            fragment.sendRequest(request);
            LogUtil.log(fragment.getClass().getSimpleName(), "sendRequest" + 300109);
        }
    }

    /**
     * 请求礼品状态
     */
    public static void sendGiftStatusBySender(BaseFragment fragment,int type) {
        // Passing null for activity forces sendGiftStatus into its fragment branch, so the
        // fragment given here must not be null.
        sendGiftStatus(null, fragment, type);
    }

    /**
     * 请求礼品状态
     */
    public static void sendGiftStatusByActivity(BaseActivity activity,int type) {
        // With a non-null activity, the null fragment is ignored. If activity were null here, both
        // arguments would be null and sendGiftStatus would throw.
        sendGiftStatus(activity, null, type);
    }

    /**
     * 加载礼品价格
     */
    public static void sendGiftPrice(BaseActivity activity,int compNo,int branchNo){
        // sendGiftPrice and sendGiftPriceBySender build the same message, code 300111 with tags
        // 54, 30011001 and 30011002. Only the object that creates and sends it differs.
        PendingRequest request=new PendingRequest();
        request.serviceType= EsbServiceManager.ServiceType.SVC_GIFT;
        request.message=activity.createMessage(EsbServiceManager.ServiceType.SVC_GIFT,
                300111);
        //创建一个RPCCID
        final int rpcCallerId = 1;
        request.message.addUInt32(54, rpcCallerId);
        //设置请求参数
        request.message.addUInt32(30011001, compNo);
        request.message.addUInt32(30011002, branchNo);
        /**
         * 发送请求
         */
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 300111);
    }
    /**
     * 请求礼品兑换
     */
    public static void sendGiftExchange(BaseActivity activity,int compNo,int branchNo,
                                                int giftId){
        // The exchange request sends compNo, branchNo and giftId under the tags that follow. Its
        // shape matches sendGiftDetail apart from the message code and the tag values.
        PendingRequest request=new PendingRequest();
        request.serviceType= EsbServiceManager.ServiceType.SVC_GIFT;
        request.message=activity.createMessage(EsbServiceManager.ServiceType.SVC_GIFT,
                300113);
        //创建一个RPCCID
        final int rpcCallerId = 1;
        request.message.addUInt32(54, rpcCallerId);
        //设置请求参数
        request.message.addUInt32(30013001, compNo);
        request.message.addUInt32(30013002, branchNo);
        request.message.addUInt32(30013003, giftId);
        //发送请求
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest"
                + 300113);

    }
    /**
     * 加载礼品价格
     */
    public static void sendGiftPriceBySender(BaseFragment fragment,int compNo,int branchNo){
        // This is the fragment counterpart of sendGiftPrice. Keep both in step if the price
        // message gains or loses fields.
        PendingRequest request=new PendingRequest();
        request.serviceType= EsbServiceManager.ServiceType.SVC_GIFT;
        request.message=fragment.createMessage(EsbServiceManager.ServiceType.SVC_GIFT,
                300111);
        //创建一个RPCCID
        final int rpcCallerId = 1;
        request.message.addUInt32(54, rpcCallerId);
        //设置请求参数
        request.message.addUInt32(30011001, compNo);
        request.message.addUInt32(30011002, branchNo);
        /**
         * 发送请求
         */
        fragment.sendRequest(request);
        LogUtil.log(fragment.getClass().getSimpleName(), "sendRequest" + 300111);
    }
    /**
     * 发送兑礼留言，留言为空时不发送该字段
     */
    public static void sendGiftMessage(BaseActivity activity,int compNo,int branchNo,
                                               int giftId,int couponNum,String message,int walletType){
        PendingRequest request=new PendingRequest();
        request.serviceType= EsbServiceManager.ServiceType.SVC_GIFT;
        request.message=activity.createMessage(EsbServiceManager.ServiceType.SVC_GIFT,
                300115);
        //创建一个RPCCID
        final int rpcCallerId = 1;
        request.message.addUInt32(54, rpcCallerId);
        //设置请求参数
        request.message.addUInt32(300011501, compNo);
        request.message.addUInt32(300011502, branchNo);
        request.message.addUInt32(300011503, giftId);
        request.message.addUInt32(300011504, couponNum);
        // The optional text sits between couponNum and walletType. When
        // AppCommonUtils.isEmptyString reports it empty, the tag is left out entirely rather than
        // sent as an empty string. walletType is written in either case.
        if(!AppCommonUtils.isEmptyString(message)){
            request.message.addUtf8(300011505, message);
        }
        request.message.addUInt32(300011506, walletType);
        //发送请求
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest"
                + 300115);

    }

    public static void sendGiftMessageByConnection(ServiceChannelManager scm,int compNo,int branchNo,
                                           int giftId,int couponNum,String message,int walletType){
        // This builds exactly the fields and order of sendGiftMessage, including skipping an empty
        // message. It creates and sends through a ServiceChannelManager, so it needs no activity
        // or fragment, and it writes no log line.
        PendingRequest request=new PendingRequest();
        request.serviceType= EsbServiceManager.ServiceType.SVC_GIFT;
        request.message=scm.createMessage(EsbServiceManager.ServiceType.SVC_GIFT,
                300115);
        //创建一个RPCCID
        final int rpcCallerId = 1;
        request.message.addUInt32(54, rpcCallerId);
        //设置请求参数
        request.message.addUInt32(300011501, compNo);
        request.message.addUInt32(300011502, branchNo);
        request.message.addUInt32(300011503, giftId);
        request.message.addUInt32(300011504, couponNum);
        if(!AppCommonUtils.isEmptyString(message)){
            request.message.addUtf8(300011505, message);
        }
        request.message.addUInt32(300011506, walletType);
        //发送请求
        scm.sendRequest(request);
    }





}
