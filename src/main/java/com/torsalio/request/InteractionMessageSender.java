/*
 * Builds and dispatches request messages for the interaction-platform service, with one static
 * method per message id. Nearly every method takes the same path: create a PendingRequest, set its
 * serviceType field to ServiceType.SVC_INTERACTION_PLAT, get its message from the calling fragment
 * or activity through createMessage with the numeric message id, append typed fields keyed by
 * numeric field ids, pass the request to that same caller's sendRequest, then log under the
 * caller's class name. sendPlayRoomPushQuery807 differs: it works through a BaseService and also
 * reads a cached timestamp from PreferenceCache. Message ids 819, 823, 827 and 843 each have more
 * than one builder with its own parameter set, and the methods share no state with one another.
 */
package com.torsalio.request;

import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.base.BaseService;
import com.torsalio.message.ServiceChannelManager.PendingRequest;
import com.torsalio.dao.ImageDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Sequence;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;

import java.util.ArrayList;

/**
 * 互动平台(SVC_INTERACTION_PLAT)各类请求报文的组装与发送
 */
public class InteractionMessageSender {
   String tag = getClass().getSimpleName();

   /**
    * Sends message 805 with the three parameters in unsigned 32-bit fields 80501 to 80503, in
    * parameter order, and then field 54 set to 1, as most requests here do. The log call runs only
    * after sendRequest returns, so if sending throws, no "sendRequestF805" line is written.
    */
   public static void sendQuery805(final BaseFragment baseFragment, int serviceRecord, int msgRecord, int msgType){
       PendingRequest pendingRequest = new PendingRequest();
       pendingRequest.serviceType = ServiceType.SVC_INTERACTION_PLAT;
       pendingRequest.message = baseFragment.createMessage(ServiceType.SVC_INTERACTION_PLAT, 805);
       pendingRequest.message.addUInt32(80501, serviceRecord);
       pendingRequest.message.addUInt32(80502, msgRecord);
       pendingRequest.message.addUInt32(80503, msgType);
       pendingRequest.message.addUInt32(54,1);
       baseFragment.sendRequest(pendingRequest);
       LogUtil.log(baseFragment.getClass().getSimpleName(), "sendRequestF" + "805");
   }

   /**
    * Sends message 803. Field 54 is written first here, before the six payload fields 80301 to
    * 80306. topic is the only text field and goes into 80305 as UTF-8; the other five parameters
    * go in as unsigned 32-bit values.
    */
   public static void sendQuery803(final BaseFragment baseFragment, int  serViceId,int type,int openWay,
       int heartTime,String topic,int userLevel){
       PendingRequest pendingRequest = new PendingRequest();
       pendingRequest.serviceType = ServiceType.SVC_INTERACTION_PLAT;
       pendingRequest.message = baseFragment.createMessage(ServiceType.SVC_INTERACTION_PLAT, 803);
       pendingRequest.message.addUInt32(54,1);
       pendingRequest.message.addUInt32(80301,serViceId);
       pendingRequest.message.addUInt32(80302, type);
       pendingRequest.message.addUInt32(80303,openWay);
       pendingRequest.message.addUInt32(80304,heartTime);
       pendingRequest.message.addUtf8(80305, topic);
       pendingRequest.message.addUInt32(80306,userLevel);
       baseFragment.sendRequest(pendingRequest);
       LogUtil.log(baseFragment.getClass().getSimpleName(), "sendRequest" + "803");
   }

    //附带本地缓存的 PLAY_ROOM_PUSH_TIME
    public static void sendPlayRoomPushQuery807(final BaseService baseService, int agreementType){
        // Unlike the other senders, this one gets its message from the service's sendRequestSync
        // and hands the finished request to setServiceListener, not to a sendRequest call.
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = ServiceType.SVC_INTERACTION_PLAT;
        pendingRequest.message = baseService.sendRequestSync(ServiceType.SVC_INTERACTION_PLAT, 807);
        pendingRequest.message.addUInt32(80701, agreementType);
        // The timestamp is read from PreferenceCache when the request is built, so it is whatever
        // was last stored under PLAY_ROOM_PUSH_TIME. If nothing was stored, the default 0L is
        // sent. It goes into field 80702 as a signed 64-bit value because the cached value is a
        // long.
        long pushUrlTime = PreferenceCache.getInstance().getLong2("PLAY_ROOM_PUSH_TIME", 0l);
        pendingRequest.message.addInt64(80702, pushUrlTime);
        pendingRequest.message.addUInt32(54,1);

        baseService.setServiceListener(pendingRequest);
        LogUtil.log(baseService.getClass().getSimpleName(), "sendRequestF" + "807");
    }

