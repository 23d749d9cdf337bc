package com.torsalio.utils.pay2;

import com.torsalio.dao.PayDao.PayConfig;
import com.torsalio.dao.PayDao.ali.PayError;
import com.torsalio.dao.PayDao.ali.PayResult;

/**
 * 支付回调
 *
 */
public interface PayCallback {

    //预支付回调
    void onPrePay(PayConfig payConfig);

    //支付成功回调
    void onPaySuccess(PayConfig payConfig, PayResult payResult);

    //支付失败回调
    void onPayError(PayConfig payConfig, PayError payError);
}
