/*
 * Serializable holder for one long phone value, 0 until setTelphone is called.
 */
package com.torsalio.dao;

import java.io.Serializable;

public class IdentityExtendDao implements Serializable {
	
	private long Telphone;
	public long getTelphone() {
		return Telphone;
	}
	public void setTelphone(long telphone) {
		Telphone = telphone;
	}
	

}
