/*
 * Builds stock-circle requests and hands them to the activity to send. Each static method creates
 * a fresh PendingRequest for SVC_TAO_STOCK_CIRCLE and gets its message from the activity's
 * createMessage, keyed by a numeric message code. It then appends numbered typed fields read from
 * a DAO or from its parameters and passes the finished request to sendRequest. The methods share
 * no state. In every method all fields are appended before sendRequest is called. Publishing adds
 * a repeating group of picture entries. The two dynamic-record methods put the response's sequence
 * id in field 54, where the other methods put 0.
 */
package com.torsalio.request;

import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.ArticleDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.request.ReqDynamicDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Sequence;
import com.torsalio.message.ServiceChannelManager.PendingRequest;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;

/**
 * Esb协议 请求
 */
public class StockCircleRequests {

    /**
     * Log tag for most messages; the final "sendRequest…" line in several methods is logged under
     * the calling activity's simple class name instead.
     */
    private static final String TAG = StockCircleRequests.class.getSimpleName();

    /**
     * 发布信息
     */
    public static void sendPublishArticle(BaseActivity mActivity, ArticleDao mArticleDao) {
        // One request object per call; nothing is reused between publishes.
        PendingRequest req = new PendingRequest();

        LogUtil.log(TAG, "准备发布图片");
        req.serviceType = ServiceType.SVC_TAO_STOCK_CIRCLE;
        // Message code 10000 identifies this message on the channel, and the field tags 10001
        // onward are read in its context.
        req.message = mActivity.createMessage(ServiceType.SVC_TAO_STOCK_CIRCLE, 10000);

        // 用户消息id
        req.message.addUInt32(54, 0);
        req.message.addUInt32(10001, mArticleDao.getPublishUserID());     //用户ID
        req.message.addUInt32(10003, mArticleDao.getPublishType());     //消息发送方式
        req.message.addUInt32(10004, mArticleDao.getArticleType());     //消息类型
        req.message.addUInt32(10005, mArticleDao.getMessageID()); //消息ID
        req.message.addUtf8(10006, mArticleDao.getMessageTitle());  //消息标题
        if (AppCommonUtils.isEmptyString(mArticleDao.getMessageContent())) {
        }
        // The content is written as returned by the DAO, even when empty; unlike the picture
        // fields below, no placeholder is substituted.
        req.message.addUtf8(10007,
                mArticleDao.getMessageContent());  //消息内容
        // The publish time is written as a signed 64-bit field, while the ids and types are
        // unsigned 32-bit.
        req.message.addInt64(10008, mArticleDao.getPublishTime());     //发送时间
        int sourceID = mArticleDao.getSourceMessageID();
        // The source id is logged before it is written, so the log shows the exact value sent in
        // 10012.
        LogUtil.log(TAG, "信息原ID=" + sourceID);
        req.message.addUInt32(10012, sourceID);     //原消息id

        ArrayList<ImageDao> mList = mArticleDao.getPictureList();
        int num = mList.size();
        // The sequence is declared with the list's size and the loop below adds exactly one entry
        // per list element, so the declared count matches the entries; an empty list yields a
        // sequence with 0 entries.
        Sequence repeatingGroup = req.message.addSequence(10016, num);
        for (ImageDao imageDao : mList) {
            FieldSet entryFS = repeatingGroup.addEntry();
            int pictureID = imageDao.getPictureID();
            entryFS.addUInt32(10017, pictureID);
            // When isEmptyString reports the path or description as empty, a fixed literal is sent
            // instead, so 10018 and 10019 always carry text; for example, path "" and description
            // "chart" are sent as ("path", "chart").
            String picturePath = AppCommonUtils.isEmptyString(imageDao.getPicturePath()) ? "path" : imageDao.getPicturePath();
            String pictureDescriber = AppCommonUtils.isEmptyString(imageDao.getPictureDescriber()) ? "getPictureDescriber" : imageDao.getPictureDescriber();
            entryFS.addUtf8(10018, picturePath);
            entryFS.addUtf8(10019, pictureDescriber);
        }

        // Sent only after every top-level field and every picture entry has been appended.
        mActivity.sendRequest(req);
        LogUtil.log(mActivity.getClass().getSimpleName(), "sendRequest10000");

    }

