/*
 * Turns live-room, course, fan-ranking and praise response messages into DAO objects. Each parse
 * method follows the same path: create an empty DAO, let AppCommonUtils.applyErrorAndSeqToDao copy
 * error and sequence data from the message, and read the body fields by numeric key with the
 * Message getters only when isMsgErr() is false. List responses walk a Sequence entry by entry,
 * map each FieldSet to a child DAO and attach the finished ArrayList to the parent. The methods
 * are static and share no state, so they can be called in any order. On an error reply the caller
 * gets the DAO with its body fields left as the DAO's constructor set them.
 */
package com.torsalio.response;

import com.torsalio.dao.ApplicationStudioDao;
import com.torsalio.dao.CourseDetailDao;
import com.torsalio.dao.FansMonthRankingDao;
import com.torsalio.dao.FansMonthRankingSonDao;
import com.torsalio.dao.LiveAudienceSubmissionDao;
import com.torsalio.dao.LiveDataSubmission;
import com.torsalio.dao.LiveStateControlDao;
import com.torsalio.dao.ModifyThemeDao;
import com.torsalio.dao.PlayRoomIsOpen;
import com.torsalio.dao.QueryCourseAreaDao;
import com.torsalio.dao.QueryCourseAreaSonDao;
import com.torsalio.dao.QueryLiveNewsDao;
import com.torsalio.dao.QueryLiveNewsSonDao;
import com.torsalio.dao.QueryLiveNewsSonForcommentDao;
import com.torsalio.dao.QueryLiveRoomList;
import com.torsalio.dao.QueryLiveRoomListSonDao;
import com.torsalio.dao.SubscriptionLiveDao;
import com.torsalio.dao.UtilDao.EnterOrExitStudioDao;
import com.torsalio.dao.praise.PraiseInfoDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;

/**
 * Holds only static parse methods; each one takes one decoded Message and returns a newly created
 * DAO for it.
 */
public class LiveResponseParser {

	/**
	 * Reads state, topic ID, push URL and service ID for a studio application reply. Key 54 is
	 * read into MsgSeqId after applyErrorAndSeqToDao, so the DAO ends up holding the value from
	 * key 54, whatever the helper stored there.
	 */
	public static ApplicationStudioDao parseApplicationStudio(Message msg) {
		ApplicationStudioDao applicationStudioDao = new ApplicationStudioDao();
		AppCommonUtils.applyErrorAndSeqToDao(msg, applicationStudioDao);
		// The DAO is new at this point, so isMsgErr can only report what the helper set or the
		// constructor default; body keys are not read for error replies.
		if (!applicationStudioDao.isMsgErr()) {
			applicationStudioDao.setMsgSeqId(msg.getUInt32(54));
			applicationStudioDao.setState(msg.getUInt32(5100201));
			applicationStudioDao.setTopicID(msg.getUInt32(5100202));
			// getUtf8 yields bytes, and new String decodes them with the platform default charset.
			applicationStudioDao.setPushURL(new String(msg.getUtf8(5100203)));
			applicationStudioDao.setServiceID(msg.getUInt32(5100204));

		}

		return applicationStudioDao;

	}

	/**
	 * Live state control reply: a numeric state plus a reason text.
	 */
	public static LiveStateControlDao parseLiveStateControl(Message msg) {

		LiveStateControlDao liveStateControlDao = new LiveStateControlDao();
		AppCommonUtils.applyErrorAndSeqToDao(msg, liveStateControlDao);
		if (!liveStateControlDao.isMsgErr()) {
			liveStateControlDao.setMsgSeqId(msg.getUInt32(54));
			liveStateControlDao.setState(msg.getUInt32(5100401));
			liveStateControlDao.setReason(new String(msg.getUtf8(5100402)));

		}

		return liveStateControlDao;

	}

