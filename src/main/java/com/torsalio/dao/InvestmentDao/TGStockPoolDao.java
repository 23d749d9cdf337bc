/*
 * Holds one block of stock pool or research report data: a publish time, room name, total count, a
 * state marker and a list of TGStockInfoDao items. The outer class uses private fields with
 * accessors. Each item instead exposes public String fields read and written directly, plus two
 * boolean flags. Nothing is parsed or computed here.
 */
package com.torsalio.dao.InvestmentDao;

import java.io.Serializable;
import java.util.List;

public class TGStockPoolDao implements Serializable
{
    //研报部分
    private String publishtime;

    private String roomname;
    private int totalcount;
    private String publishstate;//研报股票还是研报讲座的标识
    private String updataWaring;
    /**
     * getList returns the stored list or null; it is not created on demand.
     */
    private List<TGStockInfoDao> list;//股票or直播

    public String getPublishtime()
    {
        return publishtime;
    }

    public void setPublishtime(String publishtime)
    {
        this.publishtime = publishtime;
    }

    public String getRoomname()
    {
        return roomname;
    }

    public void setRoomname(String roomname)
    {
        this.roomname = roomname;
    }

    public int getTotalcount()
    {
        return totalcount;
    }

    public void setTotalcount(int totalcount)
    {
        this.totalcount = totalcount;
    }

    public String getPublishstate()
    {
        return publishstate;
    }

    public void setPublishstate(String publishstate)
    {
        this.publishstate = publishstate;
    }

    public String getUpdataWaring()
    {
        return updataWaring;
    }

    public void setUpdataWaring(String updataWaring)
    {
        this.updataWaring = updataWaring;
    }

    public List<TGStockInfoDao> getList()
    {
        return list;
    }

    public void setList(List<TGStockInfoDao> list)
    {
        this.list = list;
    }

    /**
     * Every data field is a String, including prices, rates and counts, so values keep the exact
     * text supplied and must be parsed before arithmetic or numeric sorting; since the fields are
     * public, no setter can check them.
     */
    public static class TGStockInfoDao implements Serializable
    {
        public String publishtime;//选中时间
        public String chosedate;//入选时间

        public String maxrate;
        public String allmaxrateo;
        public String changepct;
        public String chosedaterate; //最后日期最高收益比
        public String stockcount;
        public String nowprice;

        public String dayrate;
        public String twodayrate;
        public String stockcode;
        public String pooltype;

        //研报部分
        public String resreport;//研报url
        public String teacherid;
        public String teachername;
        public String roomid;
        public String roomname;
        public String totalcount; //点击指令个数
        public String roomcount;

        public String certificateno;
        public String roleno;
        public String publishstate;
        public String SecuName;
        public String chosereason;
        public String choseprice;
        public String mkttype;
        public String stockmaxprice;//最高曾经价
        public String id;

        public String updown;//涨跌额
        public String updownrate;//涨跌幅度  单位：(百分数)

        /**
         * The two flags are the only non-String fields and start false; nothing here resets them,
         * so a reused item keeps whatever was last assigned.
         */
        public boolean isExpand=false;// 判断是否展开

        public boolean isNeedExpand=false; // 判断是否需要展开
    }
}
