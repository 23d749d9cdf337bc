/*
 * Result of a praise request. setResult derives isPraised from reqPraiseType when result is 0, so
 * callers must set reqPraiseType before result.
 */
package com.torsalio.dao.praise;

import com.torsalio.dao.EsbDataDao;

import java.io.Serializable;

/**
 * 点赞通用类
 */
public class PraiseInfoDao  extends EsbDataDao implements Serializable {

    /**
     * 这个是附带点赞的  是评论还是股吧
     */
    private int reqPraiseType;
    /**
     * result : 0
     */

    private int result;
    private boolean isPraised ; //是否点赞过
    private String errorMsg; //错误信息
    private int praisedCount; //点赞数量
    private String extendString; // 附带字段

    public int getReqPraiseType() {
        return reqPraiseType;
    }

    public void setReqPraiseType(int reqPraiseType) {
        this.reqPraiseType = reqPraiseType;
    }

    public int getResult() {
        return result;
    }

    /**
     * Example: with reqPraiseType 1 and result 0, isPraised becomes true; with reqPraiseType 0 or
     * unset, it becomes false. Any non-zero result leaves isPraised unchanged.
     */
    public void setResult(int result) {
        this.result = result;
        if(result ==0){
            if(this.reqPraiseType==1){
                setPraised(true); //代表着当前的文章是被赞过的
            }else{
                setPraised(false); //代表着当前的文章未被赞过
            }
        }
    }

    public boolean isPraised() {
        return isPraised;
    }

    /**
     * Also called by setResult, so a later setResult with result 0 overwrites a value set here.
     */
    public void setPraised(boolean praised) {
        isPraised = praised;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getPraisedCount() {
        return praisedCount;
    }

    public void setPraisedCount(int praisedCount) {
        this.praisedCount = praisedCount;
    }

    public String getExtendString() {
        return extendString;
    }

    public void setExtendString(String extendString) {
        this.extendString = extendString;
    }
}