	/**
	 * Theme change reply with the same state and reason shape as parseLiveStateControl, under its
	 * own keys.
	 */
	public static ModifyThemeDao parseModifyTheme(Message msg) {

		ModifyThemeDao modifyThemeDao = new ModifyThemeDao();
		AppCommonUtils.applyErrorAndSeqToDao(msg, modifyThemeDao);
		if (!modifyThemeDao.isMsgErr()) {
			modifyThemeDao.setMsgSeqId(msg.getUInt32(54));

			modifyThemeDao.setState(msg.getUInt32(5100601));
			modifyThemeDao.setReason(new String(msg.getUtf8(5100602)));

		}

		return modifyThemeDao;

	}
	/**
	 * Enter or exit studio reply, again only state and reason.
	 */
	public static EnterOrExitStudioDao parseEnterOrExitStudio(Message msg) {

		EnterOrExitStudioDao enterOrExitStudioDao = new EnterOrExitStudioDao();
		AppCommonUtils.applyErrorAndSeqToDao(msg, enterOrExitStudioDao);
		if (!enterOrExitStudioDao.isMsgErr()) {
			enterOrExitStudioDao.setMsgSeqId(msg.getUInt32(54));

			enterOrExitStudioDao.setState(msg.getUInt32(5100801));
			enterOrExitStudioDao.setReason(new String(msg.getUtf8(5100802)));

		}

		return enterOrExitStudioDao;

	}
	
	/**
	 * Open-room reply: topic ID, push URL, broadcast type, state and topic text. Unlike the studio
	 * application reply, it reads no service ID.
	 */
	public static PlayRoomIsOpen parsePlayRoomIsOpen(Message msg) {

		PlayRoomIsOpen playRoomIsOpen = new PlayRoomIsOpen();
		AppCommonUtils.applyErrorAndSeqToDao(msg, playRoomIsOpen);
		if (!playRoomIsOpen.isMsgErr()) {
			playRoomIsOpen.setMsgSeqId(msg.getUInt32(54));

			playRoomIsOpen.setTopicID(msg.getUInt32(5101001));
			playRoomIsOpen.setPushURL(new String(msg.getUtf8(5101002)));
			playRoomIsOpen.setBroadcastType(msg.getUInt32(5101003));
			playRoomIsOpen.setState(msg.getUInt32(5101004));
			playRoomIsOpen.setTopic(new String(msg.getUtf8(5101005)));

		}

		return playRoomIsOpen;

	}
	
	
	/**
	 * Besides state and reason, copies the decoded string under key 65 into Extend.
	 */
	public static LiveDataSubmission parseLiveDataSubmission(Message msg) {

		LiveDataSubmission liveDataSubmission = new LiveDataSubmission();
		AppCommonUtils.applyErrorAndSeqToDao(msg, liveDataSubmission);
		if (!liveDataSubmission.isMsgErr()) {
			liveDataSubmission.setMsgSeqId(msg.getUInt32(54));

			liveDataSubmission.setState(msg.getUInt32(5101202));
			liveDataSubmission.setReason(new String(msg.getUtf8(5101203)));
			liveDataSubmission.setExtend(new String(msg.getUtf8(65)));

		}

		return liveDataSubmission;

	}
	
	
	
