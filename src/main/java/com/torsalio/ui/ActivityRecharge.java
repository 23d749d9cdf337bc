/*
 * Runs the screen where a user tops up their account balance, either through WeChat Pay or Alipay.
 * onCreate reads the launch type from the intent, registers reply handlers for payment and
 * fast-pay messages, registers a broadcast receiver for WeChat results, and builds the views, then
 * sends the initial request. For WeChat, a created order arrives through the 80102 handler, is
 * handed to the WeChat SDK, and on a success broadcast the order is queried; the 80104 reply then
 * finishes the screen. For Alipay, PayLauncher drives the flow and reports back through
 * mPayCallBack. Both success paths end in paySucessExecute, which closes the activity.
 */
package com.torsalio.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.AmountDao;
import com.torsalio.dao.PayDao.PAY_TYPE;
import com.torsalio.dao.PayDao.PayConfig;
import com.torsalio.dao.PayDao.ali.PayError;
import com.torsalio.dao.PayDao.ali.PayResult;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.product.PRODUCT_TYPE;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.WeChatPay;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.FastPayRequests;
import com.torsalio.request.PaymentRequest;
import com.torsalio.response.AccountParser;
import com.torsalio.response.PayResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.pay2.PayCallback;
import com.torsalio.utils.pay2.PayLauncher;
import com.torsalio.widget.LayoutTitle;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.HashMap;

public class ActivityRecharge extends BaseActivity {
    private static final String TAG = ActivityRecharge.class.getSimpleName();
    /**
     * Alias of this activity, passed wherever a context or BaseActivity is needed, including from
     * the anonymous handlers below.
     */
    BaseActivity selfContext = this;
    // 支付金额
    float payAmount = 0;
    // 用户信息
    UserInfoDao userInfoDao = new UserInfoDao();

    int userId;
    TextView balance_text;
    Button next_btn;
    CheckBox chck_wx;
    LinearLayout ant_pay_layout;
    LinearLayout wx_pay_layout;
    EditText recharge_money_edt;
    TextView recharge_money_text;
    CheckBox chck_ant_pay;

    RotatingLoadingPopup popWindowLoding;

