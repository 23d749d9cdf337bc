/*
 * Holds an error number and an error message as strings, both null until set; unlike its sibling
 * classes it is not Serializable.
 */
package com.torsalio.dao;

public class SuccessInfo {
    private String v_errno;
    private String v_errmsg;
	public String getV_errmsg() {
		return v_errmsg;
	}
	public void setV_errmsg(String v_errmsg) {
		this.v_errmsg = v_errmsg;
	}
	public String getV_errno() {
		return v_errno;
	}
	public void setV_errno(String v_errno) {
		this.v_errno = v_errno;
	}
}
