/*
 * Holds one message about a product: message type and subtype, a command string, publisher name,
 * photo and id, title, content, send_message_box, product id, name and type, and showText. All
 * fields are independent, and the accessors pass values in and out unchanged.
 */
package com.torsalio.dao;

import java.io.Serializable;

public class StockPickingInfoDao implements Serializable {
	private String msgsubtype;
	/**
	 * None of these string fields has an initializer, so their getters return null on a new
	 * instance, while TaoStockCircleCommenDao starts its strings as "".
	 */
	private String publish_name;
	private String msgtype;
	private String cmd;
	private String send_message_box;
	private String title;
	private String content;
	private String publish_photo;
	/**
	 * Accessor names follow the field spelling, such as pubish_id and prdouctid, so any mapping by
	 * name must use these exact keys; the publisher id is a String while the product id is an int.
	 */
	private String pubish_id;
	private int prdouctid;
	private String productName;
	private int productType;
	private String showText;

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMsgsubtype() {
		return msgsubtype;
	}

	public void setMsgsubtype(String msgsubtype) {
		this.msgsubtype = msgsubtype;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	public String getPubish_id() {
		return pubish_id;
	}

	public void setPubish_id(String pubish_id) {
		this.pubish_id = pubish_id;
	}

	public String getPublish_name() {
		return publish_name;
	}

	public void setPublish_name(String publish_name) {
		this.publish_name = publish_name;
	}

	public String getPublish_photo() {
		return publish_photo;
	}

	public void setPublish_photo(String publish_photo) {
		this.publish_photo = publish_photo;
	}

	public String getSend_message_box() {
		return send_message_box;
	}

	public void setSend_message_box(String send_message_box) {
		this.send_message_box = send_message_box;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPrdouctid() {
		return prdouctid;
	}

	public void setPrdouctid(int prdouctid) {
		this.prdouctid = prdouctid;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public String getShowText() {
		return showText;
	}

	public void setShowText(String showText) {
		this.showText = showText;
	}

}