    /**
     * Sends message 809 for an activity caller. The service id goes into 80903 before the two
     * options in 80901 and 80902, so fields are not added in numeric order. sendText811 uses the
     * same 80903 id for its service id.
     */
    public static void sendSetting809(final BaseActivity baseActivity,int  serViceId, int question,int selectStu){
      ServiceType serviceType = ServiceType.SVC_INTERACTION_PLAT;
      PendingRequest pendingRequest = new PendingRequest();
      pendingRequest.serviceType = serviceType;
      pendingRequest. message = baseActivity.createMessage(serviceType,809);


      pendingRequest.message.addUInt32(54,1);
      pendingRequest.message.addUInt32(80903, serViceId);

      pendingRequest.message.addUInt32(80901, question);
      pendingRequest.message.addUInt32(80902, selectStu);

      baseActivity.sendRequest(pendingRequest);
      LogUtil.log(baseActivity.getClass().getSimpleName(), "sendRequest" + "809");
    }

    /**
     * The int parameter named serviceType is only the payload for field 80101 and has nothing to
     * do with the ServiceType enum that routes the request. Message 815 uses the same field ids
     * 80101 to 80106 as the 819 builders, but for other parameters, so a field number alone does
     * not identify a parameter across messages in this class.
     */
    public static void sendConfig815(final BaseFragment baseFragment,int serviceType, int text,int audio,int picture,int startEvaluate,int endEvaluate) {
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = ServiceType.SVC_INTERACTION_PLAT;
        pendingRequest.message = baseFragment.createMessage(ServiceType.SVC_INTERACTION_PLAT, 815);
        pendingRequest.message.addUInt32(80101, serviceType);
        pendingRequest.message.addUInt32(80102, text);
        pendingRequest.message.addUInt32(80103, audio);
        pendingRequest.message.addUInt32(80104, picture);
        pendingRequest.message.addUInt32(80105,startEvaluate);
        pendingRequest.message.addUInt32(80106, endEvaluate);
        pendingRequest.message.addUInt32(54,1);
        baseFragment.sendRequest(pendingRequest);
        LogUtil.log(baseFragment.getClass().getSimpleName(), "sendRequestF" + "815");
    }

    /**
     * Sends message 811 with only two fields: the service id in 80903 and the text as UTF-8 in
     * 81100.
     */
    public static void sendText811(final BaseActivity baseActivity,int serviceId, String text){
            PendingRequest pendingRequest = new PendingRequest();
            pendingRequest.serviceType = ServiceType.SVC_INTERACTION_PLAT;
            pendingRequest.message = baseActivity.createMessage(ServiceType.SVC_INTERACTION_PLAT, 811);
            pendingRequest.message.addUInt32(80903, serviceId);
        pendingRequest.message.addUtf8(81100, text);
            baseActivity.sendRequest(pendingRequest);
            LogUtil.log(baseActivity.getClass().getSimpleName(), "sendRequest" + "811");
        }

    /**
     * Sends message 813 with field 54 set to 1 and the single id in field 81301.
     */
    public static void sendQuery813(final BaseActivity baseActivity, int serVideoId) {

        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = ServiceType.SVC_INTERACTION_PLAT;
        pendingRequest.message = baseActivity.createMessage(ServiceType.SVC_INTERACTION_PLAT, 813);
        pendingRequest.message.addUInt32(54,1);
        pendingRequest.message.addUInt32(81301, serVideoId);
        baseActivity.sendRequest(pendingRequest);
        LogUtil.log(baseActivity.getClass().getSimpleName(), "sendRequest" + "813");
    }

