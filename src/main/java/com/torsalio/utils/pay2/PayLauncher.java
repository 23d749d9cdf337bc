/*
 * Entry point for a payment. pay wraps the config's callback in a PayCallbackDelegate, stores the
 * delegate back on the config, then builds the handler for the configured pay type and starts it.
 * Because the swap happens before the handlers are constructed, handlers that read the callback
 * from config get the delegate, so a successful purchase also reaches showPurchaseDialog.
 */
package com.torsalio.utils.pay2;

import com.torsalio.base.BaseActivity;
import com.torsalio.dao.PayDao.PayConfig;
import com.torsalio.dao.product.PRODUCT_TYPE;
import com.torsalio.score.ScoreReporter;
import com.torsalio.score.ScoreType;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.pay.AliPayChannel;
import com.torsalio.utils.pay.PayHandler;
import com.torsalio.utils.pay.ProductPayHandler;
import com.torsalio.utils.pay.WeChatPayHandler;

/**
 * 支付逻辑
 */
public class PayLauncher {
    public static final String TAG = PayLauncher.class.getSimpleName();

    /**
     * 微信支付，支付宝支付，余额支付
     */
    public static void pay(PayConfig config) {

        //回调
        PayCallback callback = config.getPayCallBack();

        final PayCallbackDelegate delegate = new PayCallbackDelegate() {
            @Override
            protected void onAfterPaySuccess(PayConfig payConfig) {
                showPurchaseDialog(payConfig);
            }
        };
        delegate.setCallback(callback);
        config.setPayCallBack(delegate);

        PayHandler payHandler = null;

        switch (config.getPAYTYPE()) {
            case BALANCEPAY:
                payHandler = new ProductPayHandler(config);
                break;
            case WXPAY:
                payHandler = new WeChatPayHandler(config);
                break;
            case ALIPAY:
                payHandler = new AliPayChannel(config);
                break;

            default:
                break;
        }

        // onPrePay fires only when the caller supplied a callback; the delegate would drop it
        // without one anyway.
        if (callback != null) {

            delegate.onPrePay(config);
        }
        payHandler.pay();

        LogUtil.log(TAG, config.toString());

    }

    /**
     * Submits a ScoreReporter report for PLAN and JIN_NANG purchases. Other types never set a
     * type, and submit runs only when getType is non-null.
     */
    private static void showPurchaseDialog(PayConfig payConfig) {
        BaseActivity activity = payConfig.getBaseActivity();
        if (activity != null) {
            ScoreReporter reporter = new ScoreReporter(activity);
            PRODUCT_TYPE product_type = payConfig.getProduct_type();
            switch (product_type) {
                case PLAN:
                    reporter.setType(ScoreType.BUY_PLAN);
                    break;
                case JIN_NANG:
                    reporter.setType(ScoreType.BUY_JIN_NANG);
                    break;
            }
            if (reporter.getType() != null) {
                reporter.submit();
            }
        }
    }

}
