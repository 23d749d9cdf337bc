/*
 * Carries a set of numeric ids and display strings as a Serializable bean, each field read and
 * written through its own getter and setter, with nothing derived or checked. No field has an
 * initializer, so the ints start at 0 and every String at null, and readers must null-check the
 * text fields.
 */
package com.torsalio.dao;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so serialization computes one from the class shape; adding,
 * removing or retyping a field makes streams written before the change fail to deserialize.
 */
public class InvestParamsDao implements Serializable{
	
	private int serviceid;
	private int productid;
	private int versionsID;
	private int workRoomID;
	/**
	 * Any int is accepted; no range of risk types is enforced here.
	 */
	private int sustomerRiskType;
	private String roomName;
	private String roomIcon;
	private String tel;
	private String hotTel;
	/**
	 * Kept as an int, not a boolean, so values other than 0 and 1 pass through unchanged.
	 */
	private int isLimit ;
	private String tousuTel;
	private String serviceName;
	private String serviceIcon;
	
	
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public String getServiceIcon() {
		return serviceIcon;
	}
	public void setServiceIcon(String serviceIcon) {
		this.serviceIcon = serviceIcon;
	}
	public String getTousuTel() {
		return tousuTel;
	}
	public void setTousuTel(String tousuTel) {
		this.tousuTel = tousuTel;
	}
	public int getServiceid() {
		return serviceid;
	}
	public void setServiceid(int serviceid) {
		this.serviceid = serviceid;
	}
	public int getProductid() {
		return productid;
	}
	public void setProductid(int productid) {
		this.productid = productid;
	}
	public int getVersionsID() {
		return versionsID;
	}
	public void setVersionsID(int versionsID) {
		this.versionsID = versionsID;
	}
	public int getWorkRoomID() {
		return workRoomID;
	}
	public void setWorkRoomID(int workRoomID) {
		this.workRoomID = workRoomID;
	}
	public int getSustomerRiskType() {
		return sustomerRiskType;
	}
	public void setSustomerRiskType(int sustomerRiskType) {
		this.sustomerRiskType = sustomerRiskType;
	}
	public String getRoomName() {
		return roomName;
	}
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
	public String getRoomIcon() {
		return roomIcon;
	}
	public void setRoomIcon(String roomIcon) {
		this.roomIcon = roomIcon;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getHotTel() {
		return hotTel;
	}
	public void setHotTel(String hotTel) {
		this.hotTel = hotTel;
	}
	public int getIsLimit() {
		return isLimit;
	}
	public void setIsLimit(int isLimit) {
		this.isLimit = isLimit;
	}
	
	

}
