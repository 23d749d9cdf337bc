/*
 * Carries a request key made of two ints, code and marketCode, with direct accessors. Because they
 * are ints, a code written 000001 is held as 1 and its zero padding is not kept.
 */
package com.torsalio.dao;

import java.io.Serializable;

public class RequestListNowPriceDao implements Serializable {

    /**
     * code
     * <p>
     * 股票代码，唯一标识股票的
     */
    private int code;

    /**
     * marketCode
     * <p>
     * 市场类型
     */
    private int marketCode;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getMarketCode() {
        return marketCode;
    }

    public void setMarketCode(int marketCode) {
        this.marketCode = marketCode;
    }

}
