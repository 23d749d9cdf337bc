/*
 * Carries one dynamic-feed entry that links a user (id, nickname, avatar address) to a service and
 * a combination, with a period number, a trade time and a combination name. Every field is an
 * independent getter/setter pair. Int and long fields default to 0 and Strings to null until a
 * setter runs, and the setters store values unchanged.
 */
package com.torsalio.dao.CombinationDao;

import java.io.Serializable;

public class DynamicListDao implements Serializable {
	private int periods = 0;
	private int serviceID = 0;//服务id
	private int combID = 0;
	private int userID = 0;
	private String nikname;
	private String headPhotoAddress;
	/**
	 * Stored as a raw long with no unit conversion, so getTradeTime returns whatever epoch unit
	 * the producer wrote.
	 */
	private long tradeTime = 0;
	private String combinName;
	private String seqExtend;

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}
	
	public String getNikname() {
		return nikname;
	}

	public void setNikname(String nikname) {
		this.nikname = nikname;
	}

	public String getHeadPhotoAddress() {
		return headPhotoAddress;
	}

	public void setHeadPhotoAddress(String headPhotoAddress) {
		this.headPhotoAddress = headPhotoAddress;
	}

	public long getTradeTime() {
		return tradeTime;
	}

	public void setTradeTime(long tradeTime) {
		this.tradeTime = tradeTime;
	}

	public String getCombinName() {
		return combinName;
	}
	
	public void setCombinName(String combinName) {
		this.combinName = combinName;
	}
	
	public int getServiceID() {
		return serviceID;
	}
	public void setServiceID(int serviceID) {
		this.serviceID = serviceID;
	}
	public int getCombID() {
		return combID;
	}
	public void setCombID(int combID) {
		this.combID = combID;
	}
	public int getPeriods() {
		return periods;
	}
	public void setPeriods(int periods) {
		this.periods = periods;
	}
	public String getSeqExtend() {
		return seqExtend;
	}
	public void setSeqExtend(String seqExtend) {
		this.seqExtend = seqExtend;
	}
	
}
