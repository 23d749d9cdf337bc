/*
 * Pairs a picture id with its address string. The explicit no-argument constructor does nothing
 * beyond the field defaults of 0 and null.
 */
package com.torsalio.dao.InvestmentDao;

import java.io.Serializable;

public class ConverPicturesDao implements Serializable {
	private int pictureID = 0;
	private String pictureAddress;// 图片地址
	public ConverPicturesDao() {
		
	}
	
	public int getPictureID() {
		return pictureID;
	}
	public void setPictureID(int pictureID) {
		this.pictureID = pictureID;
	}
	public String getPictureAddress() {
		return pictureAddress;
	}
	public void setPictureAddress(String pictureAddress) {
		this.pictureAddress = pictureAddress;
	}
	
}
