/*
 * Serializable holder for one topic's detail record: counts, flags, creator details, two
 * timestamps and a sequence value. Every member is a plain getter and setter pair with no checks
 * or derived values. Each field therefore holds exactly what the deserializer or caller assigned,
 * and int fields default to 0 and strings to null when a key is absent. The sample values listed
 * above show the expected kinds of data; no range is enforced.
 */
package com.torsalio.dao.moment.topic;

import java.io.Serializable;

/**
 * 话题详情数据
 */

public class TopicDetailBean implements Serializable {

    /**
     * Followcount : 1
     * HotRate : 7  热度
     * IsDel : 0
     * IsFollow : 1  标识当前用户是否关注该话题 0、表示未关注 1、表示已关注
     * IsPublic : 1
     * SessAuditstatus : 2
     * SessClassify : 3
     * SessComentcount : 12
     * SessCover : sf
     * SessDetails : 33
     * SessFollowersnumber : 5
     * SessID : 12
     * SessLikecount : 3
     * SessManageID : 12
     * SessMessagecount : 5
     * SessName : df
     * SessParticipantcount : 2
     * SessSetupID : 12
     * SessSetupname : df
     * SessSetupphoto : df
     * SessSetuptime : 12
     * SessTurnovertime : 1
     * SessType : 12
     * Sesssequence : 1
     * TotalCount : -1
     */

    private int Followcount;
    private int HotRate;
    private int IsDel;
    /**
     * Read as a 0 or 1 flag by convention only; any other int is stored unchanged.
     */
    private int IsFollow;
    private int IsPublic;
    private int SessAuditstatus;
    private int SessClassify;
    private int SessComentcount;
    private String SessCover;
    private String SessDetails;
    private int SessFollowersnumber;
    private int SessID;
    private int SessLikecount;
    private int SessManageID;
    private int SessMessagecount;
    private String SessName;
    private int SessParticipantcount;
    private int SessSetupID;
    private String SessSetupname;
    private String SessSetupphoto;
    /**
     * Declared long, like SessTurnovertime, while every other numeric field is int, so values
     * beyond the int range fit here.
     */
    private long SessSetuptime;
    private long SessTurnovertime;
    private int SessType;
    private int Sesssequence;
    /**
     * Stored as received; a negative value such as the sample -1 is kept as is.
     */
    private int TotalCount;

    public int getFollowcount() {
        return Followcount;
    }

    public void setFollowcount(int followcount) {
        Followcount = followcount;
    }

    public int getHotRate() {
        return HotRate;
    }

    public void setHotRate(int hotRate) {
        HotRate = hotRate;
    }

    public int getIsDel() {
        return IsDel;
    }

    public void setIsDel(int isDel) {
        IsDel = isDel;
    }

    public int getIsFollow() {
        return IsFollow;
    }

    public void setIsFollow(int isFollow) {
        IsFollow = isFollow;
    }

    public int getIsPublic() {
        return IsPublic;
    }

    public void setIsPublic(int isPublic) {
        IsPublic = isPublic;
    }

    public int getSessAuditstatus() {
        return SessAuditstatus;
    }

    public void setSessAuditstatus(int sessAuditstatus) {
        SessAuditstatus = sessAuditstatus;
    }

    public int getSessClassify() {
        return SessClassify;
    }

    public void setSessClassify(int sessClassify) {
        SessClassify = sessClassify;
    }

    public int getSessComentcount() {
        return SessComentcount;
    }

    public void setSessComentcount(int sessComentcount) {
        SessComentcount = sessComentcount;
    }

    public String getSessCover() {
        return SessCover;
    }

    public void setSessCover(String sessCover) {
        SessCover = sessCover;
    }

    public String getSessDetails() {
        return SessDetails;
    }

    public void setSessDetails(String sessDetails) {
        SessDetails = sessDetails;
    }

    public int getSessFollowersnumber() {
        return SessFollowersnumber;
    }

    public void setSessFollowersnumber(int sessFollowersnumber) {
        SessFollowersnumber = sessFollowersnumber;
    }

    public int getSessID() {
        return SessID;
    }

    public void setSessID(int sessID) {
        SessID = sessID;
    }

    public int getSessLikecount() {
        return SessLikecount;
    }

    public void setSessLikecount(int sessLikecount) {
        SessLikecount = sessLikecount;
    }

    public int getSessManageID() {
        return SessManageID;
    }

    public void setSessManageID(int sessManageID) {
        SessManageID = sessManageID;
    }

    public int getSessMessagecount() {
        return SessMessagecount;
    }

    public void setSessMessagecount(int sessMessagecount) {
        SessMessagecount = sessMessagecount;
    }

    public String getSessName() {
        return SessName;
    }

    public void setSessName(String sessName) {
        SessName = sessName;
    }

    public int getSessParticipantcount() {
        return SessParticipantcount;
    }

    public void setSessParticipantcount(int sessParticipantcount) {
        SessParticipantcount = sessParticipantcount;
    }

    public int getSessSetupID() {
        return SessSetupID;
    }

    public void setSessSetupID(int sessSetupID) {
        SessSetupID = sessSetupID;
    }

    public String getSessSetupname() {
        return SessSetupname;
    }

    public void setSessSetupname(String sessSetupname) {
        SessSetupname = sessSetupname;
    }

    public String getSessSetupphoto() {
        return SessSetupphoto;
    }

    public void setSessSetupphoto(String sessSetupphoto) {
        SessSetupphoto = sessSetupphoto;
    }

    public long getSessSetuptime() {
        return SessSetuptime;
    }

    public void setSessSetuptime(long sessSetuptime) {
        SessSetuptime = sessSetuptime;
    }

    public long getSessTurnovertime() {
        return SessTurnovertime;
    }

    public void setSessTurnovertime(long sessTurnovertime) {
        SessTurnovertime = sessTurnovertime;
    }

    public int getSessType() {
        return SessType;
    }

    public void setSessType(int sessType) {
        SessType = sessType;
    }

    public int getSesssequence() {
        return Sesssequence;
    }

    public void setSesssequence(int sesssequence) {
        Sesssequence = sesssequence;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }
}