    /**
     * 多张图片以 sequence 的方式进行传输，每项带图片路径和描述
     */
    public static void sendPictures817(final BaseActivity baseActivity,ArrayList<ImageDao> imgs,String picPath,int languageService,
                                       int topId,int rowId,int messageType,int sendType,int replayType,String linkId) {

        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = ServiceType.SVC_INTERACTION_PLAT;
        pendingRequest.message = baseActivity.createMessage(ServiceType.SVC_INTERACTION_PLAT, 817);
        pendingRequest.message.addUInt32(54,1);

        // The count passed to addSequence comes from imgs.size(), the same list the loop walks, so
        // the declared count matches the number of entries added. An empty list gives a sequence
        // with zero entries. A null list throws NullPointerException here, before anything is
        // sent. With two images, the sequence is declared with 2 and gets two entries, each with a
        // path in 80309 and a description in 80310.
        int sequencesize = imgs.size();
        Sequence application = pendingRequest.message.addSequence(80308, sequencesize);
        for (ImageDao imageDao : imgs) {
            FieldSet resource = application.addEntry();
            resource.addUtf8(80309, imageDao.getPicturePath());
            resource.addUtf8(80310, imageDao.getPictureDescriber());
        }
        // The scalar fields are added after the sequence. The topId, rowId and type values fill
        // 80301 to 80305 and 80307, and the optional picture path takes 80306 when present.
        pendingRequest.message.addUInt32(80301,topId);
        // picPath is optional: field 80306 is left out entirely when AppCommonUtils.isEmptyString
        // reports it empty, so the receiver sees no field rather than an empty string.
        if (!AppCommonUtils.isEmptyString(picPath)){
            pendingRequest.message.addUtf8(80306, picPath);
        }
        pendingRequest.message.addUInt32(80307, languageService);
        pendingRequest.message.addUInt32(80302, rowId);

        pendingRequest.message.addUInt32(80303,messageType );
        pendingRequest.message.addUInt32(80304, sendType);
        pendingRequest.message.addUInt32(80305, replayType);
        // linkId goes into field 65 with no emptiness check, unlike picPath above.
        pendingRequest.message.addUtf8(65, linkId);
        baseActivity.sendRequest(pendingRequest);
        LogUtil.log(baseActivity.getClass().getSimpleName(), "sendRequest" + "817");
    }

    /**
     * This is one of five builders for message 819. They differ in their parameters and in which
     * of fields 80106 to 80108 they send; none of them sends 80103. This one takes every value as
     * an int and writes fields 80106 to 80108 through the 64-bit add calls.
     */
    public static void sendQuery819(final BaseFragment baseFragment,int classId,int classNo,int dropTime,int serViceId,int userLevel,int queryType,int forbidType){
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = ServiceType.SVC_INTERACTION_PLAT;
        pendingRequest.message = baseFragment.createMessage(ServiceType.SVC_INTERACTION_PLAT, 819);
        pendingRequest.message.addUInt32(54,1);
        pendingRequest.message.addUInt32(80101,classId);
        pendingRequest.message.addUInt32(80102,classNo);
        pendingRequest.message.addUInt32(80104,dropTime);
        pendingRequest.message.addUInt32(80105,serViceId);

        pendingRequest.message.addUInt64(80106,userLevel);
        pendingRequest.message.addUInt64(80107,queryType);
        pendingRequest.message.addInt64(80108,forbidType);

        baseFragment.sendRequest(pendingRequest);
        LogUtil.log(baseFragment.getClass().getSimpleName(), "sendRequest" + "819");
    }

    /**
     * This 819 variant takes long values for 80106 and 80107 and an int search type for 80108,
     * which is written before them. The second log line joins the parameters under the labels in
     * the string with no separators. For example, classId 3 and classNo 4 print as
     * "serviceID=3queryType=4".
     */
    public static void sendRecordQuery819(final BaseFragment baseFragment, int classId, int classNo, int dropTime, int serViceId, long userLevel, long queryType,int serchType){
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = ServiceType.SVC_INTERACTION_PLAT;
        pendingRequest.message = baseFragment.createMessage(ServiceType.SVC_INTERACTION_PLAT, 819);
        pendingRequest.message.addUInt32(54,1);
        pendingRequest.message.addUInt32(80101,classId);
        pendingRequest.message.addUInt32(80102,classNo);
        pendingRequest.message.addUInt32(80104,dropTime);
        pendingRequest.message.addUInt32(80105,serViceId);
        pendingRequest.message.addUInt32(80108,serchType);
        pendingRequest.message.addInt64(80106,userLevel);
        pendingRequest.message.addInt64(80107,queryType);

        baseFragment.sendRequest(pendingRequest);
        LogUtil.log(baseFragment.getClass().getSimpleName(), "sendRequest" + "819");
        LogUtil.log(baseFragment.getClass().getSimpleName(), "serviceID="+classId+"queryType="+classNo+"startTime="+userLevel+"endTime="+queryType+"serachType="+serchType);
    }