	/**
	 * Paged news query: paging values are read first, then the broadcast list, where each entry
	 * carries its own nested reply list.
	 */
	public static QueryLiveNewsDao parseQueryLiveNews(Message msg) {

		QueryLiveNewsDao queryLiveNewsDao = new QueryLiveNewsDao();
		AppCommonUtils.applyErrorAndSeqToDao(msg, queryLiveNewsDao);
		if (!queryLiveNewsDao.isMsgErr()) {
			queryLiveNewsDao.setMsgSeqId(msg.getUInt32(54));

			queryLiveNewsDao.setCurrentIndex(msg.getUInt32(5101421));
			queryLiveNewsDao.setRecordTotalCount(msg.getUInt32(5101422));
			
			Sequence broadCastLists = msg.getSequence(5101401);
			ArrayList<QueryLiveNewsSonDao> broadCastListlists = new ArrayList<>();
			// An empty sequence gives a size of 0, so the loop is skipped and an empty list, not
			// null, is stored on the DAO.
			int count = broadCastLists.size();
			for (int i = 0; i < count; i++) {
				FieldSet s = broadCastLists.getMessageByIndex(i);
				QueryLiveNewsSonDao queryLiveNewsSonDao = new QueryLiveNewsSonDao();
				queryLiveNewsSonDao.setMessageID(s.getInt32(5101402));
				queryLiveNewsSonDao.setPublishType(s.getInt32(5101403));
				queryLiveNewsSonDao.setBroadcastRoomID(s.getInt32(5101404));
				queryLiveNewsSonDao.setUserID(s.getInt32(5101405));
				queryLiveNewsSonDao.setNikName(new String(s.getUtf8(5101406)));

				
				queryLiveNewsSonDao.setHeadPhotoAddress(new String(s.getUtf8(5101407)));
				queryLiveNewsSonDao.setMessageType(s.getInt32(5101408));
				queryLiveNewsSonDao.setContent(new String(s.getUtf8(5101409)));
				queryLiveNewsSonDao.setMessageTime(s.getInt64(5101419));
				queryLiveNewsSonDao.setParentMessageId(s.getUInt32(5101400));
				

				// The reply sequence is read from the entry FieldSet s, not from msg, so each
				// broadcast message gets only its own replies.
				Sequence queryLiveNewsSonForcommentDaoList = s.getSequence(5101410);
				ArrayList<QueryLiveNewsSonForcommentDao> queryLiveNewsSonForcommentDaoLists = new ArrayList<>();
				int countSon = queryLiveNewsSonForcommentDaoList.size();
				for (int j = 0; j < countSon; j++) {
					FieldSet s1 = queryLiveNewsSonForcommentDaoList.getMessageByIndex(j);
					QueryLiveNewsSonForcommentDao queryLiveNewsSonForcommentDao = new QueryLiveNewsSonForcommentDao();
					queryLiveNewsSonForcommentDao.setReplayID(s1.getInt64(5101411));
					queryLiveNewsSonForcommentDao.setMessageType(s1.getInt32(5101412));
					queryLiveNewsSonForcommentDao.setContent(new String(s1.getUtf8(5101413)));
					

					queryLiveNewsSonForcommentDao.setUserID(s1.getInt32(5101414));
					queryLiveNewsSonForcommentDao.setNikName(new String(s1.getUtf8(5101415)));
					queryLiveNewsSonForcommentDao.setHeadPhotoAddress(new String(s1.getUtf8(5101416)));
					queryLiveNewsSonForcommentDao.setReplayMsgTime(s1.getInt64(5101417));
					queryLiveNewsSonForcommentDaoLists.add(queryLiveNewsSonForcommentDao);
					
				}
				// The reply list is attached before the parent is added, so every parent in the
				// result carries a complete, possibly empty, reply list.
				queryLiveNewsSonDao.setReplayList(queryLiveNewsSonForcommentDaoLists);
				
				
				broadCastListlists.add(queryLiveNewsSonDao);
			}
			
			queryLiveNewsDao.setBroadCastList(broadCastListlists);

			

		}

		return queryLiveNewsDao;

	}
	
	
	/**
	 * Room list reply: builds one child per room with stats, ban data and stream addresses, then
	 * reads the paging values after the loop.
	 */
	public static QueryLiveRoomList parseQueryLiveRoomList(Message msg) {
	
		QueryLiveRoomList queryLiveRoomList = new QueryLiveRoomList();
	AppCommonUtils.applyErrorAndSeqToDao(msg, queryLiveRoomList);
	if (!queryLiveRoomList.isMsgErr()) {
		queryLiveRoomList.setMsgSeqId(msg.getUInt32(54));

		// As with the news list, an empty room sequence still leaves an empty list on the DAO.
		Sequence broadCastLists = msg.getSequence(5101801);
		ArrayList<QueryLiveRoomListSonDao> broadCastListlists = new ArrayList<>();
		int count = broadCastLists.size();
		for (int i = 0; i < count; i++) {
			FieldSet s = broadCastLists.getMessageByIndex(i);
			QueryLiveRoomListSonDao queryLiveRoomListSonDao = new QueryLiveRoomListSonDao();
			// Key 55 is read from each room entry, not from the message header, so every room
			// carries its own service ID.
			queryLiveRoomListSonDao.setServiceID(s.getInt32(55));
			queryLiveRoomListSonDao.setNikName(new String(s.getUtf8(5101802)));
			queryLiveRoomListSonDao.setHeadPhotoAddress(new String(s.getUtf8(5101803)));
			queryLiveRoomListSonDao.setBroadcastRoomID(s.getInt32(5101804));
			queryLiveRoomListSonDao.setBroadcastType(s.getInt32(5101805));
			queryLiveRoomListSonDao.setTopic(new String(s.getUtf8(5101806)));
			queryLiveRoomListSonDao.setNotice(new String(s.getUtf8(5101807)));
			queryLiveRoomListSonDao.setLastBroadCastTime(s.getInt64(5101808));
			queryLiveRoomListSonDao.setHotRate(s.getInt32(5101809));
			queryLiveRoomListSonDao.setState(s.getInt32(5101810));
			queryLiveRoomListSonDao.setOpenTime(s.getInt64(5101811));
			queryLiveRoomListSonDao.setCloseTime(s.getInt64(5101812));
			queryLiveRoomListSonDao.setJoinCount(s.getInt32(5101813));
			queryLiveRoomListSonDao.setBroadCastCount(s.getInt32(5101814));
			queryLiveRoomListSonDao.setInteractionCount(s.getInt32(5101815));
			queryLiveRoomListSonDao.setGetGiftCount(s.getInt32(5101816));
			// Gift cost and amount come from getDecimal, while play URL and cover picture are
			// taken straight from getAscii without byte decoding.
			queryLiveRoomListSonDao.setGetGiftCost(s.getDecimal(5101817));
			queryLiveRoomListSonDao.setRecommend(s.getInt32(5101818));
			queryLiveRoomListSonDao.setSortNo(s.getUInt32(5101819));
			queryLiveRoomListSonDao.setBanLive(s.getUInt32(5101820));
			queryLiveRoomListSonDao.setBanTimeLong(s.getUInt32(5101821));
			queryLiveRoomListSonDao.setSurplusTime(s.getUInt64(5101822));
			
			queryLiveRoomListSonDao.setBroadCastId(s.getUInt32(5101823));
			queryLiveRoomListSonDao.setAmount(s.getDecimal(5101824));
			queryLiveRoomListSonDao.setPlayUrl(s.getAscii(5101825));
			queryLiveRoomListSonDao.setConvPic(s.getAscii(5101826));
			//seqExtend
			queryLiveRoomListSonDao.setSeqExtend(new String(s.getUtf8(5101827)));

			// Logs each room's SeqExtend as it is parsed, once per room.
			LogUtil.log("直播间类型", "类型 = "  +  queryLiveRoomListSonDao.getSeqExtend());
			broadCastListlists.add(queryLiveRoomListSonDao);
		}
		queryLiveRoomList.setCurrentIndex(msg.getUInt32(5101828));
		queryLiveRoomList.setRecordTotalCount(msg.getUInt32(5101829));
		queryLiveRoomList.setBroadCastListRooms(broadCastListlists);

	}

	return queryLiveRoomList;

}
	
	
	/**
	 * Audience submission reply: state and reason only.
	 */
	public static LiveAudienceSubmissionDao parseLiveAudienceSubmission(Message msg) {

		LiveAudienceSubmissionDao liveAudienceSubmissionDao = new LiveAudienceSubmissionDao();
		AppCommonUtils.applyErrorAndSeqToDao(msg, liveAudienceSubmissionDao);
		if (!liveAudienceSubmissionDao.isMsgErr()) {
			liveAudienceSubmissionDao.setMsgSeqId(msg.getUInt32(54));

			liveAudienceSubmissionDao.setState(msg.getUInt32(5102101));
			liveAudienceSubmissionDao.setReason(new String(msg.getUtf8(5102102)));
			

		}

		return liveAudienceSubmissionDao;

	}
	
