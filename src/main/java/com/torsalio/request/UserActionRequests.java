/*
 * Builds a user-action message for SVC_USER_ACTION (code 41001): field 54 is 1, field 55 holds the
 * action type, and 4100101 holds the JSON text.
 */
package com.torsalio.request;

import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseService;
import com.torsalio.message.ServiceChannelManager.PendingRequest;
import com.torsalio.utils.LogUtil;

/**
 * 用户行为
 *
 */
public class UserActionRequests {

	public static void sendUserAction(BaseService service,int actionType,String jsonContent){
		PendingRequest req = new PendingRequest();

		req.serviceType = ServiceType.SVC_USER_ACTION;
		// The message comes from the service's sendRequestSync, and the request is passed to
		// setServiceListener instead of sendRequest.
		req.message = service.sendRequestSync(ServiceType.SVC_USER_ACTION, 41001);

		req.message.addUInt32(54, 1);
		req.message.addUInt32(55, actionType);
		req.message.addUtf8(4100101, jsonContent);

		service.setServiceListener(req);
		LogUtil.log(service.getClass().getSimpleName(), "sendRequest41001,jsonContent = "+jsonContent);
	}
}
