/*
 * Forwards each payment callback to an optional wrapped PayCallback and, after a forwarded
 * success, calls the subclass's onAfterPaySuccess hook. With no wrapped callback set, every method
 * does nothing, and the hook does not run.
 */
package com.torsalio.utils.pay2;

import com.torsalio.dao.PayDao.PayConfig;
import com.torsalio.dao.PayDao.ali.PayError;
import com.torsalio.dao.PayDao.ali.PayResult;

public abstract class PayCallbackDelegate implements PayCallback {
    private PayCallback callback;

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPrePay(PayConfig payConfig) {
        if (callback != null) {
            callback.onPrePay(payConfig);
        }
    }

    @Override
    public void onPaySuccess(PayConfig payConfig, PayResult payResult) {
        if (callback != null) {
            callback.onPaySuccess(payConfig, payResult);
            // Runs after the wrapped success handler has returned, and only when one is set.
            onAfterPaySuccess(payConfig);
        }
    }

    @Override
    public void onPayError(PayConfig payConfig, PayError payError) {
        if (callback != null) {
            callback.onPayError(payConfig, payError);
        }
    }

    protected abstract void onAfterPaySuccess(PayConfig payConfig);
}
