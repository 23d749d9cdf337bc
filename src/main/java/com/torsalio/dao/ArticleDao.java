/*
 * Models one stock-circle post as a Serializable bean: author and recipient details, title and
 * body, forward source, counts of replies, forwards and likes, location, and lists of forwarders,
 * likers, pictures, comments and source articles. Each list getter, and the deal-extension getter,
 * creates an empty object on first read when the field is null. Those getters therefore never
 * return null, and the object they return is the stored one, so callers can add items directly.
 * String fields start as empty strings rather than null, though any setter may still store null.
 */
package com.torsalio.dao;

import com.torsalio.dao.specialdata.TGQDealExtendDao;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 炒股圈文章
 * 
 */
public class ArticleDao implements Serializable {
	// ------炒股圈文章 start-----------------
	/** 发表者用户id */
	private int publishUserID;
	/** 发表者用户昵称 */
	private String publishUserNikname = "";
	/** 发表者用户头像地址 */
	private String headPhotoAddress = "";
	/** 收圈子者id */
	private int reciveUserID;
	
	/**
	 * recvAnsid has no Javadoc; it is a plain int that defaults to zero, and only its getter and
	 * setter touch it.
	 */
	private int recvAnsid;
	
	
	/** 收圈子者昵称 */
	private String reciveUserNikname = "";
	/** 收圈子者头像地址 */
	private String reciveHeadPhotoAddress = "";
	/** 文章类型 */
	private int articleType;
	/** 文章ID */
	private int messageID;
	/** 文章标题 */
	private String messageTitle = "";
	/** 文章 */
	private String messageContent = "";
	/** 转发的时候为源文字内容 */
	private String sourceMessageContent = "";
	/** 转发的时候为源文章ID */
	private int sourceMessageID = 0;
	/** 东一股道的公共数据结构 */
	private String publicShareJSON = "";
	/** 发表时间 */
	private long publishTime;
	/** 发表方式 0普通1公开喊单2未实现定制喊单 3已实现定制喊单 */
	private int publishType = 0;

	/**
	 * Starts as null and is created lazily by getTgqDealExtendDao.
	 */
	private TGQDealExtendDao tgqDealExtendDao;
	
	
	/**
	 * Creates and stores a new TGQDealExtendDao when none is set, so repeated calls return the
	 * same instance; passing null to the setter makes the next call create a fresh one.
	 */
	public TGQDealExtendDao getTgqDealExtendDao() {
		if(tgqDealExtendDao==null){
			tgqDealExtendDao = new TGQDealExtendDao();
		}
		return tgqDealExtendDao;
	}

	public void setTgqDealExtendDao(TGQDealExtendDao tgqDealExtendDao) {
		this.tgqDealExtendDao = tgqDealExtendDao;
	}

	public String getPublicShareJSON() {
		return publicShareJSON;
	}

	public void setPublicShareJSON(String publicShareJSON) {
		this.publicShareJSON = publicShareJSON;
	}
	
	public int getRecvAnsid() {
		return recvAnsid;
	}

	public void setRecvAnsid(int recvAnsid) {
		this.recvAnsid = recvAnsid;
	}

	/** 转发列表 */
	private ArrayList<UserInfoDao> repeatList;

	/**
	 * Uses the same lazy pattern as the other list getters: a null field is replaced by a new
	 * empty ArrayList that is kept, so items added to the returned list stay on the article.
	 */
	public ArrayList<UserInfoDao> getRepeatList() {
		if(repeatList==null){
			repeatList = new ArrayList<UserInfoDao>();
		}
		return repeatList;
	}

	public void setRepeatList(ArrayList<UserInfoDao> repeatList) {
		this.repeatList = repeatList;
	}

	public String getReciveUserNikname() {
		return reciveUserNikname;
	}

	public void setReciveUserNikname(String reciveUserNikname) {
		this.reciveUserNikname = reciveUserNikname;
	}

	public String getReciveHeadPhotoAddress() {
		return reciveHeadPhotoAddress;
	}

	public void setReciveHeadPhotoAddress(String reciveHeadPhotoAddress) {

		this.reciveHeadPhotoAddress = reciveHeadPhotoAddress;
	}

	public String getSourceMessageContent() {
		return sourceMessageContent;
	}
	

	public int getSourceMessageID() {
		return sourceMessageID;
	}

	public void setSourceMessageID(int sourceMessageID) {
		this.sourceMessageID = sourceMessageID;
	}

	public void setSourceMessageContent(String sourceMessageContent) {
		this.sourceMessageContent = sourceMessageContent;
	}

	/**
	 * toAnsId and isPraise are undocumented and default to zero and false.
	 */
	private int toAnsId = 0;
	private boolean isPraise = false;

	public int getToAnsId() {
		return toAnsId;
	}

	public void setToAnsId(int toAnsId) {
		this.toAnsId = toAnsId;
	}

	/**
	 * The accessors are named isPraise and setPraise, so bean-style tooling sees a boolean
	 * property named praise rather than isPraise.
	 */
	public boolean isPraise() {
		return isPraise;
	}

	public void setPraise(boolean isPraise) {
		this.isPraise = isPraise;
	}

	public int getPublishType() {
		return publishType;
	}

