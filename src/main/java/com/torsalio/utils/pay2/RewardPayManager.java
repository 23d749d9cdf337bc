/*
 * Singleton for reward (DA_SHANG) payments. payReward logs and returns for any other product type;
 * otherwise it wraps the config's callback in a RewardPayCallback and hands the config to
 * PayLauncher.pay, which wraps it once more. RewardPayCallback forwards each event unchanged and
 * drops it when no callback was supplied.
 */
package com.torsalio.utils.pay2;

import com.torsalio.dao.PayDao.PayConfig;
import com.torsalio.dao.PayDao.ali.PayError;
import com.torsalio.dao.PayDao.ali.PayResult;
import com.torsalio.dao.product.PRODUCT_TYPE;
import com.torsalio.utils.LogUtil;

/**
 * 打赏支付管理器
 */
public class RewardPayManager {
    public static final String TAG = RewardPayManager.class.getSimpleName();

    private RewardPayManager() {
    }

    /**
     * Holder-class idiom: the JVM loads InstanceHolder and creates the instance on the first
     * getInstance call, lazily and thread-safely.
     */
    public static RewardPayManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 打赏
     */
    private void payReward(PayConfig config) {
        if (config.getProduct_type() != PRODUCT_TYPE.DA_SHANG) {
            LogUtil.log(TAG, "reward error: 产品类型不为 打赏");
            return;
        }

        final PayCallback payCallback = config.getPayCallBack();


        RewardPayCallback rewardPayCallback = new RewardPayCallback(payCallback);
        config.setPayCallBack(rewardPayCallback);
        // On success the chain runs from PayLauncher's delegate through this wrapper to the
        // caller's original callback.
        PayLauncher.pay(config);
    }

    private static class InstanceHolder {
        public static RewardPayManager instance = new RewardPayManager();
    }

    public class RewardPayCallback implements PayCallback {
        /**
         * 被包装的支付回调
         */
        PayCallback delegate;

        public RewardPayCallback(PayCallback payCallback) {
            delegate = payCallback;
        }


        @Override
        public void onPrePay(PayConfig payConfig) {
            if (delegate != null) {
                delegate.onPrePay(payConfig);
            }
        }

        @Override
        public void onPaySuccess(PayConfig payConfig, PayResult payResult) {

            if (delegate != null) {
                delegate.onPaySuccess(payConfig, payResult);
            }
        }

        @Override
        public void onPayError(PayConfig payConfig, PayError payError) {
            if (delegate != null) {
                delegate.onPayError(payConfig, payError);
            }
        }
    }
}
