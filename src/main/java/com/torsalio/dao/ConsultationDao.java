/*
 * Serializable holder for one security. It keeps name, code, price, position and market type as
 * strings, plus an integer direction, with plain accessors and no parsing or range checks, so
 * callers convert price and position themselves before any arithmetic.
 */
package com.torsalio.dao;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure; adding or
 * removing fields changes it and stops older serialized objects from being read back.
 */
@SuppressWarnings("serial")
public class ConsultationDao implements Serializable{
	private String securityName;
	private String securityCode;
	private String securityPrice;//持仓价
	private String securityPosition;//持仓量
	private String securityMarketType;//市场类型
	private int direction;

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public String getSecurityName() {
		return securityName;
	}

	public void setSecurityName(String securityName) {
		this.securityName = securityName;
	}

	public String getSecurityCode() {
		return securityCode;
	}

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}

	public String getSecurityPrice() {
		return securityPrice;
	}

	public void setSecurityPrice(String securityPrice) {
		this.securityPrice = securityPrice;
	}

	public String getSecurityPosition() {
		return securityPosition;
	}

	public void setSecurityPosition(String securityPosition) {
		this.securityPosition = securityPosition;
	}

	public String getSecurityMarketType() {
		return securityMarketType;
	}

	public void setSecurityMarketType(String securityMarketType) {
		this.securityMarketType = securityMarketType;
	}
}