	/**
	 * Subscription reply: takes the service ID from key 55 on the message itself, plus a decoded
	 * message content.
	 */
	public static SubscriptionLiveDao parseSubscriptionLive(Message msg) {

		SubscriptionLiveDao subscriptionLiveDao = new SubscriptionLiveDao();
		AppCommonUtils.applyErrorAndSeqToDao(msg, subscriptionLiveDao);
		if (!subscriptionLiveDao.isMsgErr()) {
			subscriptionLiveDao.setMsgSeqId(msg.getUInt32(54));
			subscriptionLiveDao.setServiceID(msg.getUInt32(55));
			subscriptionLiveDao.setMessageContent(new String(msg.getUtf8(5103001)));
		}

		return subscriptionLiveDao;

	}
	
	/**
	 * Course list reply: one child per course with teacher, topic, price, purchase flag and links.
	 * The paging values are read after the list.
	 */
	public static QueryCourseAreaDao parseQueryCourseArea(Message msg) {
		
		QueryCourseAreaDao queryCourseAreaDao = new QueryCourseAreaDao();
		AppCommonUtils.applyErrorAndSeqToDao(msg, queryCourseAreaDao);
		if (!queryCourseAreaDao.isMsgErr()) {
			queryCourseAreaDao.setMsgSeqId(msg.getUInt32(54));

			Sequence broadCastLists = msg.getSequence(5103400);
			ArrayList<QueryCourseAreaSonDao> broadCastListlists = new ArrayList<>();
			int count = broadCastLists.size();
			for (int i = 0; i < count; i++) {
				FieldSet s = broadCastLists.getMessageByIndex(i);
				QueryCourseAreaSonDao queryCourseAreaSonDao = new QueryCourseAreaSonDao();
				queryCourseAreaSonDao.setServiceID(s.getInt32(5103401));
				queryCourseAreaSonDao.setNikName(new String(s.getUtf8(5103402)));
				queryCourseAreaSonDao.setHeadPhotoAddress(new String(s.getUtf8(5103403)));
				queryCourseAreaSonDao.setCourseId(s.getUInt32(5103404));
				queryCourseAreaSonDao.setTopicID(s.getInt32(5103405));
				queryCourseAreaSonDao.setBroadcastType(s.getInt32(5103406));
				queryCourseAreaSonDao.setCourseName(new String(s.getUtf8(5103407)));
				queryCourseAreaSonDao.setTopic(new String(s.getUtf8(5103408)));
				queryCourseAreaSonDao.setIntroduce(new String(s.getUtf8(5103409)));
				queryCourseAreaSonDao.setPicturePath(new String(s.getUtf8(5103410)));
				queryCourseAreaSonDao.setPlayURL(new String(s.getUtf8(5103411)));
				queryCourseAreaSonDao.setAmount(s.getDecimal(5103412));
				queryCourseAreaSonDao.setJoinCount(s.getInt32(5103413));
				// IsBuy, WebUrl and BriefIntroduction use keys numbered apart from the other
				// course fields. They are still read from the same entry FieldSet, so check them
				// separately when keys change.
				queryCourseAreaSonDao.setIsBuy(s.getUInt32(510300));
				queryCourseAreaSonDao.setWebUrl(s.getAscii(510301));

				queryCourseAreaSonDao.setBriefIntroduction(new String(s.getUtf8(510302)));
				broadCastListlists.add(queryCourseAreaSonDao);
			}
			queryCourseAreaDao.setCourseList(broadCastListlists);
			
			queryCourseAreaDao.setCurrentIndex(msg.getUInt32(5103415));
			queryCourseAreaDao.setRecordTotalCount(msg.getUInt32(5103416));

		}

		return queryCourseAreaDao;
		
	}
	
