/*
 * Carries one competition row entirely as text: every value, counts and times included, is a
 * String. The setters store each value as given and the getters return it unchanged, so nothing
 * here parses, checks or converts data, and unset fields stay null. Unlike the combination and
 * config classes, it does not implement Serializable, so writing it with an ObjectOutputStream
 * throws NotSerializableException.
 */
package com.torsalio.dao.BigContesDao;

public class ContentInfos {
    private String CompetitionID;
    private String CompetitionName;
    private String Competitioninfo;
    private String Competitiontype;

    /**
     * AllJoinCount, RewardCount and TotalCount are held as text, so a caller that compares or sums
     * them must parse them first. A non-numeric value is stored without complaint.
     */
    private String AllJoinCount;
    private String EndTime;
    private String JoinState;
    private String Periods;
    private String Picture;
    private String Reward;
    private String RewardCount;
    private String StartTime;
    private  String State;
    private String TotalCount;
    private String RankingNO;

    /**
     * The fields start with a capital letter, so the setters assign them without this. because the
     * lower-case parameter names differ in case and do not shadow them.
     */
    public String getRankingNO() {
        return RankingNO;
    }

    public void setRankingNO(String rankingNO) {
        RankingNO = rankingNO;
    }

    public String getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(String totalCount) {
        TotalCount = totalCount;
    }



    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }



    /**
     * StartTime and EndTime are plain strings with no ordering check between them, and whatever
     * format the caller supplies is kept.
     */
    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getRewardCount() {
        return RewardCount;
    }

    public void setRewardCount(String rewardCount) {
        RewardCount = rewardCount;
    }

    public String getReward() {
        return Reward;
    }

    public void setReward(String reward) {
        Reward = reward;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }

    public String getPeriods() {
        return Periods;
    }

    public void setPeriods(String periods) {
        Periods = periods;
    }

    public String getJoinState() {
        return JoinState;
    }

    public void setJoinState(String joinState) {
        JoinState = joinState;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getCompetitiontype() {
        return Competitiontype;
    }

    public void setCompetitiontype(String competitiontype) {
        Competitiontype = competitiontype;
    }

    public String getCompetitioninfo() {
        return Competitioninfo;
    }

    public void setCompetitioninfo(String competitioninfo) {
        Competitioninfo = competitioninfo;
    }

    public String getCompetitionName() {
        return CompetitionName;
    }

    public void setCompetitionName(String competitionName) {
        CompetitionName = competitionName;
    }

    public String getCompetitionID() {
        return CompetitionID;
    }

    public void setCompetitionID(String competitionID) {
        CompetitionID = competitionID;
    }

    public String getAllJoinCount() {
        return AllJoinCount;
    }

    public void setAllJoinCount(String allJoinCount) {
        AllJoinCount = allJoinCount;
    }

}