    /**
     * WeChat payment parameters from the 80102 reply; the broadcast receiver only queries the
     * order once this has been set.
     */
    PayReq WXPayDao = null;
    WeChatPay wxPayManager = null;
    private ImageView iv_weixin;
    private ImageView iv_zhifubao;
    private AmountDao amountDao = null;
    /**
     * Launch type read from the "BUNDLE_TYPE" extra; a value of 2 makes a confirmed WeChat payment
     * open the funds account screen before closing.
     */
    int rechargeType = -1;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_recharge);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the base class sees the setting while it runs its own
        // setup.
        setSetActionBarDefault(false);
        super.onCreate(savedInstanceState);
        getResult();
        // Reply handlers are registered before initReq sends its request at the end of this
        // sequence, so no reply arrives without a processor.
        iniRep();
        initBroadcast();
        initActionBar();
        initView();
        initListener();
        initData();
        initReq();
    }

    public void getResult(){
        // Defaults to 0 when the caller supplies no extra; the value is also recorded for
        // statistics.
        rechargeType = getIntent().getIntExtra("BUNDLE_TYPE", 0);
        addStatisMap("rechargeType", rechargeType);
    };


    /**
     * 初始化请求
     */
    public void initReq(){
        reqUserAssets();
    };

    /**
     * 初始化用户金额展示
     */
    public void replyUserAssets() {
        // Handles message 400118 on the fast-pay channel by parsing an AmountDao and showing its
        // usable amount in the balance label.
        selfContext.addMsgProcessor(
                EsbServiceManager.ServiceType.SVC_FASTPAY,
                400118,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message message) {
                        LogUtil.debug(TAG, "onReceive400118");

                        AmountDao mAmountDao = AccountParser.parseAmountChecked(selfContext,
                                message, 400118);

                        // A null parse result leaves both the stored amountDao and the label
                        // unchanged.
                        if (mAmountDao != null) {
                            amountDao = mAmountDao;

                            // setText resets the label first, so repeated replies replace the
                            // shown balance rather than appending to it.
                            balance_text.setText("你的帐户余额为:");
                            balance_text.append(" "
                                    + NumberFormatUtil.formatCompact(amountDao
                                    .getCanUseAmount()));
                        }
                    }
                });
    }


    //微信支付callback
    public void initBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FILTER_WX_PAY_RESULT");
        // Listens for the WeChat result broadcast; the extra defaults to 1 when absent, which
        // matches none of the branches and so does nothing.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("FILTER_WX_PAY_RESULT")) {
                    LogUtil.debug(TAG, "Broadcast onReceive:FILTER_WX_PAY_RESULT");
                    int value = intent.getIntExtra("FILTER_WX_PAY_RESULT_VALUE", 1);
                    // 0 means paid, but the order is only confirmed when WXPayDao exists, since
                    // reqQueryOrder reads its fields; -1 shows a failure toast and -2 a cancel
                    // toast.
                    if (value == 0 && WXPayDao != null) {
                        reqQueryOrder();
                    } else if (value == -1) {
                        LogUtil.toast((FragmentActivity) selfContext, getString(R.string.submit_fail));
                    } else if (value == -2) {
                        LogUtil.toast((FragmentActivity) selfContext, getString(R.string.wx_pay_cancel));
                    }
                }
            }
        };
        registerReceiver(mReceiver, intentFilter);
    };

    public void repQueryOrder(){
        // Handles the order-status reply 80104: an error shows a failure toast and keeps the
        // screen open, otherwise the recharge is treated as complete.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_PAYMENT, 80104,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message message) {
                        LogUtil.debug(TAG, "onReceive80104");
                        ResponseDao dao = PayResponseParser.buildPayStatus(message);
                        if(dao.isMsgErr()){
                            LogUtil.toast((FragmentActivity) selfContext, getString(R.string.submit_fail));
                        }else{
                            // Only a launch type of 2 opens the funds account screen; every
                            // successful reply still runs paySucessExecute, which finishes this
                            // activity.
                            if(rechargeType == 2){
                                ActivityNavigator.startMyFundsAccount(selfContext);
                            }
                            paySucessExecute();
                        }
                    }
                });
    };

    /**
     * Shared success path for WeChat and Alipay: shows a toast, hides the keyboard so it does not
     * linger after the screen closes, then finishes.
     */
    public void paySucessExecute(){
        LogUtil.toast((FragmentActivity) selfContext, getString(R.string.recgarge_success));
        AppCommonUtils.hideKeyboardIfActive(selfContext);
        finish();
    };

    BroadcastReceiver mReceiver = null;

    /**
     * Sends the query with the extData, sign and nonceStr of the WeChat request kept in WXPayDao.
     */
    public void reqQueryOrder(){
        String extData = WXPayDao.extData;
        String sign = WXPayDao.sign;
        String nonceStr = WXPayDao.nonceStr;
        PaymentRequest.queryOrder(selfContext,  extData, sign, nonceStr);
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in initBroadcast so it does not outlive the activity; the
        // null check covers a receiver that was never created.
        removeBroadcast();
        if (wxPayManager != null) {
            wxPayManager.release();
        }
    }

    public void removeBroadcast() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    };

    //微信充值 callback 请求
    public void reqOrderInfo(int amount,String prodName,String prodDesc,String orderType,
                             String prodExp){
        LogUtil.toast((FragmentActivity) selfContext, getString(R.string.wx_pay_loding));
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        PaymentRequest.createOrder(selfContext, amount, prodName, prodDesc,
                orderType, prodExp, userId);
    };

    //微信充值 call back
    public void repOrderInfo(){
        // Handles the create-order reply 80102: on success it keeps the WeChat parameters for the
        // later order query and sends them through WeChatPay, whose result comes back as the
        // FILTER_WX_PAY_RESULT broadcast.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_PAYMENT, 80102,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message message) {
                        LogUtil.debug(TAG, "onReceive80102");
                        ResponseDao dao = PayResponseParser.buildWxPayParams(message);
                        if(dao.isMsgErr()){
                            LogUtil.toast((FragmentActivity) selfContext, selfContext.getString(R.string.submit_fail));
                        }else{
                            WXPayDao = dao.getWXPayDao();
                            wxPayManager.sendPayRequest(WXPayDao);
                        }
                    }
                });
    };

    public void initData(){
        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
    };


    public void iniRep() {
        replySignContractBankList();
        repOrderInfo();
        repQueryOrder();
        replyUserAssets();
    }

    public void replySignContractBankList() {
        // Handles message 400102 on the fast-pay channel by dismissing the loading popup and
        // checking the user's bank card list.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_FASTPAY,
                400102,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message message) {
                        LogUtil.debug(TAG, "onReceive400102");
                        popWindowLoding.dismiss();
                        ResponseDao dao = AccountParser.parseBankCardList(
                                selfContext, message);
                        // On an error reply nothing is opened and the screen stays; otherwise it
                        // goes to the recharge list when at least one card exists, or to card
                        // binding when the list is empty, and closes this screen either way.
                        if (!dao.isMsgErr()) {
                            if (dao.getBankCardList().size() > 0) {
                                ActivityNavigator.startRechargeList(selfContext, payAmount);
                            } else {
                                LogUtil.debug(TAG, "未绑定银行卡");
                                ActivityNavigator.startBindBankCard(selfContext, payAmount);
                            }
                            finish();
                        }
                    }
                }
        );
    }

    /**
     * 获取用户余额
     */
    public void reqUserAssets(){
        int userId = App.getApp().getUserHelper().getUserInfoDao()
                .getUserId();
        // Uses the current user's id from the app's user helper together with the fixed arguments
        // 1 and 0.
        FastPayRequests.sendFastPayStatusQuery(selfContext,
                userId, 1, 0);
    };

    public void initActionBar(){
        LayoutTitle titleBarLayout = (LayoutTitle)findViewById(R.id.layout_title);
        NormalTitleBar titleBar = new NormalTitleBar(mSelfActivity);
        titleBarLayout.setAdapter(titleBar);
        titleBar.setTitle(getString(R.string.accout_recharge));
    };


    /**
     * 初始化UI元素
     */
    public void initView() {
        // WeChatPay and the loading popup are created here, so the handlers and callbacks that use
        // them depend on initView having run.
        wxPayManager = new WeChatPay(selfContext);
        popWindowLoding = new RotatingLoadingPopup(selfContext);
        balance_text = (TextView) findViewById(R.id.balance_text);
        userInfoDao = App.getApp().getUserHelper().getUserInfoDao();

        recharge_money_text = (TextView) findViewById(R.id.recharge_money_text);
        recharge_money_text.setText(getString(R.string.recharge_count));
        recharge_money_edt = (EditText) findViewById(R.id.recharge_money_edt);
        next_btn = (Button) findViewById(R.id.next_btn);

        chck_wx = (CheckBox) findViewById(R.id.chck_wx);
        chck_ant_pay = (CheckBox) findViewById(R.id.chck_ant_pay);
        ant_pay_layout = (LinearLayout) findViewById(R.id.ant_pay_layout);
        wx_pay_layout = (LinearLayout) findViewById(R.id.wx_pay_layout);

        iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
        iv_zhifubao = (ImageView) findViewById(R.id.iv_zhifubao);

        // Makes the Alipay icon visible up front; changePayMode below then sets the final
        // visibility of both icons.
        iv_zhifubao.setVisibility(View.VISIBLE);

        // WeChat is the default choice when the screen opens.
        changePayMode(R.id.wx_pay_layout);


    }

    /**
     * 切换支付方式
     *
     * @param id
     */
    public void changePayMode(int id) {
        // Keeps the two checkboxes mutually exclusive, and shows the icon of the method that is
        // not selected while hiding the icon of the selected one; an unknown id changes nothing.
        switch (id) {
            case R.id.ant_pay_layout:
                chck_wx.setChecked(false);
                chck_ant_pay.setChecked(true);
                AppCommonUtils.showView(chck_ant_pay);

                iv_weixin.setVisibility(View.VISIBLE);
                iv_zhifubao.setVisibility(View.GONE);

                break;

            case R.id.wx_pay_layout:
                chck_wx.setChecked(true);
                AppCommonUtils.showView(chck_wx);
                chck_ant_pay.setChecked(false);

                iv_zhifubao.setVisibility(View.VISIBLE);
                iv_weixin.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void initListener() {

        // 下一步
        next_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checks run in order and stop at the first failure: empty, not an integer, a
                // leading zero (so "007" is rejected), then the range 1 to 1000000 (so "1000001"
                // is rejected).
                String money = recharge_money_edt.getText().toString().trim();

                if (AppCommonUtils.isEmptyString(money)) {
                    LogUtil.toast((FragmentActivity) selfContext, selfContext
                            .getString(R.string.account_isnull));
                } else if (AppCommonUtils.isInteger(money) == false) {// 不是数字
                    LogUtil.toast((FragmentActivity) selfContext, selfContext
                            .getString(R.string.please_input_true));
                } else if (AppCommonUtils.startsWithZero(money)) { // 不能以0开头
                    LogUtil.toast((FragmentActivity) selfContext, selfContext
                            .getString(R.string.please_input_true));
                } else if (Integer.parseInt(money) > 1000000 || Integer.parseInt(money) <= 0) {
                    LogUtil.toast((FragmentActivity) selfContext, selfContext
                            .getString(R.string.please_input_true));
                } else {

                    boolean is_wx_pay = chck_wx.isChecked();
                    boolean is_ant_pay = chck_ant_pay.isChecked();

                    // Normally unreachable because changePayMode always checks one box, but it
                    // guards against both being unchecked.
                    if (is_wx_pay == false && is_ant_pay == false) {
                        LogUtil.toast((FragmentActivity) selfContext, "请选择支付方式");
                    } else {

                        // The entered amount is a whole number: WeChat receives it times 100, so
                        // 50 becomes 5000, while Alipay receives the plain value, 50.0.
                        int productPrice = Integer.parseInt(money) ;
                        if(is_wx_pay){
                            String prodName = App.getApp().getAppName();
                            String prodDesc = "充值";
                            String orderType = "充值";
                            String prodExp = "充值";
                            reqOrderInfo(productPrice * 100, prodName, prodDesc,
                                    orderType, prodExp);
                        }else if(is_ant_pay){
                            APlay(productPrice);
                        }

                        // 点击支付按钮统计
                        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                        paramsMap.put("action", "click_pay_btn");
                        paramsMap.put("product_type", 101);
                        paramsMap.put("cost_type", 0);
                        paramsMap.put("name", "余额充值");
                        paramsMap.put("price", productPrice * 100);
                        buriedPointProxy.onEvent(selfContext,
                                paramsMap);
                    }
                }
            }
        });

        // Both layout click listeners pass their own view id, which is exactly what
        // changePayMode's switch matches.
        ant_pay_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                changePayMode(v.getId());

            }
        });

        wx_pay_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                changePayMode(v.getId());
            }
        });


    }

    /**
     * 支付宝支付
     *
     * @param orderPrice
     */
    public void APlay(double orderPrice) {
        // Builds an Alipay recharge order for one unit at the given price, with the CONG_ZHI
        // product type and order type 113; results return through mPayCallBack.
        PayConfig payConfig = new PayConfig.Build()
                .setBaseActivity(selfContext)
                .setPayCallBack(mPayCallBack)
                .setUserId(AppCommonUtils.getLoginUserId())
                .setProductType(0)
                .setProductId(0)
                .setProductPrice(orderPrice)
                .setProductCount(1)
                .setServiceId(0)
                .setProductName("充值")
                .setProduct_type(PRODUCT_TYPE.CONG_ZHI)
                .setTimetype(0)
                .setCouponId(0)
                .setTimeunit(1)
                .setOrdertype(113)
                .setPAYTYPE(PAY_TYPE.ALIPAY)
                .build();

        PayLauncher.pay(payConfig);
    }

    /**
     * Callback from PayLauncher: the loading popup is shown before payment and dismissed on
     * success or error.
     */
    private PayCallback mPayCallBack = new PayCallback() {

        @Override
        public void onPrePay(PayConfig payConfig) {
            LogUtil.debug(TAG, "支付宝支付前");
            // Shows the popup only when it is not already on screen, so a repeated call does not
            // open it a second time.
            if (popWindowLoding.isShowing() == false) {
                popWindowLoding.show();
            }
        }

        @Override
        public void onPaySuccess(PayConfig payConfig, PayResult result) {
            LogUtil.debug(TAG, "支付宝支付支付成功");
            popWindowLoding.dismiss();
            // Success closes the screen through the same path as WeChat, without the rechargeType
            // check used for WeChat.
            paySucessExecute();
        }

        @Override
        public void onPayError(PayConfig payConfig, PayError error) {
            LogUtil.debug(TAG, "支付宝支付失败");

            popWindowLoding.dismiss();
            // On error the popup is dismissed and the screen stays open so the user can try again.
            LogUtil.toast((FragmentActivity) selfContext, selfContext.getString(R.string.submit_fail));
        }
    };









}
