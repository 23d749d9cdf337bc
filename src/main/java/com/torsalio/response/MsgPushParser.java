/*
 * Parses push-channel replies: a batch of pushed messages and two result/reason acknowledgements.
 * Each method creates a ResponseDao, lets AppCommonUtils.applyErrorAndSeqToDao fill the error and
 * sequence part, and reads the body only when isMsgErr() is false.
 */
package com.torsalio.response;

import com.torsalio.dao.MessgeDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;

/**
 * Push消息相关的解析
 * 
 */
public class MsgPushParser {

	/**
	 * Log tag used for the sessId and msgTag lines written for each pushed message.
	 */
	private static final String TAG = MsgPushParser.class.getSimpleName();
	
	/**
	 * Builds one MessgeDao per entry of the push sequence and stores the list together with the
	 * header sequence ID and user ID.
	 */
	public static ResponseDao parsePushMessages(Message message) {

		ResponseDao responseDao = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);

		if (!responseDao.isMsgErr()) {
			int msgSeqID = message.getInt32(54);
			int userID = message.getInt32(55);
			ArrayList<MessgeDao> msgPushServiceList = new ArrayList<>();
			Sequence sequence = message.getSequence(7000201);
			int count = sequence.size();

			for (int i = 0; i < count; i++) {
				FieldSet s = sequence.getMessageByIndex(i);
				
				int msgID = s.getUInt32(7000202);
				int contentType = s.getUInt32(7000203);
				int msgParentType = s.getUInt32(7000204);
				String msgContent = new String(s.getUtf8(7000205));
				long msgTime = s.getInt64(7000206);
				int publishID = s.getUInt32(7000207);
				String publisher = new String(s.getUtf8(7000208));
				String publisherIcon = new String(s.getUtf8(7000209));
				
				long sessId = s.getInt64(7000210);
				LogUtil.log(TAG,"该消息的sessId：" + sessId);
				
				String msgTag = new String( s.getUtf8(7000211));
				
				LogUtil.log(TAG,"PPT 该消息的msgTag：" + msgTag);

				MessgeDao messgeDao = new MessgeDao();
				messgeDao.setMsgID(msgID);
				messgeDao.setMsgType(contentType);
				messgeDao.setMsgSubType(msgParentType);
				messgeDao.setContentJson(msgContent);
				messgeDao.setMsgTime(msgTime);
				messgeDao.setPublishID(publishID);
				messgeDao.setPublisherIcon(publisherIcon);
				messgeDao.setPublisher(publisher);
				messgeDao.setMsgTag(msgTag);
				// Every pushed message is marked with read state 1 when it is built.
				messgeDao.setReadState(1);
				messgeDao.setSessId(sessId);
				msgPushServiceList.add(messgeDao);
			}

			// Sequence ID, user ID and list are set together after the loop. If a read inside the
			// loop throws, the exception propagates and no DAO is returned.
			responseDao.setMsgSeqId(msgSeqID);
			responseDao.setUserId(userID);
			responseDao.setMsgPushServiceList(msgPushServiceList);
		}

		return responseDao;
	}
	
	
	
	/**
	 * Command reply: a signed result code and a decoded reason text.
	 */
	public static ResponseDao parseCommandResult(Message message) {
		ResponseDao responseDao = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
		if (!responseDao.isMsgErr()) {

			message.getInt32(55);

			int result = message.getInt32(7000401);

			String reason = new String(message.getUtf8(7000402));

			responseDao.setResult(result);
			responseDao.setReason(reason);

		}

		return responseDao;
	}
	
	
	
	/**
	 * Acknowledgement reply with the same result and reason shape as parseCommandResult, under its
	 * own keys.
	 */
	public static ResponseDao parseAckResult(Message message) {
		ResponseDao responseDao = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
		if (!responseDao.isMsgErr()) {

			int result = message.getInt32(7000601);

			String reason = new String(message.getUtf8(7000602));

			responseDao.setResult(result);
			responseDao.setReason(reason);

		}

		return responseDao;
	}
	

}