	public void setPublishType(int publishType) {
		this.publishType = publishType;
	}

	/**
	 * extend is declared below its accessors, which has no effect in Java; like the other text
	 * fields, it defaults to the empty string.
	 */
	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	/** 扩展字段：东一股道里面专用到这个字段，json格式文章的类型 */
	private String extend = "";

	/**
	 * The field praisetList is declared further down; like the other lists, it is filled lazily
	 * here, so the result is never null.
	 */
	public ArrayList<UserInfoDao> getPraisetList() {
		if (praisetList == null) {
			praisetList = new ArrayList<UserInfoDao>();
		}
		return praisetList;
	}

	public int getDyType() {
		return dyType;
	}

	public void setDyType(int dyType) {
		this.dyType = dyType;
	}

	public int getPraiseType() {
		return praiseType;
	}

	public void setPraiseType(int praiseType) {
		this.praiseType = praiseType;
	}

	public void setPraisetList(ArrayList<UserInfoDao> praisetList) {
		this.praisetList = praisetList;
	}

	/** 文章讨论数 */
	private int discussNumber;
	/** 文章转发数 */
	private int tansmitNumber;
	/** 文章赞数 */
	private int praiseNumber;
	/** 文章地理位置 */
	private String publishGeographicalPosition = "";

	/** 点赞时候的小头像 */
	private ArrayList<UserInfoDao> praisetList;

	/** 东一股道的内容id,其它产品不需要赋值 */
	private int dyType;

	/** 点赞类型 0默认点赞 1点亮明灯 2补 */
	private int praiseType;

	public int getDiscussNumber() {
		return discussNumber;
	}

	public void setDiscussNumber(int discussNumber) {
		this.discussNumber = discussNumber;
	}

	public int getTansmitNumber() {
		return tansmitNumber;
	}

	public void setTansmitNumber(int tansmitNumber) {
		this.tansmitNumber = tansmitNumber;
	}

	public int getPraiseNumber() {
		return praiseNumber;
	}

	public void setPraiseNumber(int praiseNumber) {
		this.praiseNumber = praiseNumber;
	}

	public String getPublishUserNikname() {
		return publishUserNikname;
	}

	public void setPublishUserNikname(String publishUserNikname) {
		this.publishUserNikname = publishUserNikname;
	}

	public String getHeadPhotoAddress() {
		return headPhotoAddress;
	}

	public void setHeadPhotoAddress(String headPhotoAddress) {
		this.headPhotoAddress = headPhotoAddress;
	}

	public int getPublishUserID() {
		return publishUserID;
	}

	public void setPublishUserID(int publishUserID) {
		this.publishUserID = publishUserID;
	}

	public int getReciveUserID() {
		return reciveUserID;
	}

	public void setReciveUserID(int reciveUserID) {
		this.reciveUserID = reciveUserID;
	}

	public int getArticleType() {
		return articleType;
	}

	public void setArticleType(int articleType) {
		this.articleType = articleType;
	}

	public int getMessageID() {
		return messageID;
	}

	public void setMessageID(int messageID) {
		this.messageID = messageID;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public long getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

	public String getPublishGeographicalPosition() {
		return publishGeographicalPosition;
	}

	public void setPublishGeographicalPosition(
			String publishGeographicalPosition) {
		this.publishGeographicalPosition = publishGeographicalPosition;
	}

	/**
	 * Longitude and latitude are stored as ints, so a fractional coordinate must be scaled or
	 * rounded before it is set; this class applies no scale.
	 */
	public int getLongitude() {
		return longitude;
	}

	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}

	public int getLatitude() {
		return latitude;
	}

	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}

	/** 文章经度 */
	private int longitude;
	/** 文章纬度 */
	private int latitude;

	/**
	 * Holds source articles of the same type, so a forward chain can nest; it has no Javadoc and
	 * is filled lazily by getSourceList.
	 */
	private ArrayList<ArticleDao> sourceList;

	public ArrayList<ArticleDao> getSourceList() {
		if (sourceList == null) {
			sourceList = new ArrayList<ArticleDao>();
		}
		return sourceList;
	}

	/**
	 * commenList is declared after this getter; a null value is replaced by a new empty list that
	 * is kept.
	 */
	public ArrayList<TaoStockCircleCommenDao> getCommenList() {
		if (commenList == null) {
			commenList = new ArrayList<TaoStockCircleCommenDao>();
		}
		return commenList;
	}

	public void setCommenList(ArrayList<TaoStockCircleCommenDao> commenList) {
		this.commenList = commenList;
	}

	public void setSourceList(ArrayList<ArticleDao> sourceList) {
		this.sourceList = sourceList;
	}

	private ArrayList<ImageDao> pictureList;
	private ArrayList<TaoStockCircleCommenDao> commenList;

	/**
	 * pictureList follows the same null-to-empty rule, so callers can append ImageDao items
	 * without a null check.
	 */
	public ArrayList<ImageDao> getPictureList() {
		if (pictureList == null) {
			pictureList = new ArrayList<ImageDao>();
		}
		return pictureList;
	}

	public void setPictureList(ArrayList<ImageDao> pictureList) {
		this.pictureList = pictureList;
	}

	// ------炒股圈文章 end-----------------

}