	/**
	 * Monthly fan ranking: paging values first, then one child per fan with ID, name, avatar and
	 * pay count.
	 */
	public static FansMonthRankingDao parseFansMonthRanking(Message msg) {

		FansMonthRankingDao fansMonthRankingDao = new FansMonthRankingDao();
		AppCommonUtils.applyErrorAndSeqToDao(msg, fansMonthRankingDao);
		if (!fansMonthRankingDao.isMsgErr()) {
			int msgSeqId = msg.getUInt32(54);
			fansMonthRankingDao.setMsgSeqId(msgSeqId);
			
			fansMonthRankingDao.setMsgSeqId(msgSeqId);
			fansMonthRankingDao.setCurrentIndex(msg.getUInt32(5103607));
			fansMonthRankingDao.setRecordTotalCount(msg.getUInt32(5103608));

			Sequence broadCastLists = msg.getSequence(5103601);
			ArrayList<FansMonthRankingSonDao> broadCastListlists = new ArrayList<>();
			int count = broadCastLists.size();
			for (int i = 0; i < count; i++) {
				FieldSet s = broadCastLists.getMessageByIndex(i);
				FansMonthRankingSonDao fansMonthRankingSonDao = new FansMonthRankingSonDao();
				fansMonthRankingSonDao.setUserID(s.getInt32(5103602));
				fansMonthRankingSonDao.setNikName(new String(s.getUtf8(5103603)));
				fansMonthRankingSonDao.setHeadPhotoAddress(new String(s.getUtf8(5103604)));
				fansMonthRankingSonDao.setPaycount(s.getInt32(5103605));
				broadCastListlists.add(fansMonthRankingSonDao);
			}
			fansMonthRankingDao.setFansList(broadCastListlists);
			
		}

		return fansMonthRankingDao;

	}
	
	
	/**
	 * Course detail arrives as flat fields on the message, not as a sequence, and its text fields
	 * come from getAscii rather than decoded UTF-8 bytes. Unlike most methods here, it does not
	 * read key 54 into MsgSeqId, so the DAO keeps whatever value it had after
	 * applyErrorAndSeqToDao.
	 */
	public static CourseDetailDao parseCourseDetail(Message msg) {

		CourseDetailDao courseDetailDao = new CourseDetailDao();
		AppCommonUtils.applyErrorAndSeqToDao(msg, courseDetailDao);
		if (!courseDetailDao.isMsgErr()) {
			courseDetailDao.setServiceId(msg.getUInt32(5103801));
			courseDetailDao.setNickName(msg.getAscii(5103802));
			courseDetailDao.setHeadPhotoAddress(msg.getAscii(5103803));
			courseDetailDao.setCourseId(msg.getUInt32(5103804));
			courseDetailDao.setTopicId(msg.getUInt32(5103805));
			courseDetailDao.setBroadcastType(msg.getUInt32(5103806));
			courseDetailDao.setCourseName(msg.getAscii(5103807));
			courseDetailDao.setTopic(msg.getAscii(5103808));
			courseDetailDao.setIntroduce(msg.getAscii(5103809));
			courseDetailDao.setPicturePath(msg.getAscii(5103810));
			courseDetailDao.setPlayUrl(msg.getAscii(5103811));
			courseDetailDao.setOtherMessage(msg.getAscii(5103812));
			courseDetailDao.setAmount(msg.getDecimal(5103813));
			courseDetailDao.setJoinCount(msg.getUInt32(5103814));
			courseDetailDao.setTradeCount(msg.getUInt32(5103815));
			courseDetailDao.setPraiseCount(msg.getUInt32(5103816));
			courseDetailDao.setFansCount(msg.getUInt32(5103817));
			courseDetailDao.setIsBuy(msg.getUInt32(51038118));
			courseDetailDao.setIsPraise(msg.getUInt32(5103819));
			courseDetailDao.setWebUrl(msg.getAscii(5103820));

		}

		return courseDetailDao;

	}
	
	
	/**
	 * Praise reply: a result code, an error text and the updated praise count.
	 */
	public static PraiseInfoDao parsePraiseInfo(Message msg) {

		PraiseInfoDao praiseInfoDao = new PraiseInfoDao();
		AppCommonUtils.applyErrorAndSeqToDao(msg, praiseInfoDao);
		if (!praiseInfoDao.isMsgErr()) {
			// ReqPraiseType is copied from the DAO's own MsgSeqId as it stands after
			// applyErrorAndSeqToDao, not from a message key.
			praiseInfoDao.setReqPraiseType(praiseInfoDao.getMsgSeqId());
			praiseInfoDao.setResult(msg.getUInt32(5104001));
			praiseInfoDao.setErrorMsg(msg.getAscii(5104002));
			praiseInfoDao.setPraisedCount(msg.getUInt32(5104003));
			
		}

		return praiseInfoDao;

	}
	
	
	/**
	 * Returns the ASCII field for key, or an empty string if getAscii throws. The stack trace is
	 * printed and the exception does not reach the caller. If getAscii returns null without
	 * throwing, null is returned.
	 */
	public static String getAsciiOrEmpty(Message msg, int key) {
		String value = "";
		try {
			value = msg.getAscii(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
}
