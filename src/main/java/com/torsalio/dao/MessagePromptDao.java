/*
 * Holds one prompt message in two versions: the current publisher, content and isInterest flag
 * beside their original counterparts, together with a time, an avatar path and the Android Button
 * tied to it. Setters never copy one version into the other, so the caller must fill in both.
 */
package com.torsalio.dao;

import android.widget.Button;

public class MessagePromptDao {
	private String publisher = "";//消息发布者
	private String originalPublisher = "";//原始消息发布者
	/**
	 * content and originalContent start null while publisher and originalPublisher start empty, so
	 * readers must handle both cases.
	 */
	private String content;//消息内容
	private String originalContent;//原始消息内容
	private long time = 0;//消息时间
	/**
	 * Holds the Button by reference: while this object is reachable, the view and the Context it
	 * was built with stay reachable too, and the view should be touched only on the UI thread.
	 */
	private Button btn_answer;//回答按钮
	private String faceUri;//头像路径
	private int isInterest;
	private int originalIsInterest;
	
	public String getFaceUri() {
		return faceUri;
	}
	public void setFaceUri(String faceUri) {
		this.faceUri = faceUri;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}
	public String getOriginalPublisher() {
		return originalPublisher;
	}

	public void setOriginalPublisher(String originalPublisher) {
		this.originalPublisher = originalPublisher;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	public String getOriginalContent() {
		return originalContent;
	}

	public void setOriginalContent(String originalContent) {
		this.originalContent = originalContent;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public Button getBtn_answer() {
		return btn_answer;
	}

	public void setBtn_answer(Button btn_answer) {
		this.btn_answer = btn_answer;
	}

	public int getIsInterest() {
		return isInterest;
	}

	public void setIsInterest(int isInterest) {
		this.isInterest = isInterest;
	}

	public int getOriginalIsInterest() {
		return originalIsInterest;
	}

	public void setOriginalIsInterest(int originalIsInterest) {
		this.originalIsInterest = originalIsInterest;
	}

	
}
