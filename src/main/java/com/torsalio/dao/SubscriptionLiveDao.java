/*
 * Adds a service id, message content and an extend string to EsbDataDao, each stored through one
 * getter and one setter.
 */
package com.torsalio.dao;

public class SubscriptionLiveDao extends EsbDataDao {
	/**
	 * The setters assign without this. because these capitalized field names differ from the
	 * lowercase parameter names.
	 */
	private int ServiceID;
	private String MessageContent;
	private String Extend;

	public int getServiceID() {
		return ServiceID;
	}

	public void setServiceID(int serviceID) {
		ServiceID = serviceID;
	}

	public String getMessageContent() {
		return MessageContent;
	}

	public void setMessageContent(String messageContent) {
		MessageContent = messageContent;
	}

	public String getExtend() {
		return Extend;
	}

	public void setExtend(String extend) {
		Extend = extend;
	}
}
