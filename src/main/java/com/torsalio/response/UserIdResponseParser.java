/*
 * Parses a user id reply: it copies the error and sequence state, then reads field 55 as a signed
 * int only when the reply is not an error.
 */
package com.torsalio.response;

import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.utils.AppCommonUtils;

/**
 * 获取用户ID回应解析
 */
public class UserIdResponseParser {
	
	public static ResponseDao parseUserId(Message responseMsg) {
		ResponseDao responseModel = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(responseMsg, responseModel);
		if (!responseModel.isMsgErr()) {
			int userId = responseMsg.getInt32(55);
			responseModel.setUserId(userId);
		}
		return responseModel;
	}

}
