/*
 * One row of the monthly fans ranking: a user id, a nickname, a head photo address, an integer pay
 * count and a sequence extend string. Values are set and read through plain accessors, and nothing
 * here compares or orders rows.
 */
package com.torsalio.dao;

public class FansMonthRankingSonDao {
	private int UserID;
	private String NikName;
	private String HeadPhotoAddress;
	private int Paycount;
	private String SeqExtend;

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int UserID) {
		this.UserID = UserID;
	}

	public String getNikName() {
		return NikName;
	}

	public void setNikName(String NikName) {
		this.NikName = NikName;
	}

	public String getHeadPhotoAddress() {
		return HeadPhotoAddress;
	}

	public void setHeadPhotoAddress(String HeadPhotoAddress) {
		this.HeadPhotoAddress = HeadPhotoAddress;
	}

	public int getPaycount() {
		return Paycount;
	}

	public void setPaycount(int Paycount) {
		this.Paycount = Paycount;
	}

	public String getSeqExtend() {
		return SeqExtend;
	}

	public void setSeqExtend(String SeqExtend) {
		this.SeqExtend = SeqExtend;
	}

}
