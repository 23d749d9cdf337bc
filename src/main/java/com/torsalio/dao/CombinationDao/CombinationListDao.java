/*
 * Holds one row of a combination list, with plan, schedule, yield, pool, view and trade fields
 * that callers set and read through plain accessors with no checks or derived values. The one
 * piece of behaviour is compareTo, which orders rows only by combState, so sorting a list moves
 * ended rows to the front. A row can also hold a list of earlier rows of the same type in
 * historyPlanList, while showHistory is a separate flag. Several string fields start as empty
 * strings and two ints start at -1, so unset values differ from null or 0.
 */
package com.torsalio.dao.CombinationDao;

import java.io.Serializable;
import java.util.List;

public class CombinationListDao implements Serializable,Comparable<CombinationListDao> {
    private long preSellBeginTime;      ///<预售开始时间
    private long preSellEndTime;        ///<预售结束时间
    private long runBeginTime;          ///<运行开始时间
    private long runEndTime;          ///<运行结束时间
    private double targetYieldRate;  ///<目标收益率
    private double combPrice;        ///<组合价格
    private double stopLossesPoint; ///<止损点
    private double currentYieldRate; //当前收益率
    private int combState; //组合状态 0:等待开始 1：运行中 2:已结束
    /**
     * combID and accountID are separate fields, and setting one never changes the other.
     */
    private int combID;//组合ID
    private int periods;//购买的组合次数
    private double simulateCash;//组合金额
    private String combName;//组合名称
    private int accountID;//组合ID
    private int realityRunDays; //实际运行天数
    /**
     * surplusRunSecCount is stored as given, with no link to runEndTime.
     */
    private long surplusRunSecCount;
    private  String seqExtend; //扩展字段

    private int serviceID;//推荐人ID
    private String serviceName;//推荐人昵称
    private String headPhotoAddress;//推荐人头像地址

    public double getReachStandardRate() {
        return reachStandardRate;
    }

    public void setReachStandardRate(double reachStandardRate) {
        this.reachStandardRate = reachStandardRate;
    }

    private double reachStandardRate;//达标率
    /**
     * buyCount and periods are independent counters, each set on its own.
     */
    private int buyCount;
    private String ServiceIcon;
    /**
     * directSeedingType and directSeedingID are plain ints that read 0 until set.
     */
    private int directSeedingType;
    private double totalYieldRate;
    public boolean isShowHistory() {
        return showHistory;
    }

    public void setShowHistory(boolean showHistory) {
        this.showHistory = showHistory;
    }

    /**
     * showHistory starts false, and nothing in this class reads it, including compareTo.
     */
    private boolean showHistory=false;
    /**
     * historyPlanList is package-private rather than private, so classes in this package can read
     * or replace the list directly. It is null until set. The getter and setter pass the same list
     * reference, so adding to the returned list changes this row's history. Its elements are also
     * CombinationListDao, so a history row can hold its own history.
     */
    List<CombinationListDao> historyPlanList; //历史方案
    public List<CombinationListDao> getHistoryPlanList() {
        return historyPlanList;
    }

    public void setHistoryPlanList(List<CombinationListDao> historyPlanList) {
        this.historyPlanList = historyPlanList;
    }

    private int directSeedingID;


    public int getPoolType() {
        return poolType;
    }

    public void setPoolType(int poolType) {
        this.poolType = poolType;
    }

    private  int poolType;

    public int getSuccess_count() {
        return success_count;
    }

    public void setSuccess_count(int success_count) {
        this.success_count = success_count;
    }

    public int getEnd_count() {
        return end_count;
    }

    public void setEnd_count(int end_count) {
        this.end_count = end_count;
    }

    public int getLast_run_days() {
        return last_run_days;
    }

    public void setLast_run_days(int last_run_days) {
        this.last_run_days = last_run_days;
    }

    /**
     * success_count, end_count and last_run_days read 0 until set and are not checked against each
     * other.
     */
    private int success_count;
    private int end_count;

    public double getPositions() {
        return positions;
    }

    public void setPositions(double positions) {
        this.positions = positions;
    }

    private double positions;

    public int getPoolId() {
        return poolId;
    }

    public void setPoolId(int poolId) {
        this.poolId = poolId;
    }

