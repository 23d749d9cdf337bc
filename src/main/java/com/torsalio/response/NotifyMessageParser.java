/*
 * Parses notification-service replies: a stored message list, result/reason replies, plain-text
 * notices and an unread-count update result. Every method first runs
 * AppCommonUtils.applyErrorAndSeqToDao and reads body keys only when the DAO reports no error.
 */
package com.torsalio.response;

import com.torsalio.dao.MessgeDao;
import com.torsalio.dao.Notify.NotifyMessage;
import com.torsalio.dao.Notify.UpdateUnReadCountResult;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.utils.AppCommonUtils;

import java.util.ArrayList;

/**
 * 消息响应处理类
 */
public class NotifyMessageParser {
	
	/**
	 * Fills MessgeDao through setContentType, setMsgParentType and setMsgContent, not the
	 * setMsgType, setMsgSubType and setContentJson used by parsePushMessages. It also sets no read
	 * state, session ID or publisher icon.
	 */
	public static ResponseDao parseMessageList(Message msg) {
		ResponseDao responseDao = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(msg, responseDao);
		if (!responseDao.isMsgErr()) {
			int userId = msg.getInt32(55);
			
			Sequence sequence = msg.getSequence(72001);
			ArrayList<MessgeDao> msgPushServiceList = new ArrayList<>();

			int count = sequence.size();
			for (int i = 0; i < count; i++) {
				FieldSet s = sequence.getMessageByIndex(i);
				
				int msgID = s.getUInt32(72003);
				int contentType = s.getUInt32(72004);
				int msgParentType = s.getUInt32(72005);
				 s.getUInt32(72006);
				String msgContent = new String(s.getUtf8(72007));
				long msgTime = s.getInt64(72008);
				int publishID = s.getUInt32(72009);
				String publisher = new String(s.getUtf8(72010));
				String msgTag = new String(s.getUtf8(72011));

				MessgeDao messgeDao = new MessgeDao();
				messgeDao.setMsgID(msgID);
				messgeDao.setContentType(contentType);
				messgeDao.setMsgParentType(msgParentType);
				messgeDao.setMsgContent(msgContent);
				messgeDao.setMsgTime(msgTime);
				messgeDao.setPublishID(publishID);
				messgeDao.setPublisher(publisher);
				messgeDao.setMsgTag(msgTag);
				
				msgPushServiceList.add(messgeDao);
			}

			// Only the user ID and the list are set here; no key is read into the sequence ID.
			responseDao.setUserId(userId);
			responseDao.setMsgPushServiceList(msgPushServiceList);
		}

		return responseDao;
	}
	

	/**
	 * 结果消息
	 */
	public static ResponseDao parseResultReason(Message message) {
		// Reads a signed result code and a decoded reason into the shared ResponseDao fields.
		ResponseDao responseDao = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
		if (!responseDao.isMsgErr()) {


			int result = message.getInt32(72601);

			String reason = new String(message.getUtf8(72602));

			responseDao.setResult(result);
			responseDao.setReason(reason);

		}

		return responseDao;
	}
	/**
	 * 解析服务器来的通知消息  纯文本
	 */
	public static NotifyMessage parseNotifyMessage(Message msg) {
		NotifyMessage notifyMessage = new NotifyMessage();
		AppCommonUtils.applyErrorAndSeqToDao(msg, notifyMessage);
		if (!notifyMessage.isMsgErr()) {
			byte[] contentBytes = msg.getUtf8(4300201);
			// A null or zero-length content field leaves content at its default instead of
			// creating a string.
			if (contentBytes != null && contentBytes.length != 0) {
				notifyMessage.setContent(new String(contentBytes));
			}
		}
		return notifyMessage;
	}
	
	
	/**
	 * Unread-count update reply: a signed result code and a decoded reason.
	 */
	public static UpdateUnReadCountResult parseUnReadCountResult(Message msg) {
		UpdateUnReadCountResult result = new UpdateUnReadCountResult();
		AppCommonUtils.applyErrorAndSeqToDao(msg, result);
		if (!result.isMsgErr()) {
			result.setResult(msg.getInt32(4300401));
			result.setReason(new String(msg.getUtf8(4300402)));
		}
		return result;
	}

}