    /**
     * Same layout as sendRecordQuery819, with recordType in the 80108 slot, plus the topic as
     * UTF-8 in field 65. Its second log line has the same shape.
     */
    public static void sendRecordQueryWithTopic819(final BaseFragment baseFragment,int classId,int classNo,int dropTime,
                   int serViceId,long userLevel,long queryType,int recordType, String topic){
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = ServiceType.SVC_INTERACTION_PLAT;
        pendingRequest.message = baseFragment.createMessage(ServiceType.SVC_INTERACTION_PLAT, 819);
        pendingRequest.message.addUInt32(54,1);
        pendingRequest.message.addUInt32(80101,classId);
        pendingRequest.message.addUInt32(80102,classNo);
        pendingRequest.message.addUInt32(80104,dropTime);
        pendingRequest.message.addUInt32(80105,serViceId);
        pendingRequest.message.addUInt32(80108,recordType);
        pendingRequest.message.addInt64(80106,userLevel);
        pendingRequest.message.addInt64(80107,queryType);
        pendingRequest.message.addUtf8(65, topic);

        baseFragment.sendRequest(pendingRequest);
        LogUtil.log(baseFragment.getClass().getSimpleName(), "sendRequest" + "819");
        LogUtil.log(baseFragment.getClass().getSimpleName(), "serviceID="+classId+"queryType="+classNo+"startTime="+userLevel+"endTime="+queryType+"serachType="+recordType);
    }

    /**
     * Activity-side 819 builder. Parameters map to fields by their position in the body, not by
     * their names: liveType to 80101, id to 80102, serviceId to 80104, searchType to 80105,
     * attributeStartEvaluate to 80108, queryType to 80106 and sendType to 80107. Check this
     * mapping before reordering arguments at a call site.
     */
    public static void sendRecordQueryActivity819(BaseActivity baseActivity, int liveType, int id, int serviceId, int searchType, long queryType, long sendType, int attributeStartEvaluate){
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = ServiceType.SVC_INTERACTION_PLAT;
        pendingRequest.message = baseActivity.createMessage(ServiceType.SVC_INTERACTION_PLAT, 819);
        pendingRequest.message.addUInt32(54, 1);
        pendingRequest.message.addUInt32(80101, liveType);
        pendingRequest.message.addUInt32(80102, id);
        pendingRequest.message.addUInt32(80104,serviceId);
        pendingRequest.message.addUInt32(80105, searchType);
        pendingRequest.message.addUInt32(80108, attributeStartEvaluate);

        pendingRequest.message.addInt64(80106, queryType);
        pendingRequest.message.addInt64(80107, sendType);

        baseActivity.sendRequest(pendingRequest);
        LogUtil.log(baseActivity.getClass().getSimpleName(), "sendRequest" + "819");
    }

    /**
     * Sends 819 with four unsigned 32-bit fields from the parameters and field 80108 fixed at 1.
     * The int literal 1 widens to long for addInt64. This variant does not add fields 80106 or
     * 80107.
     */
    public static void sendRecordToggle819(BaseActivity baseActivity, int AttributeOrAward, int attributeCount, int awardId, int attributeId){
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = ServiceType.SVC_INTERACTION_PLAT;
        pendingRequest.message = baseActivity.createMessage(ServiceType.SVC_INTERACTION_PLAT, 819);
        pendingRequest.message.addUInt32(54, 1);
        pendingRequest.message.addUInt32(80101, AttributeOrAward);
        pendingRequest.message.addUInt32(80102, attributeCount);
        pendingRequest.message.addUInt32(80104,awardId);
        pendingRequest.message.addUInt32(80105, attributeId);
        pendingRequest.message.addInt64(80108, 1);

        baseActivity.sendRequest(pendingRequest);
        LogUtil.log(baseActivity.getClass().getSimpleName(), "sendRequest" + "819");
    }

    /**
     * Sends message 821 with id in field 80101 and the int parameter name in field 80202.
     */
    public static void sendQuery821(BaseActivity baseActivity,int id ,int name){
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INTERACTION_PLAT;
        request.message = baseActivity.createMessage(ServiceType.SVC_INTERACTION_PLAT, 821);
        request.message.addUInt32(54, 1);
        request.message.addUInt32(80101, id);
        request.message.addUInt32(80202, name);
        baseActivity.sendRequest(request);
        LogUtil.log(baseActivity.getClass().getSimpleName(), "sendRequest" + "821");
    }

