/*
 * Serializable record of a deal's extended details: security name, price, nickname and time as
 * text, plus integer ids and codes for the article, holding, trade, account, security, market and
 * user. Each field has a plain getter and setter with no checks or derived values.
 */
package com.torsalio.dao.specialdata;

import java.io.Serializable;

public class TGQDealExtendDao implements Serializable {

    private int articleType;

    /**
     * The text fields start as empty strings, so their getters return "" rather than null unless a
     * setter was passed null.
     */
    private String secuname = "";

    /**
     * Price is kept as text, so no number parsing or rounding happens in this class.
     */
    private String price = "";

    private String nikname = "";

    private String time = "";

    /**
     * These integer fields have package access besides their accessors, so code in the same
     * package can read or write them directly; any never set reads as 0.
     */
    int holdid;

    int tradeFlag;

    int accountID;

    int tradetyp;//交易类型
    int secucode;
    int markettype;
    int userid;

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public String getSecuname() {
        return secuname;
    }

    public void setSecuname(String secuname) {
        this.secuname = secuname;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNikname() {
        return nikname;
    }

    public void setNikname(String nikname) {
        this.nikname = nikname;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getHoldid() {
        return holdid;
    }

    public void setHoldid(int holdid) {
        this.holdid = holdid;
    }

    public int getTradeFlag() {
        return tradeFlag;
    }

    public void setTradeFlag(int tradeFlag) {
        this.tradeFlag = tradeFlag;
    }

    public int getAccountID() {
        return accountID;
    }

    public void setAccountID(int accountID) {
        this.accountID = accountID;
    }

    public int getTradetyp() {
        return tradetyp;
    }

    public void setTradetyp(int tradetyp) {
        this.tradetyp = tradetyp;
    }

    public int getSecucode() {
        return secucode;
    }

    public void setSecucode(int secucode) {
        this.secucode = secucode;
    }

    public int getMarkettype() {
        return markettype;
    }

    public void setMarkettype(int markettype) {
        this.markettype = markettype;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
