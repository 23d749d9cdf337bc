/*
 * Holds one user's interaction figures and latest message details as a mutable bean, and can also
 * act as a container: hotList holds further instances of the same type, so a single object can
 * carry a whole list of users. Setters store values without checks. Every String field starts
 * non-null, so only hotList, or a String explicitly set to null, comes back null.
 */
package com.torsalio.dao;

import java.util.ArrayList;

public class HotInteractDao {
	private int userId = 0;
	private String userName = "";
	private String faceUrl = "";
	private int todayInteractVolume = 0;
	private int totalInteractVolume = 0;
	private int fans = 0;
	private String interactionContent = "";//交互内容
	private long msgEndTime = 0;//消息结束时间
	private int questionType = 0;
	/**
	 * A String flag defaulting to "1", not an int; comparisons against it must use equals, not ==.
	 */
	private String isInterest = "1";
	private ArrayList<HotInteractDao> hotList = null;
	

	/**
	 * hotList starts null and this getter creates nothing, so callers must null-check before
	 * iterating; setHotList keeps the caller's list reference, not a copy.
	 */
	public ArrayList<HotInteractDao> getHotList() {
		return hotList;
	}
	public void setHotList(ArrayList<HotInteractDao> hotList) {
		this.hotList = hotList;
	}
	public String getInteractionContent() {
		return interactionContent;
	}
	public void setInteractionContent(String interactionContent) {
		this.interactionContent = interactionContent;
	}
	public long getMsgEndTime() {
		return msgEndTime;
	}
	public void setMsgEndTime(long msgEndTime) {
		this.msgEndTime = msgEndTime;
	}
	public int getQuestionType() {
		return questionType;
	}
	public void setQuestionType(int questionType) {
		this.questionType = questionType;
	}
	public String getIsInterest() {
		return isInterest;
	}
	public void setIsInterest(String isInterest) {
		this.isInterest = isInterest;
	}

	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getFaceUrl() {
		return faceUrl;
	}
	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}
	public int getTodayInteractVolume() {
		return todayInteractVolume;
	}
	public void setTodayInteractVolume(int todayInteractVolume) {
		this.todayInteractVolume = todayInteractVolume;
	}
	public int getTotalInteractVolume() {
		return totalInteractVolume;
	}
	public void setTotalInteractVolume(int totalInteractVolume) {
		this.totalInteractVolume = totalInteractVolume;
	}
	public int getFans() {
		return fans;
	}
	public void setFans(int fans) {
		this.fans = fans;
	}
	

}
