/*
 * Serializable profile of one consulting member. It holds identity, login, contact, icon and work
 * room fields, a role id, an assistant id and an ifservice flag. Most members are plain accessors.
 * setServiceDao fills a member from a ServiceTeamMembersDao by copying a subset of its values into
 * the matching fields here, leaving the rest as they were.
 */
package com.torsalio.dao;

import com.torsalio.dao.InvestmentDao.ServiceTeamMembersDao;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ConsultingMembersDao implements Serializable {
	private int Status;
	private String ExtendSeq;
	private String Introduction;
	private String name;
	private String JobId;
	private int roleID;//咨询角色
	private String longinName;
	private String LonginPwd;
	private String IDNum;
	private String phone;
	private String icon;
	private String iconForChat;
	private int assistantId;//客服ID
	private int workId;
	private String workRoomName;
	private String workRoomIcon;
	private int versionid;
	/**
	 * Starts at 1 rather than the int default 0, so a member built without setServiceDao or
	 * setIfservice reports 1.
	 */
	private int ifservice=1;

	public String getIDNum() {
		return IDNum;
	}

	public void setIDNum(String IDNum) {
		this.IDNum = IDNum;
	}

	public int getAssistantId() {
		return assistantId;
	}

	public void setAssistantId(int assistantId) {
		this.assistantId = assistantId;
	}

	public int getRoleID() {
		return roleID;
	}

	public void setRoleID(int roleID) {
		this.roleID = roleID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLonginName() {
		return longinName;
	}

	public void setLonginName(String longinName) {
		this.longinName = longinName;
	}

	public String getLonginPwd() {
		return LonginPwd;
	}

	public void setLonginPwd(String LonginPwd) {
		this.LonginPwd = LonginPwd;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getJobId() {
		return JobId;
	}

	public void setJobId(String JobId) {
		this.JobId = JobId;
	}

	public String getIntroduction() {
		return Introduction;
	}

	public void setIntroduction(String Introduction) {
		this.Introduction = Introduction;
	}

	public String getExtendSeq() {
		return ExtendSeq;
	}

	public void setExtendSeq(String ExtendSeq) {
		this.ExtendSeq = ExtendSeq;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int Status) {
		this.Status = Status;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIconForChat() {
		return iconForChat;
	}

	public void setIconForChat(String iconForChat) {
		this.iconForChat = iconForChat;
	}

	public int getWorkId() {
		return workId;
	}

	public void setWorkId(int workId) {
		this.workId = workId;
	}

	public String getWorkRoomName() {
		return workRoomName;
	}

	public void setWorkRoomName(String workRoomName) {
		this.workRoomName = workRoomName;
	}

	public String getWorkRoomIcon() {
		return workRoomIcon;
	}

	public void setWorkRoomIcon(String workRoomIcon) {
		this.workRoomIcon = workRoomIcon;
	}

	public int getVersionid() {
		return versionid;
	}

	public void setVersionid(int versionid) {
		this.versionid = versionid;
	}

    public int getIfservice() {
        return ifservice;
    }

    public void setIfservice(int ifservice) {
        this.ifservice = ifservice;
    }

    /**
     * Overwrites exactly eight fields from dao: getPrestype into roleID, getPicture into icon,
     * getJobno into JobId, getServicename into name, getWorkdesc into Introduction,
     * getCertificateno into IDNum, getServiceid into assistantId and getIfservice into ifservice.
     * Login name, password, phone, chat icon, status, extend sequence, work id, work room values
     * and versionid keep their prior values. A null dao throws NullPointerException on the first
     * read, before any field is changed.
     */
    public void setServiceDao(ServiceTeamMembersDao dao){
		roleID = dao.getPrestype();
		icon = dao.getPicture();
		JobId = dao.getJobno();
		name = dao.getServicename();
		Introduction = dao.getWorkdesc();
		IDNum = dao.getCertificateno();
		assistantId = dao.getServiceid();
        ifservice = dao.getIfservice();
	}
}
