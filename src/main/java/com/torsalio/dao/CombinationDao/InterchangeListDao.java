/*
 * Models one interaction message: who posted it, its text and time, a visibility code, and a
 * nested list of comment records. The scalar fields are plain getter/setter pairs. The comment
 * list is the only field with behaviour, because it is created on first read.
 */
package com.torsalio.dao.CombinationDao;

import java.io.Serializable;
import java.util.ArrayList;

public class InterchangeListDao implements Serializable {
	private int mseeageID = 0;// int消息id
	private int userID = 0;// int用户id
	private String userName;// String用户名称
	private String userPic;// String用户头像
	private String interchangeContent;// String互动内容
	private long interchangeTime = 0;// long互动时间
	/**
	 * Starts null and can be set back to null through the setter, but getCommentListDaos replaces
	 * null with a fresh empty list, so callers that read through the getter never see null.
	 */
	private ArrayList<CombinationCommentListDao> commentListDaos = null;
	private int interchangeIsVisible = 0; // int可见度 1-点赞，2-评论，3-不可见，4-可见。
	private String seqExtend;

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPic() {
		return userPic;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

	public int getMseeageID() {
		return mseeageID;
	}

	public void setMseeageID(int mseeageID) {
		this.mseeageID = mseeageID;
	}

	public String getInterchangeContent() {
		return interchangeContent;
	}

	public void setInterchangeContent(String interchangeContent) {
		this.interchangeContent = interchangeContent;
	}

	public long getInterchangeTime() {
		return interchangeTime;
	}

	public void setInterchangeTime(long interchangeTime) {
		this.interchangeTime = interchangeTime;
	}

	public int getInterchangeIsVisible() {
		return interchangeIsVisible;
	}

	public void setInterchangeIsVisible(int interchangeIsVisible) {
		this.interchangeIsVisible = interchangeIsVisible;
	}

	/**
	 * Returns the stored list instance itself, so adding to the result changes this object;
	 * setCommentListDaos likewise keeps the caller's list by reference without copying it.
	 */
	public ArrayList<CombinationCommentListDao> getCommentListDaos() {
		if (commentListDaos == null) {
			commentListDaos = new ArrayList<CombinationCommentListDao>();
		}
		return commentListDaos;
	}

	public void setCommentListDaos(
			ArrayList<CombinationCommentListDao> commentListDaos) {
		this.commentListDaos = commentListDaos;
	}

	public String getSeqExtend() {
		return seqExtend;
	}

	public void setSeqExtend(String seqExtend) {
		this.seqExtend = seqExtend;
	}

}
