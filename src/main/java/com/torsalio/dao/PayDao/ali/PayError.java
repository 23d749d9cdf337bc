/*
 * Carries one payment failure as a numeric code plus a message, with the known codes kept as int
 * constants: 0 to 5 for the WX-prefixed path and 10 to 13 for balance payment. The code and the
 * message are set separately through plain setters, and nothing here ties a message to its code.
 */
package com.torsalio.dao.PayDao.ali;

public class PayError {
    /**
     * Defaults to 0 until set, which equals PAY_ERROR_WX_ERROR, so an untouched instance reads as
     * that error.
     */
    private int payErrorCode;
    private String payErrorMsg;

    public static final int PAY_ERROR_WX_ERROR = 0;
    public static final int PAY_ERROR_WX_CANCEL = 1;
    public static final int PAY_ERROR_WX_UNPAY = 2;
    public static final int PAY_ERROR_WX_GET_ORDER_FAILED = 3;
    public static final int PAY_ERROR_WX_PAY_INFO_NULL = 4;
    public static final int PAY_ERROR_WX_PAY_CHECK_ORDER_COMPLETE_FAIL = 5;


    // 余额
    public static final int PAY_ERROR_BALANCE_PAY_SERVICE_ERROR = 10;
    /**
     * 余额不足
     */
    public static final int PAY_ERROR_BALANCE_PAY_BALABCE_NOT_ENOUGH = 11;
    /**
     * 支付参数错误
     */
    public static final int PAY_ERROR_BALANCE_PAY_PARAMS_ERROR = 12;
    /**
     * 支付失败
     */
    public static final int PAY_ERROR_BALACE_PAY = 13;


    public int getPayErrorCode() {
        return payErrorCode;
    }

    public void setPayErrorCode(int payErrorCode) {
        this.payErrorCode = payErrorCode;
    }

    public String getPayErrorMsg() {
        return payErrorMsg;
    }

    public void setPayErrorMsg(String payErrorMsg) {
        this.payErrorMsg = payErrorMsg;
    }
}
