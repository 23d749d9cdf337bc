/*
 * Request bean for dynamic entries: a receiving and a requesting user ID, a single type, a list of
 * types and an entry ID. It does not extend ReqBaseDao, so it carries no message sequence ID. The
 * int fields are set to 0 explicitly, the same as Java's default.
 */
package com.torsalio.dao.request;

public class ReqDynamicDao {
    private int recvUserID = 0;
    /**
     * Starts as null, not an empty array, so readers must handle null.
     */
    private int[] dynamicTypeList;
    private int reqUserID = 0;
    private int dyType = 0;
    private  int dynamicID = 0;

    public int getRecvUserID() {
        return recvUserID;
    }

    public void setRecvUserID(int recvUserID) {
        this.recvUserID = recvUserID;
    }

    public int[] getDynamicTypeList() {
        return dynamicTypeList;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through this bean.
     */
    public void setDynamicTypeList(int[] dynamicTypeList) {
        this.dynamicTypeList = dynamicTypeList;
    }

    public int getReqUserID() {
        return reqUserID;
    }

    public void setReqUserID(int reqUserID) {
        this.reqUserID = reqUserID;
    }

    public int getDyType() {
        return dyType;
    }

    public void setDyType(int dyType) {
        this.dyType = dyType;
    }

    public int getDynamicID() {
        return dynamicID;
    }

    public void setDynamicID(int dynamicID) {
        this.dynamicID = dynamicID;
    }
}
