/*
 * Builds the user list for a batch user response. After the shared helper marks the ResponseDao,
 * each entry of sequence 80003 yields an id, a nickname and an icon URL, and the collected list is
 * attached to the response.
 */
package com.torsalio.response;

import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.utils.AppCommonUtils;

import java.util.ArrayList;

/**
 * 解析用户信息
 */
public class UserInfoParser {
	
	/**
	 * 解析批量获取用户的报文
	 * @param message 报文
	 * @return ResponseDao 批量获取用户数据对象
	 */
	public static ResponseDao parseUsersList(Message message) {
		ResponseDao responseDao = new ResponseDao();
		// On error the response is returned before sequence 80003 is read, so no users list is
		// set.
		AppCommonUtils.applyErrorAndSeqToDao(message, responseDao);
		if(responseDao.isMsgErr())
			return responseDao;
		ArrayList<UserInfoDao> list = new ArrayList<UserInfoDao>();
		Sequence sequence = message.getSequence(80003);
		int len = sequence.size();
		for(int i=0;i<len;i++){
			FieldSet fs = sequence.getMessageByIndex(i);
			int userId = fs.getUInt32(80004);
			// The nickname and icon URL bytes are decoded with the platform default charset.
			String nick = new String(fs.getUtf8(80005));
			String iconUrl = new String(fs.getUtf8(80006));
			UserInfoDao userInfoDao = new UserInfoDao();
			userInfoDao.setUserId(userId);
			userInfoDao.setNick(nick);
			userInfoDao.setIconUrl(iconUrl);
			list.add(userInfoDao);
		}
		responseDao.setUsersList(list);
		return responseDao;
	}
	
}
