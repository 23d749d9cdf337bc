/*
 * Holds one chat entry: two face address strings, He, Me and Public content strings, a picture
 * address, an integer message type and a list of child MessgeDao items. Everything is set and read
 * through plain accessors.
 */
package com.torsalio.dao;

import java.util.ArrayList;

public class ChattingDao {
	private String faceHeAddress;
	private String faceMeAddress;
	private String contentHe;
	private String contentMe;
	private String contentPublic;
	private String pitrueAddress;
	private int msgType;
	private ArrayList<MessgeDao> childrenList = null;

	/**
	 * Creates the child list lazily, so this getter never returns null and adding to its result
	 * changes this entry. A null passed to setChildrenList is replaced by a fresh empty list on
	 * the next get.
	 */
	public ArrayList<MessgeDao> getChildrenList() {
		if (childrenList == null) {
			childrenList = new ArrayList<MessgeDao>();
		}
		return childrenList;
	}

	public void setChildrenList(ArrayList<MessgeDao> childrenList) {
		this.childrenList = childrenList;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getFaceHeAddress() {
		return faceHeAddress;
	}

	public void setFaceHeAddress(String faceHeAddress) {
		this.faceHeAddress = faceHeAddress;
	}

	public String getFaceMeAddress() {
		return faceMeAddress;
	}

	public void setFaceMeAddress(String faceMeAddress) {
		this.faceMeAddress = faceMeAddress;
	}

	public String getContentHe() {
		return contentHe;
	}

	public void setContentHe(String contentHe) {
		this.contentHe = contentHe;
	}

	public String getContentMe() {
		return contentMe;
	}

	public void setContentMe(String contentMe) {
		this.contentMe = contentMe;
	}

	public String getContentPublic() {
		return contentPublic;
	}

	public void setContentPublic(String contentPublic) {
		this.contentPublic = contentPublic;
	}

	public String getPitrueAddress() {
		return pitrueAddress;
	}

	public void setPitrueAddress(String pitrueAddress) {
		this.pitrueAddress = pitrueAddress;
	}
}
