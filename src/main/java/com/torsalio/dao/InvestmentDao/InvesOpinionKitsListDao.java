/*
 * Describes one paid opinion item: title, the free and paid parts of its content, price, sales
 * count, publish time, a purchase flag, links to a product and a service, a picture list and some
 * display strings. The three display strings start as empty text rather than null, both in their
 * declarations and again in the constructor. The picture list is created on first read. These four
 * fields can therefore be read without a null check, while the other object fields stay null until
 * set.
 */
package com.torsalio.dao.InvestmentDao;

import com.torsalio.dao.ImageDao;

import java.io.Serializable;
import java.util.ArrayList;

public class InvesOpinionKitsListDao implements Serializable {
	private int viewKitsID = 0;//观点详情
	private int type = 0;//对应的主体，例如对应原子公共池股票则type值为2
	private String viewKitsTitle;//详情标题
	/**
	 * Both content halves are kept whole; no method in this class reads isBuy, so choosing which
	 * half to show is left to the caller.
	 */
	private String noPayContent;//未付费用户不可见部分
	private String payContent;//已付费用户可见部分
	private double price = 0.0;//价格
	private int sellCount = 0;//累计被购买次数
	private long publishTime = 0;//发布时间 unix-timestamp
	private int isBuy = 0;//是否购买 0-未购买，1-已购买
	private String serviceNick = "";
	private String summary = "";
	private String goodName = "";
	/*OpinionKitsList:
	viewKitsID	观点详情ID	Int
	type	对应的主体类型	int
	viewKitsTitle	详情标题	String
	noPayContent	未付费用户不可见部分	String
	payContent	已付费用户可见部分	String
	price	价格	Float
	sellCount	累计被购买次数	Int
	publishTime	发布时间	Unix-timestamp
	isBuy	是否购买	Int	0-未购买，1-已购买*/

	private int productId = 0;
	private String skipURL;//返回上一页域名加 ID
	private ArrayList<ImageDao> pictureList = null;//图片
	private String seqExtend;

	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public String getSeqExtend() {
		return seqExtend;
	}

	public void setSeqExtend(String seqExtend) {
		this.seqExtend = seqExtend;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getServiceNick() {
		return serviceNick;
	}

	public void setServiceNick(String serviceNick) {
		this.serviceNick = serviceNick;
	}


	/**
	 * The assignments repeat the declared initial values, so a new instance starts with all three
	 * strings empty either way.
	 */
	public InvesOpinionKitsListDao(){
		serviceNick="";
		summary="";
		goodName="";
	}

	public int getServiceId()
	{
		return serviceId;
	}
	public void setServiceId(int serviceId)
	{
		this.serviceId=serviceId;
	}
	/**
	 * Declared after its accessors, which Java allows; it still starts at 0 like the other int
	 * ids.
	 */
	private int serviceId = 0;
	/**
	 * Returns the stored list itself, creating and keeping an empty one when the field is null, so
	 * items added to the result stay on this object.
	 */
	public ArrayList<ImageDao> getPictureList() {
		if(pictureList == null) {
			pictureList = new ArrayList<ImageDao>();
		} 
		return pictureList;
	}
	public void setPictureList(ArrayList<ImageDao> pictureList) {
		this.pictureList = pictureList;
	}
	public int getViewKitsID() {
		return viewKitsID;
	}
	public void setViewKitsID(int viewKitsID) {
		this.viewKitsID = viewKitsID;
	}
	public String getSkipURL() {
		return skipURL;
	}
	public void setSkipURL(String skipURL) {
		this.skipURL = skipURL;
	}
	
	public String getViewKitsTitle() {
		return viewKitsTitle;
	}
	public void setViewKitsTitle(String viewKitsTitle) {
		this.viewKitsTitle = viewKitsTitle;
	}
	public String getNoPayContent() {
		return noPayContent;
	}
	public void setNoPayContent(String noPayContent) {
		this.noPayContent = noPayContent;
	}
	public String getPayContent() {
		return payContent;
	}
	public void setPayContent(String payContent) {
		this.payContent = payContent;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public int getSellCount() {
		return sellCount;
	}
	public void setSellCount(int sellCount) {
		this.sellCount = sellCount;
	}
	public int getIsBuy() {
		return isBuy;
	}
	public void setIsBuy(int isBuy) {
		this.isBuy = isBuy;
	}
	public long getPublishTime() {
		return publishTime;
	}
	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}
	
}
