/*
 * Combines two groups of advisor fields. One group covers the record id, true name, request type,
 * certificate, review state, résumé, and identity-card number and photo URLs. The other covers the
 * consulting id, name, avatar, rank type, company, department, introduction, view and answer
 * counts and combination return. Every field is an independent getter/setter pair with a zero or
 * null default. No method ties userID to consultingID or keeps the two groups consistent with each
 * other.
 */
package com.torsalio.dao.InvestmentDao;

import java.io.Serializable;

public class InvesConsultingListDao implements Serializable {

	private int recordID = 0;// 记录ID
	/**
	 * Separate from consultingID below; nothing here copies one into the other, so a caller must
	 * set whichever of the two its reader uses.
	 */
	private int userID = 0;// 投资顾问ID
	private String trueName;// 投资顾问真实姓名
	/**
	 * The setter stores any int, and the default 0 lies outside the listed codes, so an unset
	 * request type stays distinguishable.
	 */
	private int consultType = 0;// 请求类型 1-添加投资顾问信息，2-修改投资顾问信息，3-查看投资顾问信息。
	private String certificateNO;// 任职资格证，APP添加默认发0000000
	private int checkState = 0;// 审核状态 1-提交审核中，2-通过，3-不通过。
	private String workDesc;// 简历
	/**
	 * Kept as a String, so leading zeros and non-digit characters survive unchanged, unlike the
	 * int codes in this class.
	 */
	private String iDCardNO;// 身份证
	private String iDCardFpic;// 身份证网络正面照URL
	private String iDCardBpic;// 身份证网络背面照URL
	private String iDCardGpic;// 证件手持证件照URL
	private int consultingID = 0;// 顾问id
	private String consultingName;// 顾问名称
	private String headPhotoAddress;// 顾问头像
	private int consultingType = 0;// 顾问类型 1-首席分析师，2-专家，3-高级分析师，4-分析师，5-实习分析师，6-助理分析师。
	private String workUnit;// 公司名称
	private String office;// 部门
	private String introduce;// 简介
	private int viewCount = 0;// 观点数量
	private int questionCount = 0;// 答问数量
	private double combinReturnRate = 0.0;// 组合收益
	
	private String seqExtend;
	private int read_count =0;
	private String seqExtendID;
    /**
     * The field name starts with a capital letter, so the setter assigns it without this., because
     * the parameter name differs only in the case of its first letter.
     */
    private String StudioName;

    public String getStudioName() {
        return StudioName;
    }

    public void setStudioName(String studioName) {
        StudioName = studioName;
    }

	public int getRecordID() {
		return recordID;
	}

	public void setRecordID(int recordID) {
		this.recordID = recordID;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public int getConsultType() {
		return consultType;
	}

	public void setConsultType(int consultType) {
		this.consultType = consultType;
	}

	public String getCertificateNO() {
		return certificateNO;
	}

	public void setCertificateNO(String certificateNO) {
		this.certificateNO = certificateNO;
	}

	public int getCheckState() {
		return checkState;
	}

	public void setCheckState(int checkState) {
		this.checkState = checkState;
	}

	public String getWorkDesc() {
		return workDesc;
	}

	public void setWorkDesc(String workDesc) {
		this.workDesc = workDesc;
	}

	/**
	 * The accessor names keep the field's lowercase leading i after get/set, so a caller looking
	 * for getIDCardNO or setIDCardNO will not find them.
	 */
	public String getiDCardNO() {
		return iDCardNO;
	}

	public void setiDCardNO(String iDCardNO) {
		this.iDCardNO = iDCardNO;
	}

	public String getiDCardFpic() {
		return iDCardFpic;
	}

	public void setiDCardFpic(String iDCardFpic) {
		this.iDCardFpic = iDCardFpic;
	}

	

	public String getiDCardBpic() {
		return iDCardBpic;
	}

	public void setiDCardBpic(String iDCardBpic) {
		this.iDCardBpic = iDCardBpic;
	}

	public String getiDCardGpic() {
		return iDCardGpic;
	}

	public void setiDCardGpic(String iDCardGpic) {
		this.iDCardGpic = iDCardGpic;
	}

	public String getSeqExtendID() {
		return seqExtendID;
	}

	public void setSeqExtendID(String seqExtendID) {
		this.seqExtendID = seqExtendID;
	}

	/**
	 * There is no increment method, so changing the count means reading it, adding, and passing
	 * the new total to setRead_count.
	 */
	public int getRead_count() {
		return read_count;
	}

	public void setRead_count(int read_count) {
		this.read_count = read_count;
	}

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

	public int getConsultingType() {
		return consultingType;
	}

	public void setConsultingType(int consultingType) {
		this.consultingType = consultingType;
	}

	public String getWorkUnit() {
		return workUnit;
	}

	public void setWorkUnit(String workUnit) {
		this.workUnit = workUnit;
	}

	public String getOffice() {
		return office;
	}

	public void setOffice(String office) {
		this.office = office;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public int getQuestionCount() {
		return questionCount;
	}

	public void setQuestionCount(int questionCount) {
		this.questionCount = questionCount;
	}

	public double getCombinReturnRate() {
		return combinReturnRate;
	}

	/**
	 * Stored as a double, although the reference table after the class lists it as Float, so
	 * values keep double precision here.
	 */
	public void setCombinReturnRate(double combinReturnRate) {
		this.combinReturnRate = combinReturnRate;
	}

	public String getSeqExtend() {
		return seqExtend;
	}

	public void setSeqExtend(String seqExtend) {
		this.seqExtend = seqExtend;
	}
	
}

/*
ConsultingInfoList:

consultingID	顾问ID	Int
consultingName	顾问名称	String
headPhotoAddress	顾问头像	String
consultingType	顾问类型	Int	1－首席分析师，2－专家，3－高级分析师，4－分析师，5－实习分析师，6－助理分析师
certificateNO	任职资格证	String
workUnit	公司名称	String
office	部门	String
introduce	简介	String
viewCount	观点数量	Int
questionCount	答问数量	Int
combinReturnRate	组合收益	Float*/
