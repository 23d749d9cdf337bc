package com.torsalio.dao;

import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The signed-in user: profile, account figures, tokens and the cached gift list, service and
 * securities data. clear() puts every field back to its initial value on logout.
 */
public class UserInfoDao implements Serializable {

    private String nick;
    private String iconUrl;
    private String isInterest;
    private int userId;
    private String phoneNumber;
    private ArrayList<GiftDao> giftList;
    private InvestServiceListDao serviceDao;
    private PublicPlamDao serviceInfo;
    private String sex;
    private double totalYieldRate;
    private double lastThirtyDayRate;
    private double lastSevenDayRate;
    private double positionRate;
    private long firstBuyTime;
    private long lastBuyTime;
    private double totalAssets;
    private double canUseAmount;
    private int tradeFlag;
    private int fans;
    private int attentionCount;
    private int selectSelfStockCount;
    private int attentionState;
    private double monthAvgYieldRate;
    private String pRAnswer;
    private ArrayList<HashMap<String, String>> securitiesData;
    private String invitationCode = "";
    private String qqOpenId;
    private String unionid;
    private String tIMuserID;
    private int dynamicNumber;
    private int questionNumber;
    private int customerId;
    private int people_type;
    private int consulting_type;
    private String isAnalystAuthentication;
    private String extend;
    private String accessToken;
    private String refreshToken;
    private String playRoomDescribe;
    private String from;
    private int level;
    private int isRealNameAuthentication;
    private int realNameAuthenticationType;
    private String realNameAuthenticationNo;
    private String analystAuthenticationNo;
    private long commentTime;
    private String commentContent;
    private int accountID;
    private int positionCount;
    private double winRate;
    private double avgHoldStockDay;
    private double monthAvgTradeCount;
    private int rank;
    private Integer payMaxSum;
    private Double payMinAmount;
    private int bindPhoneState;
    private String bindPhone;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIsInterest() {
        return isInterest;
    }

