package com.torsalio.dao.InvestmentDao;

import java.io.Serializable;

/**
 * One advisor activity item. dynamicType takes the 1 to 7 codes from the dictionary comment below
 * the fields, and 0 is the unset default.
 */
public class InvesDynamicListDao implements Serializable {

	private int consultingID = 0;// int顾问id
	private String consultingName;// String顾问名称
	private String headPhotoAddress;// String顾问头像
	private int dynamicType = 0;// int动态类型 根据数字查表得出*
	/**
	 * No dictionary for poolType is given in this file; 0 is the unset default.
	 */
	private int poolType = 0;// int公共池类型 根据数字查表得出 **
	/**
	 * 0 means no linked goods id was set.
	 */
	private int productID = 0;// int关联商品id
	private String viewTitle;// *String观点标题
	private String coverAddress;// *String观点配图
	private String content;// String观点内容
	/**
	 * Unix timestamps count seconds, while Java time APIs such as System.currentTimeMillis count
	 * milliseconds. A stored 1000 therefore corresponds to 1,000,000 ms.
	 */
	private long publishTime = 0;// *long观点发布时间 unix-timestamp格式 **
	private String seqExtend;
	/*动态类型字典表 
	1	发布公共池标的的预警
	2	发布公共池标的的止损
	3	发布私有标的的预警
	4	发布私有标的的止损
	5	发布新观点
	6	发布了私有组合
	7	设置了后续服务费*/
	
	public int getConsultingID() {
		return consultingID;
	}
	public void setConsultingID(int consultingID) {
		this.consultingID = consultingID;
	}
	public String getConsultingName() {
		return consultingName;
	}
	public void setConsultingName(String consultingName) {
		this.consultingName = consultingName;
	}
	public String getHeadPhotoAddress() {
		return headPhotoAddress;
	}
	public void setHeadPhotoAddress(String headPhotoAddress) {
		this.headPhotoAddress = headPhotoAddress;
	}
	public int getDynamicType() {
		return dynamicType;
	}
	public void setDynamicType(int dynamicType) {
		this.dynamicType = dynamicType;
	}
	public int getPoolType() {
		return poolType;
	}
	public void setPoolType(int poolType) {
		this.poolType = poolType;
	}
	public int getProductID() {
		return productID;
	}
	public void setProductID(int productID) {
		this.productID = productID;
	}
	public String getViewTitle() {
		return viewTitle;
	}
	public void setViewTitle(String viewTitle) {
		this.viewTitle = viewTitle;
	}
	public String getCoverAddress() {
		return coverAddress;
	}
	public void setCoverAddress(String coverAddress) {
		this.coverAddress = coverAddress;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public long getPublishTime() {
		return publishTime;
	}
	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}
	public String getSeqExtend() {
		return seqExtend;
	}
	public void setSeqExtend(String seqExtend) {
		this.seqExtend = seqExtend;
	}
	
}

/*InvesDynamicList:
consultingID	顾问ID	Int
consultingName	顾问名称	String
headPhotoAddress	顾问头像	String
dynamicType	动态类型 	Int
相关数字查详细字节表
poolType	公共池类型	Int
相关数字查详细字节表
productID	关联商品id	Int
viewTitle	观点标题	String
coverAddress	观点配图	String
content	观点内容	String
publishTime	观点发布时间	Unix-timestamp格式
*/
