/*
 * Holds the outcome of a live-account application on top of EsbDataDao: a state, topic id, push
 * address, service id and extension text.
 */
package com.torsalio.dao;

public class ApplicationStudioDao extends EsbDataDao {

	/** 申请实盘状态 */
	private int State;
	/** 实盘topic */
	private int TopicID;
	/** 实盘推送服务地址 */
	private String pushURL;

	private int serviceID;

	/**
	 * The fields State, TopicID and Extend are capitalised, but bean properties take their names
	 * from the accessors, so they appear as state, topicID and extend.
	 */
	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public int getTopicID() {
		return TopicID;
	}

	public void setTopicID(int topicID) {
		TopicID = topicID;
	}

	public String getPushURL() {
		return pushURL;
	}

	public void setPushURL(String pushURL) {
		this.pushURL = pushURL;
	}

	public int getServiceID() {
		return serviceID;
	}

	public void setServiceID(int serviceID) {
		this.serviceID = serviceID;
	}

	private String Extend;

	public String getExtend() {
		return Extend;
	}

	public void setExtend(String extend) {
		Extend = extend;
	}

}