    private int poolId;
    /**
     * price is separate from combPrice and eprice, and each keeps its own value.
     */
    private double price;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    private  int last_run_days;

    public double getTotalYieldRate() {
        return totalYieldRate;
    }

    public void setTotalYieldRate(double totalYieldRate) {
        this.totalYieldRate = totalYieldRate;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * code and market are ints, while codeStr and marketStr further down are strings. Neither pair
     * is kept in step with the other, so a caller that sets one form must set the other itself.
     */
    private  int code;

    public int getMarket() {
        return market;
    }

    public void setMarket(int market) {
        this.market = market;
    }

    private  int market;

    public String getPoolName() {
        return poolName;
    }

    public void setPoolName(String poolName) {
        this.poolName = poolName;
    }

    /**
     * poolName starts as an empty string rather than null, so getPoolName can be used in string
     * operations before anything is set.
     */
    private  String poolName="";

    public String getViewName() {
        return viewName;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public int getQuestionID() {
        return questionID;
    }

    public void setQuestionID(int questionID) {
        this.questionID = questionID;
    }

    private   int questionID=-1;//当等于-1表示没有
    /**
     * viewName and viewUrl also start empty, so an unset view gives empty text rather than null.
     */
    private  String viewName="";
    private  String viewUrl="";


    public int getDirect() {
        return direct;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private int direct=-1; //当天是否有方向 转方向-1
    /**
     * content starts as an empty string for the same reason.
     */
    private String content="";

    public double getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(double marketValue) {
        this.marketValue = marketValue;
    }

    /**
     * marketValue and balanceAmount are stored separately and are not summed anywhere here.
     */
    private double marketValue;

    public double getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(double balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    private double balanceAmount;

    public int getWaitStartCombID() {
        return WaitStartCombID;
    }

    public void setWaitStartCombID(int waitStartCombID) {
        WaitStartCombID = waitStartCombID;
    }

    public int getWaitStartPeriods() {
        return WaitStartPeriods;
    }

    public void setWaitStartPeriods(int waitStartPeriods) {
        WaitStartPeriods = waitStartPeriods;
    }

    /**
     * WaitStartCombID is set explicitly to 0, which is also Java's default, while WaitStartPeriods
     * relies on the default. Both read 0 until set.
     */
    private int WaitStartCombID=0;

    private int WaitStartPeriods;

    public int getAccountID() {
        return accountID;
    }

    public void setAccountID(int accountID) {
        this.accountID = accountID;
    }

    public int getRealityRunDays() {
        return realityRunDays;
    }

    public void setRealityRunDays(int realityRunDays) {
        this.realityRunDays = realityRunDays;
    }

    public long getSurplusRunSecCount() {
        return surplusRunSecCount;
    }

    public void setSurplusRunSecCount(long surplusRunSecCount) {
        this.surplusRunSecCount = surplusRunSecCount;
    }

    public String getSeqExtend() {
        return seqExtend;
    }

    public void setSeqExtend(String seqExtend) {
        this.seqExtend = seqExtend;
    }

    public int getServiceID() {
        return serviceID;
    }

    public void setServiceID(int serviceID) {
        this.serviceID = serviceID;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getHeadPhotoAddress() {
        return headPhotoAddress;
    }

    public void setHeadPhotoAddress(String headPhotoAddress) {
        this.headPhotoAddress = headPhotoAddress;
    }

    public int getCombID() {
        return combID;
    }

    public void setCombID(int combID) {
        this.combID = combID;
    }

    public int getPeriods() {
        return periods;
    }

    public void setPeriods(int periods) {
        this.periods = periods;
    }

    public double getSimulateCash() {
        return simulateCash;
    }

    public void setSimulateCash(double simulateCash) {
        this.simulateCash = simulateCash;
    }

    public String getCombName() {
        return combName;
    }

    public void setCombName(String combName) {
        this.combName = combName;
    }

    public long getPreSellBeginTime() {
        return preSellBeginTime;
    }

    public void setPreSellBeginTime(long preSellBeginTime) {
        this.preSellBeginTime = preSellBeginTime;
    }

    public long getPreSellEndTime() {
        return preSellEndTime;
    }

    public void setPreSellEndTime(long preSellEndTime) {
        this.preSellEndTime = preSellEndTime;
    }

    public long getRunBeginTime() {
        return runBeginTime;
    }

    public void setRunBeginTime(long runBeginTime) {
        this.runBeginTime = runBeginTime;
    }

    public long getRunEndTime() {
        return runEndTime;
    }

    public void setRunEndTime(long runEndTime) {
        this.runEndTime = runEndTime;
    }

    public double getTargetYieldRate() {
        return targetYieldRate;
    }

    public void setTargetYieldRate(double targetYieldRate) {
        this.targetYieldRate = targetYieldRate;
    }

    public double getCombPrice() {
        return combPrice;
    }

    public void setCombPrice(double combPrice) {
        this.combPrice = combPrice;
    }

    public double getStopLossesPoint() {
        return stopLossesPoint;
    }

    public void setStopLossesPoint(double stopLossesPoint) {
        this.stopLossesPoint = stopLossesPoint;
    }

    public int getCombState() {
        return combState;
    }

    public void setCombState(int combState) {
        this.combState = combState;
    }

    public double getCurrentYieldRate() {
        return currentYieldRate;
    }

    public void setCurrentYieldRate(double currentYieldRate) {
        this.currentYieldRate = currentYieldRate;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public String getServiceIcon() {
        return ServiceIcon;
    }

    public void setServiceIcon(String serviceIcon) {
        ServiceIcon = serviceIcon;
    }

    public int getDirectSeedingType() {
        return directSeedingType;
    }

    public void setDirectSeedingType(int directSeedingType) {
        this.directSeedingType = directSeedingType;
    }

    public int getDirectSeedingID() {
        return directSeedingID;
    }

    public void setDirectSeedingID(int directSeedingID) {
        this.directSeedingID = directSeedingID;
    }

    public int getProductid() {
        return Productid;
    }

    public void setProductid(int productid) {
        Productid = productid;
    }

    public int getVersionid() {
        return Versionid;
    }

    public void setVersionid(int versionid) {
        Versionid = versionid;
    }

    /**
     * Productid and Versionid start with capitals, so their setters assign without this. because
     * the parameters differ in case.
     */
    private  int Productid;
    private  int Versionid;


    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * reason, like combName and serviceName, has no initial value and reads null until set, unlike
     * the empty-string fields.
     */
    private String reason;

    public int getTradeType() {
        return TradeType;
    }

    public void setTradeType(int tradeType) {
        TradeType = tradeType;
    }

    /**
     * TradeType is a plain int that reads 0 until set, and no values are checked.
     */
    private int TradeType;

    public double getEprice() {
        return eprice;
    }

    public void setEprice(double eprice) {
        this.eprice = eprice;
    }

    private double eprice;

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    /**
     * cycle is stored as given and reads 0 until set.
     */
    private int cycle;


    public String getCodeStr() {
        return codeStr;
    }

    public void setCodeStr(String codeStr) {
        this.codeStr = codeStr;
    }

    /**
     * codeStr, marketStr and positionStr start as empty strings, so they are null only if a caller
     * passes null to the setter.
     */
    private String codeStr="";


    public String getMarketStr() {
        return marketStr;
    }

    public void setMarketStr(String marketStr) {
        this.marketStr = marketStr;
    }

    private String marketStr="";

    public String getPositionStr() {
        return positionStr;
    }

    public void setPositionStr(String positionStr) {
        this.positionStr = positionStr;
    }

    private String positionStr="";


    /**
     * Only the combState of both rows is read. Ended rows (state 2) sort before all others, and
     * rows in the same group compare as 0. When no row has
     * ended, every comparison is 0, and a stable sort such as Collections.sort leaves the rows in
     * their input order.
     */
    @Override
    public int compareTo(CombinationListDao data) {

        // A null argument reaches data.getCombState() on either branch and throws
        // NullPointerException.
        if (this.getCombState()==2) {
            return data.getCombState()==2 ? 0 : -1;
        }
        // Rows in the same group compare as 0 while equals is left as identity, so a TreeSet or
        // TreeMap keyed on these rows keeps only one row per group. For example, states [1, 2, 0,
        // 2] under Collections.sort become [2, 2, 1, 0], and the two ended rows keep their input
        // order.
        return  data.getCombState()==2 ? 1 : 0;
    }
}