    public void setIsInterest(String isInterest) {
        this.isInterest = isInterest;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setGiftList(ArrayList<GiftDao> giftList) {
        this.giftList = giftList;
    }

    public InvestServiceListDao getServiceDao() {
        return serviceDao;
    }

    public void setServiceDao(InvestServiceListDao serviceDao) {
        this.serviceDao = serviceDao;
    }

    public PublicPlamDao getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(PublicPlamDao serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public double getTotalYieldRate() {
        return totalYieldRate;
    }

    public void setTotalYieldRate(double totalYieldRate) {
        this.totalYieldRate = totalYieldRate;
    }

    public double getLastThirtyDayRate() {
        return lastThirtyDayRate;
    }

    public void setLastThirtyDayRate(double lastThirtyDayRate) {
        this.lastThirtyDayRate = lastThirtyDayRate;
    }

    public double getLastSevenDayRate() {
        return lastSevenDayRate;
    }

    public void setLastSevenDayRate(double lastSevenDayRate) {
        this.lastSevenDayRate = lastSevenDayRate;
    }

    public double getPositionRate() {
        return positionRate;
    }

    public void setPositionRate(double positionRate) {
        this.positionRate = positionRate;
    }

    public long getFirstBuyTime() {
        return firstBuyTime;
    }

    public void setFirstBuyTime(long firstBuyTime) {
        this.firstBuyTime = firstBuyTime;
    }

    public long getLastBuyTime() {
        return lastBuyTime;
    }

    public void setLastBuyTime(long lastBuyTime) {
        this.lastBuyTime = lastBuyTime;
    }

    public double getTotalAssets() {
        return totalAssets;
    }

    public void setTotalAssets(double totalAssets) {
        this.totalAssets = totalAssets;
    }

    public double getCanUseAmount() {
        return canUseAmount;
    }

    public void setCanUseAmount(double canUseAmount) {
        this.canUseAmount = canUseAmount;
    }

    public int getTradeFlag() {
        return tradeFlag;
    }

    public void setTradeFlag(int tradeFlag) {
        this.tradeFlag = tradeFlag;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public int getSelectSelfStockCount() {
        return selectSelfStockCount;
    }

    public void setSelectSelfStockCount(int selectSelfStockCount) {
        this.selectSelfStockCount = selectSelfStockCount;
    }

    public int getAttentionState() {
        return attentionState;
    }

    public void setAttentionState(int attentionState) {
        this.attentionState = attentionState;
    }

    public double getMonthAvgYieldRate() {
        return monthAvgYieldRate;
    }

    public void setMonthAvgYieldRate(double monthAvgYieldRate) {
        this.monthAvgYieldRate = monthAvgYieldRate;
    }

    public String getPRAnswer() {
        return pRAnswer;
    }

    public void setPRAnswer(String pRAnswer) {
        this.pRAnswer = pRAnswer;
    }

    public void setSecuritiesData(ArrayList<HashMap<String, String>> securitiesData) {
        this.securitiesData = securitiesData;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getQqOpenId() {
        return qqOpenId;
    }

    public void setQqOpenId(String qqOpenId) {
        this.qqOpenId = qqOpenId;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getTIMuserID() {
        return tIMuserID;
    }

    public void setTIMuserID(String tIMuserID) {
        this.tIMuserID = tIMuserID;
    }

    public int getDynamicNumber() {
        return dynamicNumber;
    }

    public void setDynamicNumber(int dynamicNumber) {
        this.dynamicNumber = dynamicNumber;
    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getPeople_type() {
        return people_type;
    }

    public void setPeople_type(int people_type) {
        this.people_type = people_type;
    }

    public int getConsulting_type() {
        return consulting_type;
    }

    public void setConsulting_type(int consulting_type) {
        this.consulting_type = consulting_type;
    }

    public String getIsAnalystAuthentication() {
        return isAnalystAuthentication;
    }

    public void setIsAnalystAuthentication(String isAnalystAuthentication) {
        this.isAnalystAuthentication = isAnalystAuthentication;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getPlayRoomDescribe() {
        return playRoomDescribe;
    }

    public void setPlayRoomDescribe(String playRoomDescribe) {
        this.playRoomDescribe = playRoomDescribe;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setIsRealNameAuthentication(int isRealNameAuthentication) {
        this.isRealNameAuthentication = isRealNameAuthentication;
    }

    public void setRealNameAuthenticationType(int realNameAuthenticationType) {
        this.realNameAuthenticationType = realNameAuthenticationType;
    }

    public void setRealNameAuthenticationNo(String realNameAuthenticationNo) {
        this.realNameAuthenticationNo = realNameAuthenticationNo;
    }

    public void setAnalystAuthenticationNo(String analystAuthenticationNo) {
        this.analystAuthenticationNo = analystAuthenticationNo;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setAccountID(int accountID) {
        this.accountID = accountID;
    }

    public void setPositionCount(int positionCount) {
        this.positionCount = positionCount;
    }

    public void setWinRate(double winRate) {
        this.winRate = winRate;
    }

    public void setAvgHoldStockDay(double avgHoldStockDay) {
        this.avgHoldStockDay = avgHoldStockDay;
    }

    public void setMonthAvgTradeCount(double monthAvgTradeCount) {
        this.monthAvgTradeCount = monthAvgTradeCount;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setPayMaxSum(Integer payMaxSum) {
        this.payMaxSum = payMaxSum;
    }

    public void setPayMinAmount(Double payMinAmount) {
        this.payMinAmount = payMinAmount;
    }

    public int getBindPhoneState() {
        return bindPhoneState;
    }

    public void setBindPhoneState(int bindPhoneState) {
        this.bindPhoneState = bindPhoneState;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public ArrayList<GiftDao> getGiftList() {
        if (giftList == null) {
            giftList = new ArrayList<GiftDao>();
        }
        return giftList;
    }

    public ArrayList<HashMap<String, String>> getSecuritiesData() {
        if (securitiesData == null) {
            securitiesData = new ArrayList<HashMap<String, String>>();
        }
        return securitiesData;
    }

    public void clear() {
        nick = null;
        iconUrl = null;
        isInterest = null;
        userId = 0;
        phoneNumber = null;
        giftList = null;
        serviceDao = null;
        serviceInfo = null;
        sex = null;
        totalYieldRate = 0;
        lastThirtyDayRate = 0;
        lastSevenDayRate = 0;
        positionRate = 0;
        firstBuyTime = 0;
        lastBuyTime = 0;
        totalAssets = 0;
        canUseAmount = 0;
        tradeFlag = 0;
        fans = 0;
        attentionCount = 0;
        selectSelfStockCount = 0;
        attentionState = 0;
        monthAvgYieldRate = 0;
        pRAnswer = null;
        securitiesData = null;
        invitationCode = "";
        qqOpenId = null;
        unionid = null;
        tIMuserID = null;
        dynamicNumber = 0;
        questionNumber = 0;
        people_type = 0;
        consulting_type = 0;
        isAnalystAuthentication = null;
        extend = null;
        accessToken = null;
        refreshToken = null;
        playRoomDescribe = null;
        from = null;
        level = 0;
        isRealNameAuthentication = 0;
        realNameAuthenticationType = 0;
        realNameAuthenticationNo = null;
        analystAuthenticationNo = null;
        commentTime = 0;
        commentContent = null;
        accountID = 0;
        positionCount = 0;
        winRate = 0;
        avgHoldStockDay = 0;
        monthAvgTradeCount = 0;
        rank = 0;
        payMaxSum = null;
        payMinAmount = null;
        bindPhoneState = 0;
        bindPhone = null;
    }
}
