/*
 * Carries the details used to bind a bank card: card number, type and bank code, holder name and
 * ID number, credit-card expiry and security code, reserved phone number, bind id and order id. It
 * is a Serializable bean with no logic, and because no field is transient, default Java
 * serialization writes all of them.
 */
package com.torsalio.dao;

import java.io.Serializable;

public class BankCardDao implements Serializable{

	/**银行卡卡号*/
	String cardNumber ="";
	/**银行卡类型*/
	String cardType="";
	/** 银行代码*/
	String bankCode="";

	/**支持的银行卡类别 2 储蓄卡 3 信用卡*/
	int supportCardType = 0;
	
	/**绑定ID*/
	int bindId = 0;
	
	/**订单ID*/
	String orderID ="";
	
	/**身份证号码*/
	String idCardNumber = "";
	
	/**开户人姓名*/
	String bankAccountName = "";
	
	/**卡类型 2储蓄卡 3信用卡 4公司帐户*/
	int bankCardType =0;
	
	/**信用卡有效期 */
	String creditCardValidDate="0";
	
	/**信用卡安全码*/
	String creditCardCvnCode="";

	/**银行卡预留手机号码*/
	String bindPhoneNO = "";
	
	/**
	 * The fields have package access, so classes in com.torsalio.dao can use them directly and
	 * bypass these accessors.
	 */
	public int getBindId() {
		return bindId;
	}

	public void setBindId(int bindId) {
		this.bindId = bindId;
	}
	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getIdCardNumber() {
		return idCardNumber;
	}

	public void setIdCardNumber(String idCardNumber) {
		this.idCardNumber = idCardNumber;
	}

	public String getBankAccountName() {
		return bankAccountName;
	}

	public void setBankAccountName(String bankAccountName) {
		this.bankAccountName = bankAccountName;
	}

	public int getBankCardType() {
		return bankCardType;
	}

	public void setBankCardType(int bankCardType) {
		this.bankCardType = bankCardType;
	}

	/**
	 * Unlike the other String fields, creditCardValidDate starts as "0" rather than empty, so an
	 * unset value reads back as "0".
	 */
	public String getCreditCardValidDate() {
		return creditCardValidDate;
	}

	public void setCreditCardValidDate(String creditCardValidDate) {
		this.creditCardValidDate = creditCardValidDate;
	}

	public String getCreditCardCvnCode() {
		return creditCardCvnCode;
	}

	public void setCreditCardCvnCode(String creditCardCvnCode) {
		this.creditCardCvnCode = creditCardCvnCode;
	}

	public String getBindPhoneNO() {
		return bindPhoneNO;
	}

	public void setBindPhoneNO(String bindPhoneNO) {
		this.bindPhoneNO = bindPhoneNO;
	}

	/**
	 * supportCardType and bankCardType are separate ints with no link kept between them, so
	 * setting one leaves the other unchanged.
	 */
	public int getSupportCardType() {
		return supportCardType;
	}

	public void setSupportCardType(int supportCardType) {
		this.supportCardType = supportCardType;
	}
	
	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}
	

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	
}
