/*
 * Describes one gift event: gift id, giver id and name, give time as a long, image path, gift
 * name, a coin value held both as an int and as a double, a read flag, a getUserID id, a getName
 * name, an advice message, a give count and an amout string. Most fields start at explicit values
 * rather than bare defaults. toString prints every field except amout.
 */
package com.torsalio.dao;

public class GiftDao {
	/**
	 * Starts at -1 rather than 0, so a GiftDao that was never filled in reports -1 for both the
	 * gift id and the giver id.
	 */
	private int giftId = -1;
	private int giveUserId = -1;
	private String giveUserName = "";
	private long giveGiftTime = 0;
	private String giftImagePath = "";
	private String giftName = "";
	private int giftCoins;
	/**
	 * Set separately from giftCoins; neither setter updates the other, so the int and double coin
	 * values can differ.
	 */
	private double giftCoinsDouble;
	/**
	 * Defaults to true, so a new GiftDao counts as read until setReaded(false) is called.
	 */
	private boolean isReaded = true;
	private int getUserID = 0;
	private String getName = "";
	private String adviceMsg = "";
	private int giveCount;

	public double getGiftCoinsDouble() {
		return giftCoinsDouble;
	}

	public void setGiftCoinsDouble(double giftCoinsDouble) {
		this.giftCoinsDouble = giftCoinsDouble;
	}

	public int getGiveCount() {
		return giveCount;
	}

	public void setGiveCount(int giveCount) {
		this.giveCount = giveCount;
	}

	public String getAdviceMsg() {
		return adviceMsg;
	}

	public void setAdviceMsg(String adviceMsg) {
		this.adviceMsg = adviceMsg;
	}

	public int getGetUserID() {
		return getUserID;
	}

	public void setGetUserID(int getUserID) {
		this.getUserID = getUserID;
	}

	public String getGetName() {
		return getName;
	}

	public void setGetName(String getName) {
		this.getName = getName;
	}

	/**
	 * With isReaded and setReaded, JavaBeans-based tools see a boolean property named readed.
	 */
	public boolean isReaded() {
		return isReaded;
	}

	public void setReaded(boolean isReaded) {
		this.isReaded = isReaded;
	}

	public int getGiftCoins() {
		return giftCoins;
	}

	public void setGiftCoins(int giftCoins) {
		this.giftCoins = giftCoins;
	}

	/**
	 * Declared among the methods and left null, unlike the other strings that start empty; it is
	 * the only field toString leaves out.
	 */
	private String amout;

	public int getGiftId() {
		return giftId;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public int getGiveUserId() {
		return giveUserId;
	}

	public void setGiveUserId(int giveUserId) {
		this.giveUserId = giveUserId;
	}

	public String getGiveUserName() {
		return giveUserName;
	}

	public void setGiveUserName(String giveUserName) {
		this.giveUserName = giveUserName;
	}

	public long getGiveGiftTime() {
		return giveGiftTime;
	}

	public void setGiveGiftTime(long giveGiftTime) {
		this.giveGiftTime = giveGiftTime;
	}

	public String getGiftImagePath() {
		return giftImagePath;
	}

	public void setGiftImagePath(String giftImagePath) {
		this.giftImagePath = giftImagePath;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public String getAmout() {
		return amout;
	}

	public void setAmout(String amout) {
		this.amout = amout;
	}

	@Override
	public String toString() {
		return "GiftDao{" +
				"giftId=" + giftId +
				", giveUserId=" + giveUserId +
				", giveUserName='" + giveUserName + '\'' +
				", giveGiftTime=" + giveGiftTime +
				", giftImagePath='" + giftImagePath + '\'' +
				", giftName='" + giftName + '\'' +
				", giftCoins=" + giftCoins +
				", giftCoinsDouble=" + giftCoinsDouble +
				", isReaded=" + isReaded +
				", getUserID=" + getUserID +
				", getName='" + getName + '\'' +
				", adviceMsg='" + adviceMsg + '\'' +
				", giveCount=" + giveCount +
				'}';
	}
}
