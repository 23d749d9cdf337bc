/*
 * Serializable bean for one product as listed for display. It holds names, titles and description
 * text, image and trend-curve URLs, several price strings, counters, switches and status codes,
 * each reached only through its own getter and setter. No method reads or combines fields, so any
 * derived value, such as a formatted price or a status label, is the caller's job. Unset int
 * fields read as 0 and unset String fields read as null.
 */
package com.torsalio.dao.lianghua;

import java.io.Serializable;

/**
 * 展示的量化产品对象
 */
public class ProductBean implements Serializable {

    private String str_title;//策略短标题
    /**
     * This field has the same name and String type as secuCodeName in StrategyBean.
     */
    private  String secuCodeName;
    /**
     * Several fields start with a capital letter (CreateTime, CreatorID, GroupPic, IsRecommend,
     * Surplus_cnt), while their setters take lower-case parameters. Those setters assign without
     * this, which works only because the two names differ by case.
     */
    private String CreateTime;
    private int CreatorID;
    private String GroupPic;
    /**
     * IsRecommend is an int, as in StrategyBean, and there is no range check, so any int value is
     * kept.
     */
    private int IsRecommend;
    private int Surplus_cnt;
    /**
     * auto_switch and manual_switch are separate ints, and nothing ties them together, so both can
     * be set at once.
     */
    private int auto_switch;
    private int browse_cnt;//策略点击次数
    private int director;
    /**
     * id is an int here but a String in StrategyBean, so matching the two beans by id needs a
     * conversion; for example, Integer.toString(42) gives "42" to compare with StrategyBean's id.
     */
    private int id;//策略ID
    private int manual_switch;
    private int max_cycle;
    /**
     * Every price field (old_price, str_price, str_price1 to str_price4, view_price) is text, so
     * it must be parsed before numeric ordering; as strings, "10" sorts before "9".
     */
    private String old_price;
    /**
     * The value is kept as raw text, and no date parsing or validation happens here.
     */
    private String online_time;//策略上线时间
    private String picture_url;//图片链接网址
    private int renewals_remind;
    /**
     * runday is text, not a count, so any arithmetic on it needs parsing first.
     */
    private String runday;
    private int str_cycle;
    private String str_desc;//策略描述
    private String str_name;//策略名称
    private String str_price;
    private String str_price1;
    private String str_price2;
    private String str_price3;
    private String str_price4;
    /**
     * This status is an int, while StrategyBean keeps its status in the String field stat, so code
     * handling both beans must convert one side.
     */
    private int str_stat;//策略状态
    private String str_team;
    private String str_trend_url;//策略净值曲线
    /**
     * v_cnt is an int here but a String in ProfitTrendBean.
     */
    private int v_cnt;
    private String view_price;

    public String getStr_title() {
        return str_title;
    }

    public void setStr_title(String str_title) {
        this.str_title = str_title;
    }

    public String getSecuCodeName() {
        return secuCodeName;
    }

    public void setSecuCodeName(String secuCodeName) {
        this.secuCodeName = secuCodeName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public int getCreatorID() {
        return CreatorID;
    }

    public void setCreatorID(int creatorID) {
        CreatorID = creatorID;
    }

    public String getGroupPic() {
        return GroupPic;
    }

    public void setGroupPic(String groupPic) {
        GroupPic = groupPic;
    }

    public int getIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        IsRecommend = isRecommend;
    }

    public int getSurplus_cnt() {
        return Surplus_cnt;
    }

    public void setSurplus_cnt(int surplus_cnt) {
        Surplus_cnt = surplus_cnt;
    }

    public int getAuto_switch() {
        return auto_switch;
    }

    public void setAuto_switch(int auto_switch) {
        this.auto_switch = auto_switch;
    }

    public int getBrowse_cnt() {
        return browse_cnt;
    }

    public void setBrowse_cnt(int browse_cnt) {
        this.browse_cnt = browse_cnt;
    }

    public int getDirector() {
        return director;
    }

    public void setDirector(int director) {
        this.director = director;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getManual_switch() {
        return manual_switch;
    }

    public void setManual_switch(int manual_switch) {
        this.manual_switch = manual_switch;
    }

    public int getMax_cycle() {
        return max_cycle;
    }

    public void setMax_cycle(int max_cycle) {
        this.max_cycle = max_cycle;
    }

    public String getOld_price() {
        return old_price;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    public String getOnline_time() {
        return online_time;
    }

    public void setOnline_time(String online_time) {
        this.online_time = online_time;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public int getRenewals_remind() {
        return renewals_remind;
    }

    public void setRenewals_remind(int renewals_remind) {
        this.renewals_remind = renewals_remind;
    }

    public String getRunday() {
        return runday;
    }

    public void setRunday(String runday) {
        this.runday = runday;
    }

    public int getStr_cycle() {
        return str_cycle;
    }

    public void setStr_cycle(int str_cycle) {
        this.str_cycle = str_cycle;
    }

    public String getStr_desc() {
        return str_desc;
    }

    public void setStr_desc(String str_desc) {
        this.str_desc = str_desc;
    }

    public String getStr_name() {
        return str_name;
    }

    public void setStr_name(String str_name) {
        this.str_name = str_name;
    }

    public String getStr_price() {
        return str_price;
    }

    public void setStr_price(String str_price) {
        this.str_price = str_price;
    }

    public String getStr_price1() {
        return str_price1;
    }

    public void setStr_price1(String str_price1) {
        this.str_price1 = str_price1;
    }

    public String getStr_price2() {
        return str_price2;
    }

    public void setStr_price2(String str_price2) {
        this.str_price2 = str_price2;
    }

    public String getStr_price3() {
        return str_price3;
    }

    public void setStr_price3(String str_price3) {
        this.str_price3 = str_price3;
    }

    public String getStr_price4() {
        return str_price4;
    }

    public void setStr_price4(String str_price4) {
        this.str_price4 = str_price4;
    }

    public int getStr_stat() {
        return str_stat;
    }

    public void setStr_stat(int str_stat) {
        this.str_stat = str_stat;
    }

    public String getStr_team() {
        return str_team;
    }

    public void setStr_team(String str_team) {
        this.str_team = str_team;
    }

    public String getStr_trend_url() {
        return str_trend_url;
    }

    public void setStr_trend_url(String str_trend_url) {
        this.str_trend_url = str_trend_url;
    }

    public int getV_cnt() {
        return v_cnt;
    }

    public void setV_cnt(int v_cnt) {
        this.v_cnt = v_cnt;
    }

    public String getView_price() {
        return view_price;
    }

    public void setView_price(String view_price) {
        this.view_price = view_price;
    }
}