    /**
     * 删除消息
     */
    public static void sendDeleteArticle(BaseActivity mActivity, ArticleDao articleDao) {
        PendingRequest req = new PendingRequest();

        req.serviceType = ServiceType.SVC_TAO_STOCK_CIRCLE;
        // Delete (code 10040) carries just the requesting user id and the target message id.
        req.message = mActivity.createMessage(ServiceType.SVC_TAO_STOCK_CIRCLE, 10040);

        // 用户消息id
        req.message.addUInt32(54, 0);
        req.message.addUInt32(10041, articleDao.getPublishUserID());   //请求用户ID
        req.message.addUInt32(10042, articleDao.getMessageID());   //消息ID
        mActivity.sendRequest(req);
        LogUtil.log(mActivity.getClass().getSimpleName(), "sendRequest10040");

    }

    /**
     * 发布评论
     */
    public static void sendComment(BaseActivity mActivity, ArticleDao articleDao) {
        PendingRequest req = new PendingRequest();


        req.serviceType = ServiceType.SVC_TAO_STOCK_CIRCLE;
        // Comment message code 10060, with tags 10061 to 10068.
        req.message = mActivity.createMessage(ServiceType.SVC_TAO_STOCK_CIRCLE, 10060);

        // 用户消息id
        req.message.addUInt32(54, 0);
        req.message.addUInt32(10061, articleDao.getPublishUserID());
        req.message.addUInt32(10062, articleDao.getReciveUserID());
        req.message.addUInt32(10063, articleDao.getMessageID());
        req.message.addUtf8(10064, articleDao.getMessageTitle());
        req.message.addUtf8(10065, articleDao.getMessageContent());
        // The time is read once into a local, so the logged value and the value sent in 10066 are
        // the same read.
        long time = articleDao.getPublishTime();
        LogUtil.log(TAG, "time = " + time);
        req.message.addInt64(10066, time);
        // Field 10067 takes getToAnsId from the DAO.
        req.message.addUInt32(10067, articleDao.getToAnsId());
        //评论增加回复文字
        String surceContentStr = articleDao.getSourceMessageContent();
        // Field 10068 is appended only when the source content is non-empty; otherwise the tag is
        // absent from the message rather than sent as an empty string.
        if (!AppCommonUtils.isEmptyString(surceContentStr)) {
            req.message.addUtf8(10068, surceContentStr);
        }

        // Logs every value that was written, including the optional source content (shown even
        // when it was not sent).
        LogUtil.log(TAG,
                "PublishUserID=" + articleDao.getPublishUserID() + ",ReciveUserID=" + articleDao.getReciveUserID() + ",MessageID=" + articleDao.getMessageID()
                        + ",MessageTitle=" + articleDao.getMessageTitle() + ",MessageContent=" + articleDao.getMessageContent() + ",PublishTime=" + time + ",ToAnsID="
                        + articleDao.getToAnsId() + ",surceContentStr=" + surceContentStr);
        mActivity.sendRequest(req);
        LogUtil.log(mActivity.getClass().getSimpleName(), "sendRequest10060");
    }

    /**
     * 点  赞
     */
    public static void sendPraise(BaseActivity mActivity, ArticleDao articleDao) {
        PendingRequest req = new PendingRequest();


        req.serviceType = ServiceType.SVC_TAO_STOCK_CIRCLE;
        // Praise message code 10080.
        req.message = mActivity.createMessage(ServiceType.SVC_TAO_STOCK_CIRCLE, 10080);

        // 用户消息id
        req.message.addUInt32(54, 0);
        req.message.addUInt32(10081, articleDao.getPublishUserID());   //请求用户ID
        req.message.addUInt32(10082, articleDao.getReciveUserID());   //接收用户ID
        req.message.addUInt32(10083, articleDao.getMessageID());   //消息ID
        // Only praise type 0 is logged as a like; any other value is logged as a cancel. The raw
        // value still goes unchanged into 10084, so 1 and 2 would both log as a cancel.
        String isCancle = articleDao.getPraiseType() == 0 ? "点赞" : "取消点赞";
        LogUtil.log(TAG, "去" + isCancle + ",msgID = " + articleDao.getMessageID());
        req.message.addUInt32(10084, articleDao.getPraiseType());   //点赞或者取消
        mActivity.sendRequest(req);
        LogUtil.log(mActivity.getClass().getSimpleName(), "sendRequest10080");
    }

