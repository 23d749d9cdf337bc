/*
 * Serializable bean with three display Strings and three int ids, all behind plain getters and
 * setters; the Strings start null and the ids 0.
 */
package com.torsalio.dao;

import java.io.Serializable;

/**
 * It declares no serialVersionUID, so any field change alters the computed one and breaks reading
 * of earlier streams.
 */
public class InvestmentLinkDao implements Serializable {

	private String title;
	private String productIcon;
	private String introduce;
	private int serviceid;
	private int productid;
	private int versionid;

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

	public int getVersionid() {
		return versionid;
	}

	public void setVersionid(int versionid) {
		this.versionid = versionid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getProductIcon() {
		return productIcon;
	}

	public void setProductIcon(String productIcon) {
		this.productIcon = productIcon;
	}

}