    /**
     * Sends message 823. Fields follow the parameter list only in part: id goes to 80102,
     * attribute to 80104, messageId to 80105, sendType to 80106, userLevel to 80107 and showId to
     * 80108.
     */
    public static void sendQuery823(final BaseActivity baseActivity,int id ,int sendType,int showId,int userLevel,int attribute,int messageId){
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = ServiceType.SVC_INTERACTION_PLAT;
        pendingRequest.message= baseActivity.createMessage(ServiceType.SVC_INTERACTION_PLAT, 823);
        pendingRequest.message.addUInt32(54, 1);
        pendingRequest.message.addUInt32(80102, id);
        pendingRequest.message.addUInt32(80104, attribute);
        pendingRequest.message.addUInt32(80105, messageId);
        pendingRequest.message.addUInt32(80106,sendType);
        pendingRequest.message.addUInt32(80107, userLevel);
        pendingRequest.message.addUInt32(80108, showId);
        baseActivity.sendRequest(pendingRequest);
        LogUtil.log(baseActivity.getClass().getSimpleName(), "sendRequest" + "823");
    }

    /**
     * Builds the same 823 layout as sendQuery823, but for a fragment caller. The two bodies are
     * copies, so any change to the field layout has to be made in both.
     */
    public static void sendQuery823Base(final BaseFragment fragment,int id ,int sendType,int showId,int userLevel,int attribute,int messageId){
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = ServiceType.SVC_INTERACTION_PLAT;
        pendingRequest.message= fragment.createMessage(ServiceType.SVC_INTERACTION_PLAT, 823);
        pendingRequest.message.addUInt32(54, 1);
        pendingRequest.message.addUInt32(80102, id);
        pendingRequest.message.addUInt32(80104, attribute);
        pendingRequest.message.addUInt32(80105, messageId);
        pendingRequest.message.addUInt32(80106,sendType);
        pendingRequest.message.addUInt32(80107, userLevel);
        pendingRequest.message.addUInt32(80108, showId);
        fragment.sendRequest(pendingRequest);
        LogUtil.log(fragment.getClass().getSimpleName(), "sendRequest" + "823");
    }

    //两个字符串域为空时不发送
    public static void sendQuery825(final BaseActivity baseActivity,int id ,int serViceId,String topic,String phone){
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = ServiceType.SVC_INTERACTION_PLAT;
        pendingRequest.message= baseActivity.createMessage(ServiceType.SVC_INTERACTION_PLAT, 825);
        pendingRequest.message.addUInt32(54, serViceId);

        // Field 80101 always carries id, whatever the strings hold.
        pendingRequest.message.addUInt32(80101, id);
        pendingRequest.message.addUInt32(80202, serViceId);
        // Each text field is checked on its own, so topic can be sent without phone and phone
        // without topic.
        if (!AppCommonUtils.isEmptyString(topic)){
            pendingRequest.message.addUtf8(80203, topic);
        }

        if (!AppCommonUtils.isEmptyString(phone)){
            pendingRequest.message.addUtf8(80204, phone);
        }
        baseActivity.sendRequest(pendingRequest);
        LogUtil.log(baseActivity.getClass().getSimpleName(), "sendRequest" + "825");
    }

    /**
     * Sends message 827 from a fragment: three unsigned 32-bit fields 82301 to 82303 in parameter
     * order, then the content text in field 65.
     */
    public static void sendText827(BaseFragment fragment,int idAgeement,int cameraType,int messageType,String content){
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = ServiceType.SVC_INTERACTION_PLAT;
        pendingRequest.message = fragment.createMessage(ServiceType.SVC_INTERACTION_PLAT, 827);
        pendingRequest.message.addUInt32(54, 1);
        pendingRequest.message.addUInt32(82301, idAgeement);
        pendingRequest.message.addUInt32(82302, cameraType);
        pendingRequest.message.addUInt32(82303, messageType);
        pendingRequest.message.addUtf8(65, content);
        fragment.sendRequest(pendingRequest);
        LogUtil.log(fragment.getClass().getSimpleName(), "sendRequest" + "827");
    }

