/*
 * Shows a confirmation screen for an investment order: it displays the user's stored
 * risk-assessment level, asks the payment service for the order's details, and fills in the
 * product and customer fields when the reply arrives. The order id comes from the launching
 * intent, and the user id comes from the logged-in user. The reply to message 80120 is handled by
 * a processor registered in repQueryOrderDetails, and only a successful reply sets the order field
 * that submission depends on. Submitting finishes with result code 10086 only after the risk
 * checkbox is ticked, the user is logged in and order details have arrived. Both the action-bar
 * back button and the hardware back key finish with code 10087.
 */
package com.torsalio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.OderDetailsDao;
import com.torsalio.dao.PayDao.OrderListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.PaymentRequest;
import com.torsalio.response.PayResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;

/**
 * The activity also acts as the click listener for the submit button, while the linked text views
 * use the separate tvClick listener.
 */
public class ActivitySureForInvestmentRisk extends BaseActivity implements View.OnClickListener {
    private Button submit;
    private CheckBox mRiksTipsCheck;

    private TextView mType, riskDesc;
    private TextView mProductName;
    private TextView mCycle;
    private TextView mPrice;
    private TextView mName;
    private TextView mIDnum;
    private TextView mtel;
    private TextView mRiskInfo, tv_risk_bear_info, tv_chick_book_info, mRiskSampleInfo;
    private int userId;
    private String oderId;
    /**
     * Mirrors the risk checkbox. It starts false, so submission is refused until the user ticks
     * the box.
     */
    private boolean topIsCheck;
    private static final String TAG = ActivityNotice.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initResult must run before initReq because the request sends oderId.
        // initView must run before initData and initEvent, which use the views. initData sets
        // userId before the request uses it.
        super.onCreate(savedInstanceState);
        initResult();
        initActionBar();
        initView();
        initData();
        initEvent();
        initReq();
        initResp();
    }

    private void initResult() {
        // This is null when the launcher put no "investment_order" extra. It is passed to the
        // request unchanged.
        oderId = getIntent().getStringExtra("investment_order");
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_sure_for_investment_riks);
    }

    public void initActionBar() {
        this.setTitle("确认");
        this.setShowActionBarButton(1);
        this.customBackBtn(new FinishCallback() {
            @Override
            public void onFinish(Object obj) {
                Intent mIntent = new Intent();
                // The same code is returned by onKeyDown for the hardware back key, so the caller
                // sees one code for every cancel path.
                setResult(10087, mIntent);
                ActivitySureForInvestmentRisk.this.finish();
            }
        });
    }

    public void initView() {
        mType = findView(R.id.inves_risk_user_type);
        mProductName = findView(R.id.inves_risk_product_name);
        mCycle = findView(R.id.inves_risk_product_cycle);
        mPrice = findView(R.id.inves_risk_product_price);
        mName = findView(R.id.inves_risk_user_name);
        mIDnum = findView(R.id.inves_risk_user_id_num);
        mtel = findView(R.id.inves_risk_user_tel);
        mRiksTipsCheck = (CheckBox) findView(R.id.ck_tips);
        mRiskInfo = findView(R.id.tv_tips_info);
        tv_risk_bear_info = findView(R.id.tv_risk_bear_info);
        tv_chick_book_info = findView(R.id.tv_chick_book_info);
        mRiskSampleInfo = (TextView) findView(R.id.tv_sample_tips_info);
        submit = (Button) findView(R.id.inves_risk_submit);
        riskDesc = findView(R.id.inves_risk_desc);
    }

    public void initData() {
        userId = App.getApp().getUserHelper()
                .getUserInfoDao()
                .getUserId();
        setUserType();
        setCheckData();

    }

    private void setCheckData() {
        SpannableString netAuthorization = new SpannableString(
                "<font color='#4279ba'>《示例投顾服务合同协议》</font>样本");
        // Html.fromHtml turns the font tag into a coloured span, so only the bracketed title is
        // coloured.
        mRiskSampleInfo.setText(Html.fromHtml("<font color='#4279ba'>《示例投顾服务合同协议》</font>样本"));
        //风险说明，期权评估规则，样本
        tv_risk_bear_info.setOnClickListener(tvClick);
        tv_chick_book_info.setOnClickListener(tvClick);
        riskDesc.setOnClickListener(tvClick);
        mRiskInfo.setOnClickListener(tvClick);
        mRiskSampleInfo.setOnClickListener(tvClick);
    }


    /**
     * One listener serves all five link views and picks the page by the clicked view's id. Ids not
     * listed in the switch do nothing.
     */
    View.OnClickListener tvClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This is the level saved by the risk assessment, read again on each click. It
            // defaults to 0 when nothing is stored.
            int result = PreferenceCache.getInstance().getInt2("investment_type", 0);
            // For example, level 0 gives 15, level 2 gives (2+1)*20-5 = 55, and level 4 gives 95,
            // so each level maps to the middle of its 20-point band.
            int score = (result + 1) * 20 - 5; //风险承受 等级*20 然后取中间值
            switch (v.getId()) {
                case R.id.tv_risk_bear_info:/*风险说明*/
                    AppCommonUtils.openWebPage(mSelfActivity, AppCommonUtils.getBaseUrl() + "/mobile/show_text/fxcsgz?OptionScore=" + score);
                    break;
                case R.id.inves_risk_desc:/*风险等级*/
                    AppCommonUtils.openWebPage(mSelfActivity, AppCommonUtils.getBaseUrl() + "/mobile/show_text/fxdjhf");
                    break;
                case R.id.tv_chick_book_info:/*评估规则*/
                    AppCommonUtils.openWebPage(mSelfActivity, AppCommonUtils.getBaseUrl() + "/mobile/show_text/syxppgz?OptionScore=" + score);
                    break;
                case R.id.tv_tips_info:/*风险协议*/
                    AppCommonUtils.openWebPage(mSelfActivity, AppCommonUtils.getBaseUrl() + "/mobile/show_text/fxjss_app");
                    break;
                case R.id.tv_sample_tips_info:
                    AppCommonUtils.openWebPage(mSelfActivity, AppCommonUtils.getBaseUrl() + "/Signature/TestData/output/hx_stamp.file_pdf");
                    break;
            }
        }
    };

    /**
     * 根据投资风险评测结果显示 风险等级 和 建议
     */
    private void setUserType() {
        // Only levels 1 to 4 have a label and advice text. Any other value, including the default
        // 0, shows "-" and leaves desc empty.
        int result = PreferenceCache.getInstance().getInt2("investment_type", 0);
        String desc = "";
        switch (result) {
            case 1:
                mType.setText("C2-稳健型");
                desc = "为你匹配的产品或者服务风险等级最高为：<font color='#4279ba'>R3</font><br/>本公司根据您的风险评测结果为您匹配合适的产品类型，本公司建议您购买本公司相匹配的产品类型。如您购买超出您的产品类型超出您的风险承受能力，会给您带来额外的风险，请您谨慎投资";
                // Only level 1 hides the evaluation-rules link. setUserType runs once in onCreate,
                // so the link stays hidden for the life of this screen.
                tv_chick_book_info.setVisibility(View.GONE);
                break;
            case 2:
                mType.setText("C3-成长型");
                desc = "为你匹配的产品或者服务风险等级最高为：<font color='#4279ba'>R3</font><br/>本公司根据您的风险评测结果为您匹配合适的产品类型，本公司建议您购买本公司相匹配的产品类型。如您购买超出您的产品类型超出您的风险承受能力，会给您带来额外的风险，请您谨慎投资";
                break;
            case 3:
                mType.setText("C4-积极型");
                desc = "为你匹配的产品或者服务风险等级最高为：<font color='#4279ba'>R4</font><br/>本公司根据您的风险评测结果为您匹配合适的产品类型，本公司建议您购买本公司相匹配的产品类型。如您购买超出您的产品类型超出您的风险承受能力，会给您带来额外的风险，请您谨慎投资。";
                break;
            case 4:
                mType.setText("C5-激进型");
                desc = "为你匹配的产品或者服务风险等级最高为：<font color='#4279ba'>R5</font><br/>本公司根据您的风险评测结果为您匹配合适的产品类型，本公司建议您购买本公司相匹配的产品类型。如您购买超出您的产品类型超出您的风险承受能力，会给您带来额外的风险，请您谨慎投资。";
                break;
            default:
                mType.setText("-");
                break;
        }
        // In the default case this sets empty text, so no advice line is shown.
        riskDesc.setText(Html.fromHtml(desc));
    }

    public void initEvent() {
        submit.setOnClickListener(this);

        mRiksTipsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                topIsCheck = isChecked;
            }
        });

    }


    public void initReq() {
        reqQueryOrderDetails();
    }

    public void initResp() {
        repQueryOrderDetails();
    }

    /********************************************************************* 请求 */

    private void reqQueryOrderDetails() {

        // This sends the request whose reply is handled by the 80120 processor registered in
        // repQueryOrderDetails. It uses the userId from initData and oderId from the intent.
        PaymentRequest.cancelOrder(selfContext, userId, oderId);

    }

    /**
     * This stays null until a successful 80120 reply. checkRequirementBeforeSign refuses
     * submission while it is null.
     */
    OrderListDao dao = null;

    /********************************************************************* 响应 */

    private void repQueryOrderDetails() {

        addMsgProcessor(
                ServiceType.SVC_PAYMENT, 80120, new MessageReceiver() {
                    @Override
                    public void onReceive(final Message msg) {
                        LogUtil.log(TAG, "addMsgProcessor80120");
                        // Field 51 of the reply is a status code, and only 0 counts as success.
                        int code = msg.getUInt32(51);
                        // The reply is parsed before the status is checked. Its result is used
                        // only on the success path.
                        ResponseDao dao = PayResponseParser.buildOrderDetail(msg);
                        if (code == 0) {
                            // Even with status 0, a parsed message error is treated like a failed
                            // status: the user sees a toast and the screen closes.
                            if (dao.isMsgErr()) {
                                LogUtil.toast(selfContext, getString(R.string.activity_electronic_sign_faild));
                                finish();
                            } else {
                                ActivitySureForInvestmentRisk.this.dao = dao.getOrderListDao();
                                // The customer fields (service time, ID card, name, phone) come
                                // from the order's JSON seqExtend, not from the order record
                                // itself.
                                OderDetailsDao orderDetailsDao = JsonUtils.parseOrderDetails(ActivitySureForInvestmentRisk.this.dao.getSeqExtend());
                                Double price = ActivitySureForInvestmentRisk.this.dao.getOrderPrice();
                                String name = ActivitySureForInvestmentRisk.this.dao.getGoodName();
                                int Time = orderDetailsDao.getServiceTime();
                                String userIdCard = orderDetailsDao.getUseridcard();
                                String realName = orderDetailsDao.getUsername();
                                String userTel = orderDetailsDao.getUsertel();
                                mProductName.setText(name);
                                mPrice.setText(AppCommonUtils.formatPercent(price));
                                // The service time is shown followed by the Chinese word for days.
                                mCycle.setText(Time + "天");
                                mName.setText(realName);
                                mIDnum.setText(userIdCard);
                                mtel.setText(userTel);
                            }
                        } else {
                            LogUtil.log(TAG, "0CODE");
                            LogUtil.toast(selfContext, getString(R.string.activity_electronic_sign_faild));
                            finish();
                        }
                    }
                }
        );
    }

    /**
     * The checks run in order. The first one that fails shows its own prompt and the method
     * returns false, so at most one prompt appears per tap.
     */
    private boolean checkRequirementBeforeSign() {
        boolean mflag = false;
        if (!topIsCheck) {
            LogUtil.toast(this, "请阅读并同意以上风险提示");
        } else if (!AppCommonUtils.isLoggedInFlag()) {
            // If the user is not logged in, the login screen opens. This screen stays open because
            // the method still returns false.
            ActivityNavigator.startLoginAndRegister(this);
        } else if (dao == null) {
            LogUtil.toast(this, "订单异常，请稍候重试！");
        } else {
            mflag = true;
        }
        return mflag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inves_risk_submit:
                if (checkRequirementBeforeSign()) {
                    // This code tells the caller the user confirmed, as opposed to 10087 for
                    // cancelling.
                    setResult(10086, new Intent());
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Only the down event of the back key is taken over. Every other key event goes to the
        // base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(10087, new Intent());
            finish();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

}
