/*
 * Builds an outgoing message record authored by the logged-in user, stamped with the current time
 * and compared against the last message of an existing list; the singleton keeps no state between
 * calls.
 */
package com.torsalio.utils;

import com.torsalio.app.App;
import com.torsalio.dao.MessgeDao;

import java.util.List;

public class MessageFactory2 {

	/**
	 * 当消息的间隔大于该数时，显示新消息的时间
	 */
	private final static int TIME_GAP_MS = 500;

	private static MessageFactory2 instance;

	private static Object LOCK = new Object();

	public static MessageFactory2 getInstance() {
		if (instance == null) {
			synchronized (LOCK) {
				if (instance == null) {
					instance = new MessageFactory2();
				}
			}
		}
		return instance;
	}



	public MessgeDao buildMessage(List<MessgeDao> messageList ,
			int msgType,
			int msgSubType
			) {
		MessgeDao msgObj = new MessgeDao();
		String publisher = App.getApp().getUserHelper()
				.getUserInfoDao().getNick();
		String publisherIcon = App.getApp().getUserHelper()
				.getUserInfoDao().getIconUrl();
		msgObj.setPublishID(App.getApp().getUserHelper()
				.getUserInfoDao().getUserId());
		msgObj.setMsgID(-1);
		msgObj.setMsgType(msgType);
		msgObj.setContentType(2);
		// Type and subtype are packed together, e.g. type 3 and subtype 12 give 3012.
		msgObj.setMsgSubType(msgType*1000+msgSubType);
		msgObj.setPublisher(publisher);
		msgObj.setPublisherIcon(publisherIcon);
		msgObj.setReadState(0);
		long now =AppCommonUtils.truncateToSeconds(System.currentTimeMillis());
		msgObj.setMsgTime(now);
		// messageList must be non-empty, or get(-1) throws; a time label shows when the gap to its
		// last message exceeds TIME_GAP_MS.
		msgObj.setHasTime(now-messageList.get(messageList.size()-1).getMsgTime()>TIME_GAP_MS);
		return msgObj;
	}

}