    /**
     * 请求动态
     */
    public static void sendQueryDynamic(BaseActivity mActivity, ResponseDao dao) {

        // The query parameters live in the nested ReqDynamicDao; only the page index and count
        // come from the outer ResponseDao.
        final ReqDynamicDao reqDynamicDao = dao.getReqDynamicDao();
        int userId = reqDynamicDao.getRecvUserID();
        ServiceType serviceType = ServiceType.SVC_TAO_STOCK_CIRCLE;

        PendingRequest request = new PendingRequest();
        request.serviceType = serviceType;
        // Query message code 10100. The same tag layout, 10101 to 10108, is reused by
        // sendDynamicRecord and sendDynamicRecordRetry.
        request.message = mActivity.createMessage(serviceType, 10100);

        // 用户消息id
        request.message.addUInt32(54, 0);
        // userId
        request.message.addUInt32(10101, userId);

        // 翻到的页数
        request.message.addUInt32(10104,
                dao.getCurrentIndex());
        // 每页条数
        request.message.addUInt32(10105,
                dao.getTotalCount());
        // 动态类型
        request.message.addUInt32(10106, reqDynamicDao.getDyType());
        // 动态id
        request.message.addUInt32(10107, reqDynamicDao.getDynamicID());
        //发布对象ID
        request.message
                .addUInt32(10108, reqDynamicDao.getReqUserID());

        // 组装完成后发送请求
        int currentIndex = dao.getCurrentIndex();
        int totalCount = dao.getTotalCount();
        int dyType = reqDynamicDao.getDyType();
        int dynamicId = reqDynamicDao.getDynamicID();
        int reqUserId = reqDynamicDao.getReqUserID();

        // Field 54 stays 0 here, unlike the record variants, which forward getMsgSeqId.
        mActivity.sendRequest(request);
        LogUtil.log(mActivity.getClass().getSimpleName(), "sendRequest10100");

    }

    /**
     * 获取列表
     */
    public static void sendFetchList(BaseActivity mActivity, ResponseDao dao, int notifyItemNumber) {
        // Fetch list (code 10170) takes the user id from ResponseDao.getUserId, not from a nested
        // ReqDynamicDao.
        ServiceType serviceType = ServiceType.SVC_TAO_STOCK_CIRCLE;

        PendingRequest request = new PendingRequest();
        request.serviceType = serviceType;
        request.message = mActivity.createMessage(serviceType, 10170);

        // 用户消息id
        request.message.addUInt32(54, 0);

        request.message.addUInt32(10171, dao.getUserId());

        // 当前页数
        request.message.addUInt32(10172,
                dao.getCurrentIndex());
        // 每页条数
        request.message.addUInt32(10173,
                dao.getTotalCount());

        // Logs the starting index and the number of items requested, matching 10172 and 10173.
        LogUtil.log(TAG, "当时从" + dao.getCurrentIndex() + "开始拿，拿" + dao.getTotalCount() + "条");
        // The caller's notifyItemNumber is written unchanged and without a range check.
        request.message.addUInt32(10174, notifyItemNumber);
        mActivity.sendRequest(request);
        LogUtil.log(TAG, "sendRequest10170");
    }

    /**
     * 淘股圈设置
     */
    public static void sendCircleSettings(BaseActivity mActivity, int state, int receiveUserId, int msgSeqId) {
        // The three int parameters are written as-is into 10201 to 10203 under message code 10200.
        ServiceType serviceType = ServiceType.SVC_TAO_STOCK_CIRCLE;

        PendingRequest request = new PendingRequest();
        request.serviceType = serviceType;
        request.message = mActivity.createMessage(serviceType, 10200);

        // 用户消息id
        request.message.addUInt32(54, 0);

        request.message.addUInt32(10201, state);
        request.message.addUInt32(10202, receiveUserId);
        request.message.addUInt32(10203, msgSeqId);

        mActivity.sendRequest(request);
        LogUtil.log(TAG, "sendRequest10200");
    }

    /**
     * 淘股圈设置（10205）
     */
    public static void sendCircleSettingsAlt(BaseActivity mActivity, int state, int receiveUserId, int msgSeqId) {
        ServiceType serviceType = ServiceType.SVC_TAO_STOCK_CIRCLE;

        PendingRequest request = new PendingRequest();
        request.serviceType = serviceType;
        // Same tags and values as sendCircleSettings; only the message code, 10205, differs, so
        // the receiver tells the two apart by that code.
        request.message = mActivity.createMessage(serviceType, 10205);

        // 用户消息id
        request.message.addUInt32(54, 0);

        request.message.addUInt32(10201, state);
        request.message.addUInt32(10202, receiveUserId);
        request.message.addUInt32(10203, msgSeqId);

        mActivity.sendRequest(request);
        LogUtil.log(TAG, "sendRequest10205");
    }