    /**
     * Activity-side 827 builder whose parameters reach the fields differently from the fragment
     * version: mediaPId goes to 82301, idAgeement to 82302, topic to 82303, and the string
     * serviceid to field 65.
     */
    public static void sendTextActivity827(BaseActivity fragment, int mediaPId, int idAgeement, int topic, String serviceid){
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = ServiceType.SVC_INTERACTION_PLAT;
        pendingRequest.message = fragment.createMessage(ServiceType.SVC_INTERACTION_PLAT, 827);
        pendingRequest.message.addUInt32(54, topic);
        pendingRequest.message.addUInt32(82301, mediaPId);
        pendingRequest.message.addUInt32(82302, idAgeement);
        pendingRequest.message.addUInt32(82303, topic);
        pendingRequest.message.addUtf8(65, serviceid);
        fragment.sendRequest(pendingRequest);
        LogUtil.log(fragment.getClass().getSimpleName(), "sendRequest" + "827");
    }

    /**
     * Sends message 829: idface is written to field 54 and revId to field 82902, and no other
     * fields are added.
     */
    public static void sendQuery829(BaseActivity activity,int idface,int revId){
        PendingRequest request = new PendingRequest();
        request.serviceType = ServiceType.SVC_INTERACTION_PLAT;
        request.message = activity.createMessage(ServiceType.SVC_INTERACTION_PLAT, 829);
        request.message.addUInt32(54, idface);
        request.message.addUInt32(82902, revId);
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + "829");
    }

    /**
     * Sends message 831 with the single id in field 80101 and field 54 set to 1.
     */
    public static void sendQuery831(BaseActivity fragment,int fiendId){
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType =ServiceType.SVC_INTERACTION_PLAT;
        pendingRequest.message = fragment.createMessage(ServiceType.SVC_INTERACTION_PLAT, 831);
        pendingRequest.message.addUInt32(54, 1);
        pendingRequest.message.addUInt32(80101, fiendId);
        fragment.sendRequest(pendingRequest);
        LogUtil.log(fragment.getClass().getSimpleName(), "sendRequest" + "831");
    }

    /**
     * Message 833 has no payload beyond field 54 set to 1, so the caller passes nothing but
     * itself.
     */
    public static void sendQuery833(BaseActivity fragment){
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType =ServiceType.SVC_INTERACTION_PLAT;
        pendingRequest.message = fragment.createMessage(ServiceType.SVC_INTERACTION_PLAT, 833);
        pendingRequest.message.addUInt32(54, 1);
        fragment.sendRequest(pendingRequest);
        LogUtil.log(fragment.getClass().getSimpleName(), "sendRequest" + "833");
    }

    /**
     * Sends message 835 with four values in 83501 to 83504. The parameter log line is written
     * after sendRequest and names only the first two values.
     */
    public static void sendQuery835(final BaseFragment baseFragment, int typeId, int serviceType, int attribute, int name) {
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = ServiceType.SVC_INTERACTION_PLAT;
        pendingRequest.message = baseFragment.createMessage(ServiceType.SVC_INTERACTION_PLAT, 835);
        pendingRequest.message.addUInt32(54, 1);
        pendingRequest.message.addUInt32(83501, typeId);
        pendingRequest.message.addUInt32(83502, serviceType);
        pendingRequest.message.addUInt32(83503, attribute);
        pendingRequest.message.addUInt32(83504, name);
        baseFragment.sendRequest(pendingRequest);
        LogUtil.log(baseFragment.getClass().getSimpleName(), "直播参数："+"serviceId："+typeId+" quoryType:"+serviceType);
        LogUtil.log(baseFragment.getClass().getSimpleName(), "sendRequest" + "835");
    }

    /**
     * Sends message 837 for a fragment: six unsigned 32-bit fields 83701 to 83706, the two long
     * values as unsigned 64-bit fields 83707 and 83708, then type in 80108, and field 54 last.
     */
    public static void sendQuery837(final BaseFragment baseFragment, int loginId, int paType, int userName, int companyId, int classId, int grandId, long startEvaluate, long evaluate, int type) {
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = ServiceType.SVC_INTERACTION_PLAT;
        pendingRequest.message = baseFragment.createMessage(ServiceType.SVC_INTERACTION_PLAT, 837);
        pendingRequest.message.addUInt32(83701, loginId);
        pendingRequest.message.addUInt32(83702, paType);
        pendingRequest.message.addUInt32(83703, userName);
        pendingRequest.message.addUInt32(83704, companyId);
        pendingRequest.message.addUInt32(83705, classId);
        pendingRequest.message.addUInt32(83706, grandId);
        pendingRequest.message.addUInt64(83707, startEvaluate);
        pendingRequest.message.addUInt64(83708, evaluate);
        pendingRequest.message.addUInt32(80108, type);
        pendingRequest.message.addUInt32(54,1);
        baseFragment.sendRequest(pendingRequest);
        LogUtil.log(baseFragment.getClass().getSimpleName(), "sendRequestF" + "837");
    }

    /**
     * Sends message 839 with id1 in field 55 and the four strings in 83901 to 83904. Each string
     * is added with no emptiness check, unlike the optional strings in sendQuery825.
     */
    public static void sendQuery839(BaseActivity baseFragment,int id1,String id2,String id3,String id4,String id5,int id6){
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = ServiceType.SVC_INTERACTION_PLAT;
        pendingRequest.message = baseFragment.createMessage(ServiceType.SVC_INTERACTION_PLAT, 839);
        pendingRequest.message.addUInt32(54, id6);
        pendingRequest.message.addUInt32(55, id1);
        pendingRequest.message.addUtf8(83901, id2);
        pendingRequest.message.addUtf8(83902, id3);
        pendingRequest.message.addUtf8(83903, id4);
        pendingRequest.message.addUtf8(83904, id5);
        pendingRequest.message.addUInt32(83905, id6);
        baseFragment.sendRequest(pendingRequest);
        LogUtil.log(baseFragment.getClass().getSimpleName(), "sendRequest" + "839");
    }


    /**
     * Sends message 841 with baseLoc, lengthLoc and serviceType in fields 84101 to 84103.
     */
    public static void sendQuery841(BaseActivity fragment,int baseLoc,int lengthLoc,int serviceType){
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType =ServiceType.SVC_INTERACTION_PLAT;
        pendingRequest.message = fragment.createMessage(ServiceType.SVC_INTERACTION_PLAT, 841);
        pendingRequest.message.addUInt32(54, lengthLoc);
        pendingRequest.message.addUInt32(84101, baseLoc);
        pendingRequest.message.addUInt32(84102, lengthLoc);
        pendingRequest.message.addUInt32(84103,serviceType);
        fragment.sendRequest(pendingRequest);
        LogUtil.log(fragment.getClass().getSimpleName(), "sendRequestF" + "841");
    }


    //直播/录播间列表查询
    public static void sendLiveQuery843(BaseFragment fragment, int liveId,int sourceType,int serviceType,int type,int typeId,int typeStatus,
                                        String typeName,String typeList,int attribute,int name){
        // The parameters are logged before the request is built, so the line appears even if
        // building or sending then fails. The labels give liveId as serviceID, sourceType as
        // queryType, serviceType as liveAgreement, type as beginIndex and typeId as recordCount.
        // attribute and name are not logged.
        LogUtil.log(fragment.getClass().getSimpleName(),"843参数："+"serviceID="+liveId
        +",queryType="+sourceType
        +",liveAgreement="+serviceType
        +",beginIndex="+type+","
        +"recordCount="+typeId
        +",liveType="+typeStatus+
                ",nikName="+typeName+",topic="+typeList);
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType =ServiceType.SVC_INTERACTION_PLAT;
        pendingRequest.message = fragment.createMessage(ServiceType.SVC_INTERACTION_PLAT, 843);
        pendingRequest.message.addUInt32(54, name);
        // liveId goes into field 55. Fields 84301 to 84309 then follow in parameter order, with
        // the two strings at 84306 and 84307.
        pendingRequest.message.addUInt32(55, liveId);
        pendingRequest.message.addUInt32(84301, sourceType);
        pendingRequest.message.addUInt32(84302, serviceType);
        pendingRequest.message.addUInt32(84303, type);
        pendingRequest.message.addUInt32(84304, typeId);
        pendingRequest.message.addUInt32(84305, typeStatus);
        pendingRequest.message.addUtf8(84306, typeName);
        pendingRequest.message.addUtf8(84307, typeList);
        pendingRequest.message.addUInt32(84308,attribute);
        pendingRequest.message.addUInt32(84309,name);

        fragment.sendRequest(pendingRequest);
        LogUtil.log(fragment.getClass().getSimpleName(), "sendRequestF" + "843");
    }

    //直播/录播间列表查询，54 域默认为 1
    public static void sendLiveQueryDefault843(BaseActivity fragment, int liveId,int sourceType,int serviceType,int type,int typeId,int typeStatus,
                                        String typeName,String typeList,int attribute,int name){
        // Delegates to sendLiveQueryActivity843 with 1 as the final id, so every other argument
        // reaches the same fields as in the full builder.
        sendLiveQueryActivity843(fragment,liveId,sourceType,serviceType,type,typeId,typeStatus,
                typeName,typeList,attribute,name,1);
    }

    //直播/录播间列表查询
    public static void sendLiveQueryActivity843(BaseActivity fragment, int liveId, int sourceType, int serviceType, int type, int typeId, int typeStatus,
                                                String typeName, String typeList, int attribute, int name, int id){
        // Activity counterpart of sendLiveQuery843, with the same log line and field layout except
        // that field 54 takes the extra id argument. The two bodies are copies, so layout changes
        // must be made in both.
        LogUtil.log(fragment.getClass().getSimpleName(),"843参数："+"serviceID="+liveId
                +",queryType="+sourceType
                +",liveAgreement="+serviceType
                +",beginIndex="+type+","
                +"recordCount="+typeId
                +",liveType="+typeStatus+
                ",nikName="+typeName+",topic="+typeList);
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType =ServiceType.SVC_INTERACTION_PLAT;
        pendingRequest.message = fragment.createMessage(ServiceType.SVC_INTERACTION_PLAT, 843);
        pendingRequest.message.addUInt32(54, id);
        pendingRequest.message.addUInt32(55, liveId);
        pendingRequest.message.addUInt32(84301, sourceType);
        pendingRequest.message.addUInt32(84302, serviceType);
        pendingRequest.message.addUInt32(84303, type);
        pendingRequest.message.addUInt32(84304, typeId);
        pendingRequest.message.addUInt32(84305, typeStatus);
        pendingRequest.message.addUtf8(84306, typeName);
        pendingRequest.message.addUtf8(84307, typeList);
        pendingRequest.message.addUInt32(84308,attribute);
        pendingRequest.message.addUInt32(84309,name);

        fragment.sendRequest(pendingRequest);
        LogUtil.log(fragment.getClass().getSimpleName(), "sendRequestF" + "843");
    }

    /**
     * Sends message 845 with three values in 84501 to 84503 and id in field 55, added after them.
     */
    public static void sendQuery845(final BaseActivity baseFragment, int loginId, int loginName, int type,int id) {
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = ServiceType.SVC_INTERACTION_PLAT;
        pendingRequest.message = baseFragment.createMessage(ServiceType.SVC_INTERACTION_PLAT, 845);
        pendingRequest.message.addUInt32(54, 1);
        pendingRequest.message.addUInt32(84501, loginId);
        pendingRequest.message.addUInt32(84502, loginName);
        pendingRequest.message.addUInt32(84503, type);
        pendingRequest.message.addUInt32(55, id);
        baseFragment.sendRequest(pendingRequest);
        LogUtil.log(baseFragment.getClass().getSimpleName(), "sendRequestF" + "845");
    }

    /**
     * Sends message 847: two ints in 84701 and 84702, then the String parameters type and id as
     * UTF-8 in 84703 and 84704.
     */
    public static void sendQuery847(final BaseActivity baseFragment, int loginId, int loginName, String type,String id) {
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType = ServiceType.SVC_INTERACTION_PLAT;
        pendingRequest.message = baseFragment.createMessage(ServiceType.SVC_INTERACTION_PLAT, 847);
        pendingRequest.message.addUInt32(54, 1);
        pendingRequest.message.addUInt32(84701, loginId);
        pendingRequest.message.addUInt32(84702, loginName);
        pendingRequest.message.addUtf8(84703, type);
        pendingRequest.message.addUtf8(84704, id);
        baseFragment.sendRequest(pendingRequest);
        LogUtil.log(baseFragment.getClass().getSimpleName(), "sendRequestF" + "847");
    }

    /**
     * Sends message 853, whose only payload is baseLoc in field 55, along with field 54 set to 1.
     */
    public static void sendQuery853(BaseActivity fragment,int baseLoc){
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.serviceType =ServiceType.SVC_INTERACTION_PLAT;
        pendingRequest.message = fragment.createMessage(ServiceType.SVC_INTERACTION_PLAT, 853);
        pendingRequest.message.addUInt32(54, 1);
        pendingRequest.message.addUInt32(55, baseLoc);
        fragment.sendRequest(pendingRequest);
        LogUtil.log(fragment.getClass().getSimpleName(), "sendRequestF" + "853");
    }
}
