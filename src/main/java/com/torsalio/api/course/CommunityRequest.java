/*
 * Client-side request wrappers for the community feed: message lists, publishing and sharing,
 * comments, praise, topic (session) follow and management, and reporting. Public methods fill in
 * fixed values and, in many cases, the logged-in user's id from AppCommonUtils. They then pass
 * control to a builder that puts named fields into a HashMap, signs it with SignUtils.sign and
 * enqueues the matching call on RetrofitService.tgwApi. Most builders call callback.onPreEnqueue()
 * first, but searchTopic, getSession, getGroup, queryInfoListInGroup, reportUserAction and
 * forwardServerInfo do not. No state is kept between calls, and results arrive only through the
 * callback.
 */
package com.torsalio.api.course;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.api.retrofit.RetrofitService;
import com.torsalio.app.App;
import com.torsalio.dao.moment.ContentDataDao;
import com.torsalio.dao.moment.GeographicalPositionDao;
import com.torsalio.dao.moment.PictureListDao;
import com.torsalio.dao.moment.TopicListDao;
import com.torsalio.dao.moment.comment.ReplySourceCommentBean;
import com.torsalio.dao.moment.momentItem.PictureInfoDao;
import com.torsalio.dao.moment.topic.TopicInfo;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.SignUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CommunityRequest {

    /**
     * Shared builder for every getMessageListType* variant and for getUnUpdateMessageList. Its six
     * ints become the ReqUserID, RequstType, RequstID, MessageID, BeginIndex and RecordCount
     * fields. onPreEnqueue runs before enqueue, so the callback is told about the request before
     * any response can be delivered.
     */
    private static void getMessage(int iUserID, int iRequstType, int iRequstID,int iMessageID, int iBeginIndex,
            int iRecordCount, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("ReqUserID", iUserID);
        params.put("RequstType", iRequstType);
        params.put("RequstID", iRequstID);
        params.put("MessageID", iMessageID);
        params.put("BeginIndex", iBeginIndex);
        params.put("RecordCount", iRecordCount);
        Map<String, String> signedParams = SignUtils.sign(params);
        callback.onPreEnqueue();
        RetrofitService.tgwApi.getMessageList(signedParams).enqueue(callback);
    }

    /**
     * 获取请求类型 1 的动态列表
     *
     * @param iBeginIndex 起始位置
     * @param callback
     */
    public static void getMessageListType1(int iBeginIndex, ResponseCallback callback) {
        // Type 1 sends no request id or message id (both 0) and asks for a page of 15 records
        // starting at iBeginIndex.
        int iUserID = AppCommonUtils.getLoginUserId();
        int iRequstType = 1;
        int iRequstID = 0;
        int iMessageID = 0;
        int iRecordCount = 15;
        getMessage(iUserID, iRequstType, iRequstID, iMessageID, iBeginIndex, iRecordCount, callback);
    }

    /**
     * 获取请求类型 3 的动态列表
     *
     * @param iBeginIndex 起始位置
     * @param callback
     */
    public static void getMessageListType3(int iBeginIndex, ResponseCallback callback) {
        // Uses the same fixed ids and page size as type 1; only RequstType differs.
        int iUserID = AppCommonUtils.getLoginUserId();
        int iRequstType = 3;
        int iRequstID = 0;
        int iMessageID = 0;
        int iRecordCount = 15;
        getMessage(iUserID, iRequstType, iRequstID, iMessageID, iBeginIndex, iRecordCount, callback);
    }

    /**
     * 获取请求类型 4 的动态列表
     *
     * @param iBeginIndex 起始位置
     * @param callback
     */
    public static void getMessageListType4(int iBeginIndex, ResponseCallback callback) {
        // Differs from types 1 and 3 only in RequstType, which is 4 here.
        int iUserID = AppCommonUtils.getLoginUserId();
        int iRequstType = 4;
        int iRequstID = 0;
        int iMessageID = 0;
        int iRecordCount = 15;
        getMessage(iUserID, iRequstType, iRequstID, iMessageID, iBeginIndex, iRecordCount, callback);
    }

    /**
     * Convenience overload that uses the default page size of 15.
     */
    public static void getMessageListType5(int sessid, int iBeginIndex, ResponseCallback callback) {
        int iRecordCount = 15;
        getMessageListType5(sessid, iBeginIndex, iRecordCount, callback);
    }

    /**
     * Type 5 sends the session id as RequstID with a caller-chosen page size.
     */
    public static void getMessageListType5(int sessid, int iBeginIndex, int recordCount, ResponseCallback callback) {
        int iUserID = AppCommonUtils.getLoginUserId();
        int iRequstType = 5;
        int iRequstID = sessid;
        int iMessageID = 0;
        getMessage(iUserID, iRequstType, iRequstID, iMessageID, iBeginIndex, recordCount, callback);
    }

    /**
     * Type 6 targets one message: both ids come from the caller, the begin index is 0, and the
     * record count is 1.
     */
    public static void getMessageListType6(int requstId, int messageId, ResponseCallback callback) {
        int iUserID = AppCommonUtils.getLoginUserId();
        int iRequstType = 6;
        int iRequstID = requstId;
        int iMessageID = messageId;
        int iBeginIndex = 0;
        int iRecordCount = 1;
        getMessage(iUserID, iRequstType, iRequstID, iMessageID, iBeginIndex, iRecordCount, callback);
    }

    /**
     * 获取请求类型 2 的列表
     * @param MessageId 作为请求 ID 传递
     * @param iBeginIndex 起始位置
     * @param callback
     */
    public static void getMessageListType2(int MessageId,int iBeginIndex, ResponseCallback callback) {
        // The given id goes into RequstID, not MessageID, and MessageID is sent as 0.
        int iUserID = AppCommonUtils.getLoginUserId();
        int iRequstType = 2;
        int iRequstID = MessageId;
        int iMessageID = 0;
        int iRecordCount = 15;
        getMessage(iUserID, iRequstType, iRequstID, iMessageID, iBeginIndex, iRecordCount, callback);
    }


    /**
     * 以请求类型 5 获取 3 条记录
     * @param eChoiceType 作为请求 ID 传递
     * @param iBeginIndex 起始位置
     * @param callback
     */
    public static void getUnUpdateMessageList(int eChoiceType, int iBeginIndex, ResponseCallback callback) {
        // Equivalent to getMessageListType5(eChoiceType, iBeginIndex, 3, callback): the choice
        // type is sent as RequstID, and only 3 records are requested.
        int iUserID = AppCommonUtils.getLoginUserId();
        int iRequstType = 5;
        int iRequstID = eChoiceType;
        int iMessageID = 0;
        int iRecordCount = 3;

        getMessage(iUserID, iRequstType, iRequstID, iMessageID, iBeginIndex, iRecordCount, callback);
    }

    /**
     * 以当前用户 ID 作为请求 ID 获取类型 2 的列表
     *
     * @param iBeginIndex 起始位置
     * @param callback
     */
    public static void getMyPraiseList(int iBeginIndex, ResponseCallback callback) {
        // For logged-in user 42, this sends RequstType 2 with RequstID 42 and asks for 15 records
        // from iBeginIndex.
        int iUserID = AppCommonUtils.getLoginUserId();
        getMessageListType2(iUserID, iBeginIndex, callback);
    }


    /**
     * Shared builder for msgShare and msgPublish. Several parameter names do not match their keys:
     * MessageType is sent as PublishType, publishType as ArticleType and extend as SourceContent.
     * The Extend key is always an empty string.
     */
    private static void publishMsg(int PublishUserID, String NickName, int MessageType, String Content,
                                   int SourceMessageID, String PictureList, String GeographicalPosition,
                                   String SessionList, int PublishUserType, String HeadPhotoAddress,
                                   int publishType, String extend, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("PublishUserID", PublishUserID);
        params.put("NickName", NickName);
        params.put("PublishType", MessageType);
        params.put("Content", Content);
        params.put("SourceMessageID", SourceMessageID);
        params.put("PictureList", PictureList);
        params.put("GeographicalPosition", GeographicalPosition);
        params.put("SessionList", SessionList);
        params.put("PublishUserType", PublishUserType);
        params.put("HeadPhotoAddress", HeadPhotoAddress);
        params.put("ArticleType", publishType);
        params.put("SourceContent", extend);
        params.put("Extend", "");
        Map<String, String> signedParams = SignUtils.sign(params);
        // onPreEnqueue is called after signing and before enqueue, in the same order as the other
        // builders.
        callback.onPreEnqueue();
        RetrofitService.tgwApi.msgPublish(signedParams).enqueue(callback);
    }


    /**
     * 分享：以发布类型 2 发布
     * @param CommentContent 发布内容
     * @param shareType 作为 ArticleType 传递
     * @param shareContent 分享内容
     */
    public static void msgShare(String CommentContent, int shareType, ContentDataDao.ShareContentBean shareContent,
                                ResponseCallback callback) {
        int PublishUserID = AppCommonUtils.getLoginUserId();
        String NickName = AppCommonUtils.getNick();
        String headImageAddress = App.getApp().getUserHelper().getUserInfoDao().getIconUrl();

        // The GeographicalPositionDao is freshly constructed and has no setters called on it, so
        // the position JSON holds only that class's default field values.
        GeographicalPositionDao geographicalPositionDao = new GeographicalPositionDao();
        String geographicalPosition = JSON.toJSONString(geographicalPositionDao);

        // Content is sent as a JSON object that wraps the comment text together with the shared
        // item, not as the raw text.
        ContentDataDao contentDataDao = new ContentDataDao();
        contentDataDao.setPublish_content(CommentContent);
        contentDataDao.setShare_content(shareContent);
        String Content = JSON.toJSONString(contentDataDao);

        // Publish type 2 is used for shares. No source message (0), pictures or session list are
        // sent, the publisher user type is 1, and shareType goes out as ArticleType.
        publishMsg(PublishUserID, NickName, 2, Content, 0, "", geographicalPosition, "", 1,
                headImageAddress, shareType, "", callback);
    }

    /**
     * Publishes a new post with PublishType 0. Optional topics and pictures are wrapped in
     * TopicListDao and PictureListDao and serialized. A null or empty list sends an empty string
     * instead.
     */
    public static void msgPublish(String CommentContent, int publishType, List<PictureInfoDao> pictureList,
                                  List<TopicInfo> topicInfoDaoList, ResponseCallback callback) {
        int PublishUserID = AppCommonUtils.getLoginUserId();
        String NickName = AppCommonUtils.getNick();
        String headImageAddress = App.getApp().getUserHelper().getUserInfoDao().getIconUrl();

        GeographicalPositionDao geographicalPositionDao = new GeographicalPositionDao();
        String geographicalPosition = JSON.toJSONString(geographicalPositionDao);

        ContentDataDao contentDataDao = new ContentDataDao();
        contentDataDao.setPublish_content(CommentContent);

        // 类型 214 附带签到内容
        if (publishType == 214) {
            // For type 214, the sign-in block records day and score as "0", the user id as text
            // and the user's token. This block is embedded in Content.
            ContentDataDao.SignContentBean signContentBean = new ContentDataDao.SignContentBean();
            signContentBean.setSign_day("0");
            signContentBean.setSign_score("0");
            signContentBean.setSign_userid(String.valueOf(PublishUserID));
            signContentBean.setSign_token(AppCommonUtils.getUserToken());
            contentDataDao.setSign_content(signContentBean);
        }

        // Serialization happens after the optional sign block is attached, so Content includes
        // that block.
        String Content = JSON.toJSONString(contentDataDao);

        String TopicJson = "";
        if (topicInfoDaoList != null && topicInfoDaoList.size() > 0) {
            TopicListDao topicListDao = new TopicListDao();
            topicListDao.setTopicInfoDaoList(topicInfoDaoList);
            TopicJson = JSON.toJSONString(topicListDao);
        }

        String PictureListJson = "";
        if (pictureList != null && pictureList.size() > 0) {
            PictureListDao pictureListDao = new PictureListDao();
            pictureListDao.setPictureInfoDaoList(pictureList);
            PictureListJson = JSON.toJSONString(pictureListDao);
        }

        // The topic JSON is passed in the SessionList position and the picture JSON as
        // PictureList. The source message is 0 and the publisher user type is 1.
        publishMsg(PublishUserID, NickName, 0, Content, 0, PictureListJson, geographicalPosition, TopicJson, 1,
                headImageAddress, publishType, "", callback);
    }


    /**
     * Sends ActionType 1 for the given message, with the logged-in user in the PublishUserID field
     * and an empty Extend.
     */
    public static void shoucang(int MessageId, ResponseCallback callback) {
        int h_userid = AppCommonUtils.getLoginUserId();
        Map<String, Object> params = new HashMap<>();
        params.put("PublishUserID", h_userid);
        params.put("MessageID", MessageId);
        params.put("ActionType", 1);
        params.put("Extend", "");

        Map<String, String> signedParams = SignUtils.sign(params);
        callback.onPreEnqueue();
        RetrofitService.tgwApi.shoucang(signedParams).enqueue(callback);

    }


    /**
     * Top-level comment: CommentType is 1 and there is no SourceComment, so postComment leaves
     * that key out. The commenter's id, nickname and avatar come from the logged-in user.
     */
    public static void msgComment(int PublishUserID, int MessageId, String CommentContent, ResponseCallback callback) {
        int UserId = AppCommonUtils.getLoginUserId();
        String NickName = AppCommonUtils.getNick();
        String headImageAddress = App.getApp().getUserHelper().getUserInfoDao().getIconUrl();
        int CommentType = 1;
        int MessageID = MessageId;
        String Content = CommentContent;
        String SourceComment = "";
        String extend = "";
        postComment(UserId, NickName, headImageAddress, PublishUserID, CommentType, MessageID, Content, SourceComment, extend, callback);
    }

    /**
     * Shared builder for comments and replies. SourceComment is added only when it is non-empty,
     * and TextUtils.isEmpty treats null and "" alike. As a result, a top-level comment omits the
     * key while a reply carries the serialized source comment. Extend is always sent, even when
     * empty.
     */
    public static void postComment(int UserId, String NickName, String headImageAddress, int PublishUserID, int CommentType,
                                   int MessageID, String Content, String SourceComment, String extend, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("UserID", UserId);
        params.put("NickName", NickName);
        params.put("HeadPhotoAddress", headImageAddress);
        params.put("PushlishUserID", PublishUserID);
        params.put("CommentType", CommentType);
        params.put("MessageID", MessageID);
        params.put("Content", Content);
        if (!TextUtils.isEmpty(SourceComment)) {
            params.put("SourceComment", SourceComment);
        }
        params.put("Extend", extend);

        Map<String, String> signedParams = SignUtils.sign(params);
        callback.onPreEnqueue();
        RetrofitService.tgwApi.postComment(signedParams).enqueue(callback);
    }

    /**
     * 回复
     *
     * @param PushlishUserId
     * @param MessageID
     * @param Content
     * @param replySourceCommentBean 被回复的评论
     * @param callback
     */
    public static void msgCommentReply(int PushlishUserId, int MessageID, String Content, ReplySourceCommentBean replySourceCommentBean, ResponseCallback callback) {
        int UserId = AppCommonUtils.getLoginUserId();
        String NickName = AppCommonUtils.getNick();
        String headImageAddress = App.getApp().getUserHelper().getUserInfoDao().getIconUrl();
        // CommentType 2 marks a reply, and the replied-to comment is serialized with fastjson and
        // sent as SourceComment.
        int CommentType = 2;

        String setSourceCommentString = JSONObject.toJSONString(replySourceCommentBean);

        String extend = "";
        postComment(UserId, NickName, headImageAddress, PushlishUserId, CommentType, MessageID, Content, setSourceCommentString, extend, callback);
    }



    /**
     * 点赞
     * @param currentId 接收用户 id
     * @param infoId 动态 id
     * @param PraiseType
     * @param callback
     */
    public static void praiseInfo(int currentId, int infoId, int PraiseType, ResponseCallback callback) {

        // The logged-in user is the sender, and the session list is empty for a praise on a single
        // message.
        int UserId = AppCommonUtils.getLoginUserId();
        praise(UserId, currentId, infoId, PraiseType,"", callback);
    }


    /**
     * Shared builder for praiseInfo and getMessagePraiseList. Both go to the praise endpoint, with
     * Extend fixed to an empty string.
     */
    private static void praise(int UserId, int ReciveUserId, int MessageID, int PraiseType,String SessList,
                               ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("UserID", UserId);
        params.put("ReciveUserID", ReciveUserId);
        params.put("MessageID", MessageID);
        params.put("PraiseType", PraiseType);
        params.put("SessList", SessList);
        params.put("Extend", "");

        Map<String, String> signedParams = SignUtils.sign(params);
        callback.onPreEnqueue();
        RetrofitService.tgwApi.praise(signedParams).enqueue(callback);
    }



    public static void getMessagePraiseList(int requestType,String sessList,ResponseCallback<String> callback) {
        int UserId = AppCommonUtils.getLoginUserId();
        // Reuses the praise call with receiver and message ids of 0, passes requestType as
        // PraiseType, and sends the given session list.
        praise(UserId, 0, 0, requestType,sessList, callback);
    }


    /**
     * Serializes the whole topic list as one JSON array into SessList and sends it with an action
     * Type. The follow helpers pass 1 and the unfollow helpers pass 2. An empty list is still
     * sent, as an empty array.
     */
    public static void topicList(List<TopicInfo> topicList,int type,ResponseCallback callback) {
        String sessList = JSONArray.toJSONString(topicList);
        Map<String, Object> params = new HashMap<>();
        int UserID = AppCommonUtils.getLoginUserId();
        params.put("UserID", UserID);
        params.put("SessList", sessList);
        params.put("Type", type);

        Map<String, String> signedParams = SignUtils.sign(params);
        callback.onPreEnqueue();
        RetrofitService.tgwApi.topicList(signedParams).enqueue(callback);

    }

    /**
     * 关注单个topic
     * @param topicInfo
     * @param callback
     */
    public static void followSingleTopic(TopicInfo topicInfo, ResponseCallback callback) {
        // Wraps the single topic in a list so it goes through the same batch call as
        // followTopicList.
        List<TopicInfo> topicInfoList = new ArrayList<>();
        topicInfoList.add(topicInfo);
        int type = 1;
        topicList(topicInfoList, type, callback);
    }

    /**
     * 关注topic
     * @param topicInfoList
     * @param callback
     */
    public static void followTopicList(List<TopicInfo> topicInfoList, ResponseCallback callback) {
        int type = 1;
        topicList(topicInfoList, type, callback);
    }
    /**
     * 取消关注单个topic
     * @param topicInfo
     * @param callback
     */
    public static void unfollowSingleTopic(TopicInfo topicInfo, ResponseCallback callback) {
        List<TopicInfo> topicInfoList = new ArrayList<>();
        topicInfoList.add(topicInfo);
        int type = 2;
        topicList(topicInfoList, type, callback);
    }

    /**
     * 取消关注topic
     * @param topicInfoList
     * @param callback
     */
    public static void unfollowTopicList(List<TopicInfo> topicInfoList, ResponseCallback callback) {
        topicList(topicInfoList, 2, callback);
    }

    /**
     * Sends every filter exactly as given and does not drop empty values, unlike editUpdateTopic.
     * The key for sessSequence is Sesssequence, and begin and readcnt keep their lower-case keys.
     */
    public static void getSessionList(int begin, int readcnt, String sessName, String sessSetuptime,
                                      String sessSetupID,
                                      String sessSetupname, int sessClassify, int sessType,
                                      int sessSequence,
                                      int sortType, String startTime, String endTime, int isPublic,
                                      int sessID,ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("begin", begin);
        params.put("readcnt", readcnt);
        params.put("SessName", sessName);
        params.put("SessSetuptime", sessSetuptime);
        params.put("SessSetupID", sessSetupID);
        params.put("SessSetupname", sessSetupname);
        params.put("SessClassify", sessClassify);
        params.put("SessType", sessType);
        params.put("Sesssequence", sessSequence);
        params.put("sortType", sortType);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("IsPublic", isPublic);
        params.put("SessID", sessID);

        Map<String, String> signedParams = SignUtils.sign(params);
        callback.onPreEnqueue();
        RetrofitService.tgwApi.getSessionList(signedParams).enqueue(callback);
    }



    /**
     * All the session-list helpers below end here. Type selects the list, Begin and Readcnt page
     * it, and the logged-in user's id is added.
     */
    public static void getUserSessionList(int Type, int Begin, int Readcnt, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        int UserID = AppCommonUtils.getLoginUserId();
        params.put("UserID", UserID);
        params.put("Type", Type);
        params.put("Begin", Begin);
        params.put("Readcnt", Readcnt);

        Map<String, String> signedParams = SignUtils.sign(params);
        callback.onPreEnqueue();
        RetrofitService.tgwApi.getUserSessionList(signedParams).enqueue(callback);
    }

    /**
     * 以类型 4 获取
     * @param begin
     * @param readcnt
     * @param callback
     */
    public static void getUserSessionList(int begin, int readcnt, ResponseCallback callback) {
        // Sends Type 4, the same value getUserSessionListInManageUserPage uses.
        int Type = 4;
        getUserSessionList(Type, begin, readcnt, callback);
    }

    /**
     * Type 2 here and type 3 in getNewTopicList; getUserSessionListByType passes any type through
     * unchanged.
     */
    public static void getFollowTopicList(int begin, int readcnt, ResponseCallback callback) {
        int Type = 2;
        getUserSessionList(Type, begin, readcnt, callback);
    }

    public static void getNewTopicList(int begin, int readcnt, ResponseCallback callback) {
        int Type = 3;
        getUserSessionList(Type, begin, readcnt, callback);
    }

    public static void getUserSessionListInManageUserPage(int begin, int readcnt, ResponseCallback callback) {
        int Type = 4;
        getUserSessionList(Type, begin, readcnt, callback);
    }

    public static void getUserSessionListByType(int typeOFTopic, int begin, int readcnt, ResponseCallback callback) {
        getUserSessionList(typeOFTopic, begin, readcnt, callback);
    }

    /**
     * Requests pages of 15 results from beginIndex. It sends no user id and does not call
     * onPreEnqueue.
     */
    public static void searchTopic(String keyWord, int beginIndex, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        int listCount = 15;

        params.put("keyWord", keyWord);
        params.put("beginIndex", beginIndex);
        params.put("recordCount", listCount);
        Map<String, String> signedParams = SignUtils.sign(params);
        RetrofitService.tgwApi.searchSessionByKeyWord(signedParams).enqueue(callback);
    }


    public static void doNothing() {

    }

    /**
     * Only the session id is signed; no user id is sent.
     */
    public static void getTopicInfo(int sessID, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("SessID", sessID);
        Map<String, String> signedParams = SignUtils.sign(params);
        callback.onPreEnqueue();
        RetrofitService.tgwApi.getTopicInfo(signedParams).enqueue(callback);
    }

    /**
     * 更改topic信息，字符串为空或整数为 -1 时不提交该项
     * @param TopicId
     * @param SessName
     * @param SessCover
     * @param SessDetails
     * @param SessManageID
     * @param SessAuditstatus
     * @param SessClassify
     * @param SessType
     * @param Sesssequence
     * @param SessIsPublic
     * @param callback
     */
    public static void editUpdateTopic(int TopicId, String SessName, String SessCover, String SessDetails, int SessManageID,
                                       int SessAuditstatus, int SessClassify, int SessType, int Sesssequence,
                                       int SessIsPublic, ResponseCallback<String> callback) {
        // SessID is always sent, and each other field is added only when set. For example,
        // editUpdateTopic(5, "News", null, null, -1, -1, -1, -1, -1, -1, cb) signs only SessID 5
        // and SessName "News".
        Map<String, Object> params = new HashMap<>();
        params.put("SessID", TopicId);

        if (!TextUtils.isEmpty(SessName)) {
            params.put("SessName", SessName);
        }

        if (!TextUtils.isEmpty(SessCover)) {
            params.put("SessCover", SessCover);
        }

        if (!TextUtils.isEmpty(SessDetails)) {
            params.put("SessDetails", SessDetails);
        }

        if (SessManageID != -1) {
            params.put("SessManageID", SessManageID);
        }

        if (SessAuditstatus != -1) {
            params.put("SessAuditstatus", SessAuditstatus);
        }

        if (SessClassify != -1) {
            params.put("SessClassify", SessClassify);
        }

        if (SessType != -1) {
            params.put("SessType", SessType);
        }

        if (Sesssequence != -1) {
            params.put("Sesssequence", Sesssequence);
        }

        // The key is IsPublic, not SessIsPublic.
        if (SessIsPublic != -1) {
            params.put("IsPublic", SessIsPublic);
        }

        Map<String, String> signedParams = SignUtils.sign(params);
        callback.onPreEnqueue();
        RetrofitService.tgwApi.editUpdateTopic(signedParams).enqueue(callback);
    }


    /**
     * 按条件分页查询动态，空的字符串条件不提交
     *
     * @param UserID
     * @param ID
     * @param Begin 起始位置
     * @param Readcnt 读取数量
     * @param StartTime
     * @param EndTime
     * @param SortType
     * @param UserName
     * @param Type
     * @param callback
     */
    private static void getMessageList(int UserID, int ID, int Begin, int Readcnt, String StartTime,
                                       String EndTime, int SortType, String UserName,int Type, ResponseCallback callback) {
        // ID goes out as MessageID. UserID, Begin, Readcnt, SortType and Type are always present,
        // whatever their values.
        Map<String, Object> params = new HashMap<>();
        params.put("UserID", UserID);
        params.put("MessageID", ID);
        params.put("Begin", Begin);
        params.put("Readcnt", Readcnt);
        if (!TextUtils.isEmpty(StartTime)) {
            params.put("StartTime", StartTime);
        }

        if (!TextUtils.isEmpty(EndTime)) {
            params.put("EndTime", EndTime);
        }

        params.put("SortType", SortType);

        if (!TextUtils.isEmpty(UserName)) {
            params.put("UserName", UserName);
        }
        params.put("Type", Type);

        Map<String, String> signedParams = SignUtils.sign(params);
        callback.onPreEnqueue();
        RetrofitService.tgwApi.queryMessageList(signedParams).enqueue(callback);
    }

    /**
     * Passes null times and a null user name, so those keys are left out. It sends sort type 1,
     * Type 1 and a page of 15 for the logged-in user.
     */
    public static void getMyMessageList(int messageID,int beginIndex,ResponseCallback callback) {
        int UseID = AppCommonUtils.getLoginUserId();
        int recordCount = 15;
        String startTime = null;
        String stopTime = null;
        int sortType = 1;
        String userName = null;
        int tpye = 1;
        getMessageList(UseID,messageID,beginIndex,recordCount,startTime,stopTime,sortType,userName,tpye,callback);
    }

    /**
     * Sends the logged-in user with the message id, comment id and Type; the type value is passed
     * through as given.
     */
    public static void operateComment(int messageId, int commentId, int type, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        int UserID = AppCommonUtils.getLoginUserId();
        params.put("UserID", UserID);
        params.put("MessageID", messageId);
        params.put("CommentID", commentId);
        params.put("Type", type);

        Map<String, String> signedParams = SignUtils.sign(params);
        callback.onPreEnqueue();
        RetrofitService.tgwApi.operateComment(signedParams).enqueue(callback);
    }

    /**
     * Shared by saveSession and delSession, which differ only in their arguments. Save sends the
     * name with SessID 0, and delete sends an empty name with the given id. This builder does not
     * call onPreEnqueue.
     */
    private static void getSession(String SessName, int SessID, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();

        int UserID = AppCommonUtils.getLoginUserId();
        String NetSessName = SessName;
        params.put("UserID", UserID);
        params.put("SessName", NetSessName);
        params.put("SessID", SessID);
        Map<String, String> signedParams = SignUtils.sign(params);
        RetrofitService.tgwApi.getSession(signedParams).enqueue(callback);
    }

    public static void saveSession(String NetSessName, ResponseCallback callback) {
        getSession(NetSessName, 0, callback);
    }

    public static void delSession(int SessID, ResponseCallback callback) {
        String SessName = "";
        getSession(SessName, SessID, callback);
    }


    public static void getGroup(ResponseCallback callback) {
        // No request fields are supplied, so the signed map is built from an empty input.
        Map<String, String> signedParams = SignUtils.sign(new HashMap<String, Object>());
        RetrofitService.tgwApi.getGroup(signedParams).enqueue(callback);
    }

    public static void queryInfoListInGroup(ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();

        // Only the logged-in user's id is sent.
        int UserID = AppCommonUtils.getLoginUserId();
        params.put("UserID", UserID);
        Map<String, String> signedParams = SignUtils.sign(params);
        RetrofitService.tgwApi.queryItemInInfoInGroup(signedParams).enqueue(callback);
    }

    /**
     * Uses lower-case keys (userid, reportuserid, reporttype, value), unlike most calls in this
     * class.
     */
    public static void reportUserAction(int reportUserid,int reportType,String suggest,ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        int UserID = AppCommonUtils.getLoginUserId();
        params.put("userid", UserID);
        params.put("reportuserid",reportUserid);
        params.put("reporttype",reportType);
        params.put("value",suggest);

        Map<String, String> signedParams = SignUtils.sign(params);
        RetrofitService.tgwApi.reportUser(signedParams).enqueue(callback);
    }

    public static void reportUserList(int reportUserid,ResponseCallback callback) {
        // Sends report type 1 with an empty value text.
        int reportType = 1;
        String value = "";
        reportUserAction(reportUserid,reportType,value,callback);
    }

    public static void forwardServerInfo(int SendUserID,int MessageID,String SourceContent,ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The logged-in user is added as UserID alongside the given sender, message and source
        // content.
        int UserID = AppCommonUtils.getLoginUserId();
        params.put("UserID", UserID);
        params.put("SendUserID",SendUserID);
        params.put("MessageID",MessageID);
        params.put("SourceContent",SourceContent);

        Map<String, String> signedParams = SignUtils.sign(params);
        RetrofitService.tgwApi.forwardServerInfo(signedParams).enqueue(callback);
    }
}
