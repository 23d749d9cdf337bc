/*
 * Shows a loading screen while it requests a strategy product's base information, then opens a
 * screen chosen by the buy state and closes itself. onCreate reads the product, service and period
 * values, registers a message processor, and then sends the request through StrategyRequests. The
 * processor parses the reply. On an error it logs and finishes; otherwise it builds a
 * LiangHuaProductInfo, reads the buy state and remaining days, and either launches
 * ActivityQuantificationProduct or opens the product detail through ActivityNavigator.
 */
package com.torsalio.ui.lianghua;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.CombinationDao.CombinationBaseInfoDao;
import com.torsalio.dao.lianghua.LiangHuaProductInfo;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.StrategyRequests;
import com.torsalio.response.CombinationResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;

/**
 * 开启量化策略之前的Loading页面
 */
public class ActivityLiangHuaPreLoad extends BaseActivity {
    public static final String TAG = ActivityLiangHuaPreLoad.class.getSimpleName();

    public static final String PRODUCTID = "mProductId";
    public static final String SERVICEID = "mServiceId";
    public static final String PERIODS = "mPeriods";

    /**
     * These values are compared with getBuyState() in the reply processor.
     */
    public static final int BUY_STATE_YES = 1;  // 已买
    public static final int BUY_STATE_NO = 2;   // 未买
    public static final int BUY_STATE_PUBLISHER = 3; // 发布
    public static final int BUY_STATE_OVER_DUE = 4;  // 过期

    private int productId = 0;
    private int serviceId = 0;
    /**
     * Fallbacks used when an extra is missing: 0 for both ids and 1 for periods.
     */
    private int periods = 1;

    private CombinationBaseInfoDao combinationInfo;

    /**
     * @param context   context
     * @param productId 产品id
     * @param serviceId 服务id
     * @param periods   期数
     */
    public static void launch(Context context, int productId, int serviceId, int periods) {
        Intent intent = new Intent(context, ActivityLiangHuaPreLoad.class);
        intent.putExtra(PRODUCTID, productId);
        intent.putExtra(SERVICEID, serviceId);
        intent.putExtra(PERIODS, periods);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0); // 去除打开动画
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liang_hua_pre_load);
        readIntent(getIntent());
        // The processor is registered before the request is sent, so it is already in place when
        // the reply comes back.
        listenForReply();
        startRequest();
    }

    private void startRequest() {
        reqCombinationBaseInfo();
    }

    private void listenForReply() {
        replyCombinationBaseInfo();
    }

    private void readIntent(Intent intent) {
        productId = intent.getIntExtra(PRODUCTID, productId);
        serviceId = intent.getIntExtra(SERVICEID, serviceId);
        periods = intent.getIntExtra(PERIODS, periods);
    }

    /**
     * 报文请求
     */
    public void reqCombinationBaseInfo() {
        // The logged-in user's id from the app's user helper is sent as the member id of the
        // query.
        int memberId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        StrategyRequests.sendStrategyPeriodQuery(mSelfActivity, memberId, productId, periods, serviceId);
    }

    /**
     * 报文响应与处理
     */
    public void replyCombinationBaseInfo() {
        mSelfActivity.addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION,
                400106,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message msg) {
                        // The reply is parsed before any field is set; on an error combinationInfo
                        // stays null and the screen closes.
                        ResponseDao response = CombinationResponseParser.parseCombinationBaseInfo(msg);
                        if (response.isMsgErr()) {
                            LogUtil.logError(TAG, response.getErrorMessage());
                            mSelfActivity.finish();
                        } else {
                            combinationInfo = response.getCombinationBaseInfoDao();

                            // 转换数据
                            LiangHuaProductInfo liangHuaProductInfo = new LiangHuaProductInfo();
                            liangHuaProductInfo.setCombinationBaseInfoDao(combinationInfo);
                            liangHuaProductInfo.parseRateInfo();

                            // 已购买且剩余天数大于0时进入产品页，其余情况打开产品详情
                            int buyState = combinationInfo.getBuyState();
                            if (buyState == BUY_STATE_YES) {

                                // Remaining days arrive as text. A value of 5 opens the product
                                // screen. A value of 0, a negative number, null or non-numeric
                                // text all lead to the product detail instead.
                                String days = liangHuaProductInfo.getExtendInfo().getRemaining_days();
                                try {
                                    int remainDays = Integer.valueOf(days);
                                    if (remainDays > 0) {
                                        // productId and serviceId are passed on unchanged.
                                        ActivityQuantificationProduct.launch(mSelfActivity, productId, serviceId, 1);
                                    } else {
                                        openProductDetail();
                                    }
                                } catch (NumberFormatException e) {
                                    openProductDetail();
                                }
                            } else if (buyState == BUY_STATE_NO) {
                                openProductDetail();
                            } else if (buyState == BUY_STATE_PUBLISHER) {
                                openProductDetail();
                            } else if (buyState == BUY_STATE_OVER_DUE) {
                                openProductDetail();
                            }
                            // Runs for every reply without an error. A buy state outside the four
                            // constants opens nothing, and this screen still closes.
                            finish();
                        }
                    }
                });
    }

    private void openProductDetail() {
        // The product id is passed as its decimal string.
        ActivityNavigator.openTacticsIndex(mSelfActivity, String.valueOf(productId));
    }
}
