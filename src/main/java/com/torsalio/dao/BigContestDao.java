/*
 * Holds one contest entry as a plain bean: contest identity, name, stage and status codes, start
 * and end times, bonus amount and payout flags, enrolment count, the viewing user's rate and rank,
 * and text for rules, help and reward description. It only holds values. The status codes listed
 * in the field comments are not checked, so any int can be stored. Several String fields start
 * empty, while jsonStr, picAddress and RewardDescribe start null.
 */
package com.torsalio.dao;

/**
 * 大赛实体类
 */
public class BigContestDao {

	private String jsonStr; //用来接收json数据
	private int forEndData; //为接收参与人数做准备
	private double contestRate; //收益率
	private int myRanking; //我的名次
	/**
	 * startTime and endTime are raw longs with no unit fixed here, and nothing checks that endTime
	 * comes after startTime.
	 */
	private long startTime; //开始时间
	private long endTime; //结束时间
	private double bonus; //奖金
	private int enrollVol; //参与人数
	/**
	 * contestType, bonusState and contestState are independent ints; nothing here keeps them
	 * consistent, so contestType 3 can sit alongside contestState 0.
	 */
	private int contestType;  //报名类型 1报名中 2进行中 3已结束
	private int bonusState; //是否可领取奖励1 没有奖励可以领 2 有奖励可以领 3 奖励已发放
	private int contestState; //赛事状况：0正常进行中，1暂停，2结束
	private double myRate; //我的收益率
	private int forBeginData; //预留 14
	private int contestId;  //比赛ID
	private int ranking;  //排行名次
	private String faceUrl = ""; //头像
	private String picAddress; //二维码地址
	private int contestStage;  //赛事阶段
	private int userId; //用户ID
	/**
	 * The class does not act on runnerState; the non-zero rule in its comment is for callers to
	 * apply.
	 */
	private int runnerState;  //技术人员ID，不为0说明该用户为前台人员，否则为0,弹出二维码
	/**
	 * isAuth is the only numeric field with a non-zero default: a new object starts at 1, the
	 * first option in its comment, rather than 0.
	 */
	private int isAuth = 1; //是否免费1显示二维码2直接弹为达人认证功能3免费参赛
	private String contestHelp = "";//帮助文档2是巅峰对决需要的参数
	private String contestRule = "";	//规则文档2是巅峰对决需要的参数
	/**
	 * issuedBonus and bonusState are stored separately, and setting one does not update the other.
	 */
	private boolean issuedBonus = false;  //是否发放奖金
	private String userName = ""; //用户昵称
	private String contestName = "";  //赛事名称
	private String RewardDescribe; //活动奖励描述
	
	public int getIsAuth() {
		return isAuth;
	}
	public void setIsAuth(int isAuth) {
		this.isAuth = isAuth;
	}
	public String getContestRule() {
		return contestRule;
	}
	public void setContestRule(String contestRule) {
		this.contestRule = contestRule;
	}
	public String getContestHelp() {
		return contestHelp;
	}
	public void setContestHelp(String contestHelp) {
		this.contestHelp = contestHelp;
	}
	public String getJsonStr() {
		return jsonStr;
	}
	public void setJsonStr(String jsonStr) {
		this.jsonStr = jsonStr;
	}
	public String getPicAddress() {
		return picAddress;
	}
	public void setPicAddress(String picAddress) {
		this.picAddress = picAddress;
	}
	public int getForEndData() {
		return forEndData;
	}
	public void setForEndData(int forEndData) {
		this.forEndData = forEndData;
	}
	public int getEnrollVol() {
		return enrollVol;
	}
	public void setEnrollVol(int enrollVol) {
		this.enrollVol = enrollVol;
	}
	public int getBonusState() {
		return bonusState;
	}
	public void setBonusState(int bonusState) {
		this.bonusState = bonusState;
	}
	public double getMyRate() {
		return myRate;
	}
	public void setMyRate(double myRate) {
		this.myRate = myRate;
	}
	public int getMyRanking() {
		return myRanking;
	}
	public void setMyRanking(int myRanking) {
		this.myRanking = myRanking;
	}
	public int getForBeginData() {
		return forBeginData;
	}
	public void setForBeginData(int forBeginData) {
		this.forBeginData = forBeginData;
	}
	public int getContestId() {
		return contestId;
	}
	public void setContestId(int contestId) {
		this.contestId = contestId;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public double getBonus() {
		return bonus;
	}
	public void setBonus(double bonus) {
		this.bonus = bonus;
	}
	public int getContestType() {
		return contestType;
	}
	public void setContestType(int contestType) {
		this.contestType = contestType;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getFaceUrl() {
		return faceUrl;
	}
	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}
	public String getContestName() {
		return contestName;
	}
	public void setContestName(String contestName) {
		this.contestName = contestName;
	}
	public int getContestStage() {
		return contestStage;
	}
	public void setContestStage(int contestStage) {
		this.contestStage = contestStage;
	}
	public int getRanking() {
		return ranking;
	}
	public void setRanking(int ranking) {
		this.ranking = ranking;
	}
	public boolean isIssuedBonus() {
		return issuedBonus;
	}
	public void setIssuedBonus(boolean issuedBonus) {
		this.issuedBonus = issuedBonus;
	}
	public int getContestState() {
		return contestState;
	}
	public void setContestState(int contestState) {
		this.contestState = contestState;
	}
	public int getRunnerState() {
		return runnerState;
	}
	public void setRunnerState(int runnerState) {
		this.runnerState = runnerState;
	}
	public double getContestRate() {
		return contestRate;
	}
	public void setContestRate(double contestRate) {
		this.contestRate = contestRate;
	}
	/**
	 * The field is RewardDescribe with a capital R, but the accessor pair still yields the bean
	 * property rewardDescribe; it stays null until set.
	 */
	public String getRewardDescribe() {
		return RewardDescribe;
	}
	public void setRewardDescribe(String rewardDescribe) {
		RewardDescribe = rewardDescribe;
	}
}
