package com.torsalio.dao.PayDao.ali;

import java.util.Map;

/**
 * Result map the Alipay client returns from a payment: resultStatus, result and memo.
 */
public class ALiPayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    public ALiPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }
}
