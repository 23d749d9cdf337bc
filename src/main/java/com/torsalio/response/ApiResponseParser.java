/*
 * Turns service reply messages into ResponseDao objects. Each parser first copies the message's
 * error and sequence state onto a new dao and reads payload fields only when the reply is not an
 * error. The three replies are an invitation code, a list of securities entries and a single
 * result value.
 */
package com.torsalio.response;

import com.torsalio.dao.StockDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.utils.AppCommonUtils;

import java.util.ArrayList;

public class ApiResponseParser {
	
	public static ResponseDao parseUserInvitation(Message responseMsg) {
		ResponseDao responseModel = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(responseMsg, responseModel);
		// On an error reply the returned dao carries only the error state, and userId and
		// invitationCode stay unset.
		if (!responseModel.isMsgErr()) {
			int userId = responseMsg.getUInt32(11010201);
			String invitationCode = new String(responseMsg.getUtf8(11010202));
			responseModel.setUserId(userId);
			responseModel.setInvitationCode(invitationCode);
		}
		return responseModel;
	}
	
	public static ResponseDao parseStockList(Message responseMsg){
		ResponseDao responseModel = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(responseMsg, responseModel);
		if (!responseModel.isMsgErr()) {
			ArrayList<StockDao> list = new ArrayList<StockDao>();
			// One StockDao per sequence entry, in index order. An empty sequence yields an empty
			// list, which is still set on the dao.
			Sequence sequence=responseMsg.getSequence(11010401);
			int count=sequence.size();
			for(int i=0;i<count;i++){
				FieldSet s=sequence.getMessageByIndex(i);
				int securitiesID=s.getInt32(11010402);
				String securitiesName=new String(s.getUtf8(11010403));
				String description=new String(s.getUtf8(11010404));
				String remark=new String(s.getUtf8(11010405));
				String loginURL=new String(s.getUtf8(11010406));
				String buyURL=new String(s.getUtf8(11010407));
				String sellURL=new String(s.getUtf8(11010408));
				String openAccountsURL=new String(s.getUtf8(11010409));
				String statURL=new String(s.getUtf8(11010410));
				String securitiesIcon=new String(s.getUtf8(11010411));
				int isEnabled=s.getInt32(11010412);
				StockDao model = new StockDao();
				model.setSecuritiesID(securitiesID);
				model.setSecuritiesName(securitiesName);
				model.setDescription(description);
				model.setRemark(remark);
				model.setLoginURL(loginURL);
				model.setBuyURL(buyURL);
				model.setSellURL(sellURL);
				model.setOpenAccountsURL(openAccountsURL);
				model.setStatURL(statURL);
				model.setSecuritiesIcon(securitiesIcon);
				model.setIsEnabled(isEnabled);
				list.add(model);
			}
			responseModel.setStockList(list);
		}
		return responseModel;
	} 
	
	public static ResponseDao parseResult(Message responseMsg){
		ResponseDao responseModel = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(responseMsg, responseModel);
		// The result is set only for non-error replies, so callers should check isMsgErr before
		// reading it.
		if (!responseModel.isMsgErr()) {
			int result = responseMsg.getUInt32(11010601);
			 responseModel.setResult(result);
		}
		return responseModel;
	}
	

}
