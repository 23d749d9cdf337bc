/*
 * Serializable record of one gift event: two users, each with an id and a name, plus the gift's
 * id, path, name and count and a message, all stored through plain accessors. The Strings start
 * null and the ints 0.
 */
package com.torsalio.dao;

import java.io.Serializable;

public class LiveRoomRewardDao implements Serializable {
	
	/**
	 * The field name itself starts with get, so its accessors are getGetUserID and setGetUserID,
	 * and bean introspection reports a property named getUserID.
	 */
	private int getUserID;
	private String getUserName;
	private int giveUserID;
	private String giveUserName;
	private int giftID;
	private String giftPath;
	private String giftName;
	/**
	 * Stored as given; zero or negative counts are not rejected.
	 */
	private int giftCount;
	private String adviceMsg;
	public int getGetUserID() {
		return getUserID;
	}
	public void setGetUserID(int getUserID) {
		this.getUserID = getUserID;
	}
	public String getGetUserName() {
		return getUserName;
	}
	public void setGetUserName(String getUserName) {
		this.getUserName = getUserName;
	}
	public int getGiveUserID() {
		return giveUserID;
	}
	public void setGiveUserID(int giveUserID) {
		this.giveUserID = giveUserID;
	}
	public String getGiveUserName() {
		return giveUserName;
	}
	public void setGiveUserName(String giveUserName) {
		this.giveUserName = giveUserName;
	}
	public int getGiftID() {
		return giftID;
	}
	public void setGiftID(int giftID) {
		this.giftID = giftID;
	}
	public int getGiftCount() {
		return giftCount;
	}
	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}
	public String getAdviceMsg() {
		return adviceMsg;
	}
	public void setAdviceMsg(String adviceMsg) {
		this.adviceMsg = adviceMsg;
	}
	public String getGiftPath() {
		return giftPath;
	}
	public void setGiftPath(String giftPath) {
		this.giftPath = giftPath;
	}
	public String getGiftName() {
		return giftName;
	}
	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}
	

}
