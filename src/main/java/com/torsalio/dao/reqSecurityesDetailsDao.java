/*
 * A serializable request holder with int secuCode and marketType and a free-text extend string.
 */
package com.torsalio.dao;

import java.io.Serializable;

public class reqSecurityesDetailsDao implements Serializable {
    /**
     * secuCode is an int, so leading zeros are lost: parsing "000001" stores 1.
     */
    private int secuCode;
    private int marketType;
    private String extend;


    public int getSecuCode() {
        return secuCode;
    }

    public void setSecuCode(int secuCode) {
        this.secuCode = secuCode;
    }

    public int getMarketType() {
        return marketType;
    }

    public void setMarketType(int marketType) {
        this.marketType = marketType;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
