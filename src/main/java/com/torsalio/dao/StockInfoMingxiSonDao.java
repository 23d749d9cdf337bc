/*
 * Holds one trade detail row: when it closed, its price, quantity and count, the bid and ask at
 * that moment, a business mark and an extension string. It is the element type of the list in
 * StockInfoMingxiDao and only stores what callers set.
 */
package com.torsalio.dao;

import java.io.Serializable;

public class StockInfoMingxiSonDao implements Serializable{
    private long  closingTime;//成交时间
    private double closingPrice;//成交价格
    /**
     * The quantity is a double while the count closingBi is an int, and the two are not checked
     * against each other.
     */
    private double closingNum;//成交数量
    private int closingBi;//成交笔数
    private double purchasePrice;//买价
    private double sellPrice;   //卖价
    /**
     * The mark is stored as a raw int, and this class defines no allowed values, so producers and
     * consumers must agree on them.
     */
    private int businessMark;//业务标记
    private String  seqExtend;//扩展字段


    public long getClosingTime()
    {
        return closingTime;
    }
    public void setClosingTime(long closingTime)
    {
        this.closingTime = closingTime;
    }

    public double getClosingPrice()
    {
        return closingPrice;
    }
    public void setClosingPrice(double closingPrice)
    {
        this.closingPrice = closingPrice;
    }

    public double getClosingNum()
    {
        return closingNum;
    }
    public void setClosingNum(double closingNum)
    {
        this.closingNum = closingNum;
    }

    public int getClosingBi()
    {
        return closingBi;
    }
    public void setClosingBi(int closingBi)
    {
        this.closingBi = closingBi;
    }

    public double getPurchasePrice()
    {
        return purchasePrice;
    }
    public void setPurchasePrice(double purchasePrice)
    {
        this.purchasePrice = purchasePrice;
    }

    public double getSellPrice()
    {
        return sellPrice;
    }
    public void setSellPrice(double sellPrice)
    {
        this.sellPrice = sellPrice;
    }

    public int getBusinessMark()
    {
        return businessMark;
    }
    public void setBusinessMark(int businessMark)
    {
        this.businessMark = businessMark;
    }

    public String getSeqExtend()
    {
        return seqExtend;
    }
    public void setSeqExtend(String seqExtend)
    {
        this.seqExtend = seqExtend;
    }

}
