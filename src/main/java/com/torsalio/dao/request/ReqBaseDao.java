/*
 * Request bean carrying only an int message sequence ID, zero until set.
 */
package com.torsalio.dao.request;

public class ReqBaseDao {
	private int msgSeqID ;

	public int getMsgSeqID() {
		return msgSeqID;
	}

	public void setMsgSeqID(int msgSeqID) {
		this.msgSeqID = msgSeqID;
	}
}
