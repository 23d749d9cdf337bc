/*
 * Carries one comment message: its id, title, content and publish time, its type, the source
 * message content, the author's id, nickname and head photo, the toAnsID marker, and the same
 * three details for the receiving user. Strings start as "", so a new instance returns empty
 * strings until a setter stores another value, null included.
 */
package com.torsalio.dao;

import java.io.Serializable;

public class TaoStockCircleCommenDao  implements Serializable{
	private int messageID;
	private String messageTitle="";
	private String messageContent="";
	/**
	 * This is a long that is 0 until set, and this class fixes no unit for it.
	 */
	private long publishTime;
	private int msgType; //消息类型
	/**
	 * This is kept apart from messageContent, and setting one never changes the other.
	 */
	private String sourceMessageContent="";
	private int userID;     
	private String userNikname="";
	private String headPhotoAddress="";
	private int toAnsID=0; //评论是否属于回答问题标示
	/**
	 * The receiver's id, nickname and photo are not linked to the author's, so changing one user's
	 * id leaves the other user's details untouched.
	 */
	private int reciveUserID;     
	private String reciveUserNikname="";
	private String reciveHeadPhotoAddress="";
	public int getMsgType() {
		return msgType;
	}
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
	public String getSourceMessageContent() {
		return sourceMessageContent;
	}
	public void setSourceMessageContent(String sourceMessageContent) {
		this.sourceMessageContent = sourceMessageContent;
	}
	public int getToAnsID() {
		return toAnsID;
	}
	public void setToAnsID(int toAnsID) {
		this.toAnsID = toAnsID;
	}
	public int getUserID() {
		return userID;
	}
	public void setUserID(int userID) {
		this.userID = userID;
	}
	public String getUserNikname() {
		return userNikname;
	}
	public void setUserNikname(String userNikname) {
		this.userNikname = userNikname;
	}
	public String getHeadPhotoAddress() {
		return headPhotoAddress;
	}
	public void setHeadPhotoAddress(String headPhotoAddress) {
		this.headPhotoAddress = headPhotoAddress;
	}
	public int getReciveUserID() {
		return reciveUserID;
	}
	public void setReciveUserID(int reciveUserID) {
		this.reciveUserID = reciveUserID;
	}
	public String getReciveUserNikname() {
		return reciveUserNikname;
	}
	public void setReciveUserNikname(String reciveUserNikname) {
		this.reciveUserNikname = reciveUserNikname;
	}
	public String getReciveHeadPhotoAddress() {
		return reciveHeadPhotoAddress;
	}
	public void setReciveHeadPhotoAddress(String reciveHeadPhotoAddress) {
		this.reciveHeadPhotoAddress = reciveHeadPhotoAddress;
	}
	public int getMessageID() {
		return messageID;
	}
	public void setMessageID(int messageID) {
		this.messageID = messageID;
	}
	public String getMessageTitle() {
		return messageTitle;
	}
	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}
	public String getMessageContent() {
		return messageContent;
	}
	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}
	public long getPublishTime() {
		return publishTime;
	}
	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}
	
}