    /**
     * 动态记录
     */
    public static void sendDynamicRecord(BaseActivity mActivity, ResponseDao responseDao) {
        // Same field layout as sendQueryDynamic, except that the message code is 10203 and field
        // 54 carries responseDao.getMsgSeqId() instead of 0.
        final ReqDynamicDao reqDynamicDao = responseDao.getReqDynamicDao();
        final int userId = reqDynamicDao.getRecvUserID();
        ServiceType serviceType = ServiceType.SVC_TAO_STOCK_CIRCLE;

        PendingRequest request = new PendingRequest();
        request.serviceType = serviceType;
        request.message = mActivity.createMessage(serviceType, 10203);

        // 用户消息id
        request.message.addUInt32(54, responseDao.getMsgSeqId());
        // userId
        request.message.addUInt32(10101, userId);
        // 翻到的页数
        request.message.addUInt32(10104,
                responseDao.getCurrentIndex());
        // 每页条数
        request.message.addUInt32(10105,
                responseDao.getTotalCount());
        // 动态类型
        request.message.addUInt32(10106, reqDynamicDao.getDyType());
        // 动态id
        request.message.addUInt32(10107, reqDynamicDao.getDynamicID());
        //发布对象ID
        request.message
                .addUInt32(10108, reqDynamicDao.getReqUserID());

        int currentIndex = responseDao.getCurrentIndex();
        int totalCount = responseDao.getTotalCount();
        int dyType = reqDynamicDao.getDyType();
        int dynamicId = reqDynamicDao.getDynamicID();
        int reqUserId = reqDynamicDao.getReqUserID();

        // Logs every parameter sent, for matching against the response.
        LogUtil.log(TAG, "淘股圈参数:userId:" + userId + ",current:" + currentIndex + ",total:" + totalCount + ",dytype:"
                + dyType + ",dynamicId:" + dynamicId + ",reqUserId:" + reqUserId);

        mActivity.sendRequest(request);
        LogUtil.log(mActivity.getClass().getSimpleName(), "sendRequest10203");

    }

    /**
     * 动态记录（10207）
     */
    public static void sendDynamicRecordRetry(BaseActivity mActivity, ResponseDao responseDao) {
        // Identical to sendDynamicRecord except for message code 10207; both forward getMsgSeqId
        // in field 54.
        final ReqDynamicDao reqDynamicDao = responseDao.getReqDynamicDao();
        final int userId = reqDynamicDao.getRecvUserID();
        ServiceType serviceType = ServiceType.SVC_TAO_STOCK_CIRCLE;

        PendingRequest request = new PendingRequest();
        request.serviceType = serviceType;
        // Message code 10207 is the only difference from the 10203 request.
        request.message = mActivity.createMessage(serviceType, 10207);

        // 用户消息id
        request.message.addUInt32(54, responseDao.getMsgSeqId());
        // userId
        request.message.addUInt32(10101, userId);
        // 翻到的页数
        request.message.addUInt32(10104,
                responseDao.getCurrentIndex());
        // 每页条数
        request.message.addUInt32(10105,
                responseDao.getTotalCount());
        // 动态类型
        request.message.addUInt32(10106, reqDynamicDao.getDyType());
        // 动态id
        request.message.addUInt32(10107, reqDynamicDao.getDynamicID());
        //发布对象ID
        request.message
                .addUInt32(10108, reqDynamicDao.getReqUserID());

        int currentIndex = responseDao.getCurrentIndex();
        int totalCount = responseDao.getTotalCount();
        int dyType = reqDynamicDao.getDyType();
        int dynamicId = reqDynamicDao.getDynamicID();
        int reqUserId = reqDynamicDao.getReqUserID();

        LogUtil.log(TAG, "淘股圈参数:userId:" + userId + ",current:" + currentIndex + ",total:" + totalCount + ",dytype:"
                + dyType + ",dynamicId:" + dynamicId + ",reqUserId:" + reqUserId);

        mActivity.sendRequest(request);
        LogUtil.log(mActivity.getClass().getSimpleName(), "sendRequest10207");
    }

}
