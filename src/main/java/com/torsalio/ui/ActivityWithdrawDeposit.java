/*
 * Runs the withdrawal screen. It registers receivers for three fast-pay replies, asks for the
 * user's bound bank cards and fast-pay status, and fills the screen as replies arrive. The card
 * reply shows the default card and keeps its bind id, and the assets reply sets the withdrawable
 * ceiling. The confirm button checks the typed amount against that ceiling, sends the withdrawal
 * with the kept bind id and shows a loading popup that the withdrawal reply dismisses.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.AmountDao;
import com.torsalio.dao.BankCardDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.popwindows.DefaultNoButtonPopup;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.FastPayRequests;
import com.torsalio.response.AccountParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.widget.LayoutTitle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * 【提现页面】
 *
 */
public class ActivityWithdrawDeposit extends BaseActivity {

    private static final String TAG = ActivityWithdrawDeposit.class.getSimpleName();
    Button confirm_btn;
    EditText withdraw_deposit_text;
    LinearLayout my_bank_card_layout;
    TextView bank_name_text;
    TextView withdraw_amount_text;
    TextView bank_number_text;
    EditText editext_information;
    ImageView bank_icon_img;
    /**
     * Alias of this activity, used as the context for requests, parsers, toasts and popups inside
     * the anonymous listeners.
     */
    BaseActivity selfContext = this;
    TextView tv_reality_amount;
    /**
     * Created in initView; shown when a withdrawal is sent and dismissed in the 400122 receiver.
     */
    RotatingLoadingPopup popWindowLoding;

    /**
     * Stays 0 until the bank-card reply arrives, and that 0 is what sendFastPayWithdrawal receives
     * if confirm succeeds earlier.
     */
    int bindId = 0;//银行卡绑定ID

    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Ceiling checked by the confirm button. It stays 0 until the 400118 reply sets it, so before
     * then any positive amount is refused as insufficient.
     */
    float canWithdrawAmount = 0;//能提现的金额

    int tradeFlag = 2;
    int userId = 0;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_withdraw_deposit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSetActionBarDefault(false);
        super.onCreate(savedInstanceState);

        // Receivers are registered before initData sends any request, so a reply that arrives
        // quickly still has a processor.
        initRep();

        initActionBar();

        initView();
        initListener();

        initData();
    }

    public void initData() {

        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        reqSignContractBankList();

        FastPayRequests.sendFastPayStatusQuery(selfContext, userId, 1, 0);
    }

    /**
     * Sends the bound-card query, whose reply goes to the 400102 receiver. It is called from
     * initData and again from onResume, so a first start sends it twice.
     */
    public void reqSignContractBankList() {
        //获取绑定的银行卡列表
        FastPayRequests.sendFastPayAccountQuery(selfContext, userId);
    }

    public void initRep() {


        replyTakeCash(); //提现
        replySignContractBankList();//绑定列表

        replyUserAssets();
    }


    /**
     * Handles reply 400122 to a withdrawal. The loading popup is dismissed first, whatever the
     * outcome, and an error response changes nothing else. Result 0 shows a notice popup and
     * closes the screen once that popup is dismissed; any other result shows a failure toast and
     * closes at once.
     */
    public void replyTakeCash() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_FASTPAY, 400122, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.log(TAG, "onReceive400122");

                popWindowLoding.dismiss();

                ResponseDao dataDao = AccountParser.parseUserResult(selfContext, message);

                if (dataDao.isMsgErr()) {

                } else {
                    int result = dataDao.getResult();
                    int userId = dataDao.getUserId();
                    if (0 == result) {
                        //成功
                        DefaultNoButtonPopup pop = new DefaultNoButtonPopup(selfContext, "已提交，等待人工审核", "提现成功后，我们将每周四统一处理，请耐心等待");
                        pop.show();
                        pop.setDismissListener(new FinishCallback() {
                            @Override
                            public void onFinish(Object object) {
                                finish();
                            }
                        });
                    } else {
                        //若提现失败
                        LogUtil.toast(selfContext, "提现失败");
                        finish();
                    }
                }
            }
        });
    }



    //绑定用户资产变化监听
    public void replyUserAssets() {
        // Handles reply 400118: the total assets become both the withdrawable ceiling and the
        // shown balance. A null parse result leaves both unchanged.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_FASTPAY, 400118, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.log(TAG, "onReceive400118");
                AmountDao amountDao = AccountParser.parseAmountChecked(selfContext, message, 400118);
                if (null != amountDao) {
                    canWithdrawAmount = (float) amountDao.getTotalAssets();

                    // Receivers are registered in initRep before initView looks up the views, so
                    // this view may still be null; the ceiling is updated either way.
                    if(null != withdraw_amount_text)
                    withdraw_amount_text.setText("" + NumberFormatUtil.formatTrimmed(amountDao.getTotalAssets()));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        //请求绑卡状态
        reqSignContractBankList();


    }

    /**
     * Handles reply 400102, the bound-card list. With at least one card,
     * FileUtil.findBankCardIndex picks the card matching the stored DEFAULT_BANK_BIND_ID (default
     * 0). That card is shown and its bind id is kept for the withdrawal. With no cards the screen
     * closes.
     */
    public void replySignContractBankList() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_FASTPAY, 400102, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.log(TAG, "onReceive400102");
                ResponseDao dao = AccountParser.parseBankCardList(selfContext, message);
                if (dao.isMsgErr()) {

                } else {


                    //银行卡实体集合
                    ArrayList<BankCardDao> bankCardList = dao.getBankCardList();

                    int bankCardCount = bankCardList.size();
                    LogUtil.log(TAG, "绑定了" + bankCardCount + "张银行卡");
                    if (bankCardCount > 0) {
                        //寻找默认卡的索引位置
                        int i = FileUtil.findBankCardIndex(PreferenceCache.getInstance().getInt2("DEFAULT_BANK_BIND_ID", 0), bankCardList);
                        BankCardDao bankDao = bankCardList.get(i);
                        //显示提现的银行卡信息
                        setBankInfo(bankDao);
                        bindId = bankDao.getBindId();
                    } else {
                        LogUtil.log(TAG, "未绑定银行卡");
                        //还没有绑定银行卡,退出此页面
                        finish();
                    }
                }
            }
        });


    }
    /**
     * 展示银行信息
     */
    public void setBankInfo(BankCardDao bankCardDao) {
        LogUtil.log(TAG, "手机号为：" + bankCardDao.getBindPhoneNO());
        // Name and icon both come from the bank code; the card number is shown only by its last
        // four characters.
        String bankCode = bankCardDao.getBankCode();
        bank_name_text.setText(FileUtil.getBankName(bankCode));
        bank_icon_img.setImageResource(FileUtil.getBankIconRes(bankCode));
        bank_number_text.setText("尾数为" + AppCommonUtils.getLastFourChars(bankCardDao.getCardNumber()) + "银行卡");
    }


    public void initActionBar() {

        LayoutTitle layoutTitle = (LayoutTitle) findViewById(R.id.layout_title);
        NormalTitleBar titleAdapter = new NormalTitleBar(mSelfActivity);
        layoutTitle.setAdapter(titleAdapter);
        titleAdapter.setTitle(getString(R.string.withdraw_deposit_count));
    }

    public void initView() {
        popWindowLoding = new RotatingLoadingPopup(selfContext);
        confirm_btn = (Button) findViewById(R.id.confirm_btn);
        withdraw_deposit_text = (EditText) findViewById(R.id.withdraw_deposit_text);
        my_bank_card_layout = (LinearLayout) findViewById(R.id.my_bank_card_layout);
        bank_name_text = (TextView) findViewById(R.id.bank_name_text);
        withdraw_amount_text = (TextView) findViewById(R.id.withdraw_amount_text);
        bank_number_text = (TextView) findViewById(R.id.bank_number_text);
        bank_icon_img = (ImageView) findViewById(R.id.bank_icon_img);
        editext_information = (EditText) findViewById(R.id.editext_information);
        tv_reality_amount = (TextView) findViewById(R.id.tv_reality_amount);
    }

    public void initListener() {


        withdraw_deposit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit; every branch leaves tv_reality_amount hidden, whether the
                // field is empty or not.
                if (TextUtils.isEmpty(withdraw_deposit_text.getText())) {
                    tv_reality_amount.setVisibility(View.GONE);
                } else {
                    String s1 = withdraw_deposit_text.getText().toString().trim();

                    getString(R.string.withdrawa_practical);
                    if (AppCommonUtils.startsWithZero(s1)) {
                        tv_reality_amount.setVisibility(View.GONE);
                    } else {
                        tv_reality_amount.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Checks run in order and stop at the first failure: empty amount, amount above
        // canWithdrawAmount, amount equal to 0, amount rejected by AppCommonUtils.startsWithZero,
        // then empty bank details. Example: with a ceiling of 100, typing 150 gives the
        // insufficient-amount toast and 0 gives the zero toast. Typing 50 with bank details filled
        // in sends the request.
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = withdraw_deposit_text.getText().toString().trim();

                String bankInfo = editext_information.getText().toString().trim();

                if (AppCommonUtils.isEmptyString(s)) {
                    LogUtil.toast(selfContext, getString(R.string.withdraw_deposit_count));
                } else {
                    float canWithdrawAmountTrue = Float.valueOf(s);
                    if (canWithdrawAmountTrue > canWithdrawAmount) {
                        LogUtil.toast(selfContext, getString(R.string.insufficient_amount));
                        return;
                    } else if (canWithdrawAmountTrue == 0) {
                        LogUtil.toast(selfContext, getString(R.string.amount_can_not_zero));
                    } else if (AppCommonUtils.startsWithZero(s)) {
                        LogUtil.toast(selfContext, getString(R.string.please_input_true));
                    }
                    else if (AppCommonUtils.isEmptyString(bankInfo)) {
                        LogUtil.toast(selfContext, getString(R.string.input_bank_information));
                    } else {
                        //可以提现了
                        int user = App.getApp().getUserHelper().getUserInfoDao().getUserId();
                        // The amount is the parsed float that was compared with the ceiling, and
                        // the bind id is the one kept from the last card reply.
                        FastPayRequests.sendFastPayWithdrawal(selfContext, user, canWithdrawAmountTrue, bindId, bankInfo);
                        popWindowLoding.show();

                        //传入相关参数
                        HashMap<String, Object> hashMap = new HashMap<>();
                        // The analytics event records the amount as the typed string, not the
                        // parsed float, with the bank name shown on screen.
                        hashMap.put("action", "click_withdraw");
                        hashMap.put("bank_name", bank_name_text.getText().toString().trim());
                        hashMap.put("bank_info", bankInfo);//银行卡开户信息
                        hashMap.put("price", s);
                        buriedPointProxy.onEvent(selfContext, hashMap);
                    }
                }


            }
        });

        my_bank_card_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the bank-card screen with 1 as its argument. When the user comes back,
                // onResume fetches the card list again, so the card shown can change.
                ActivityNavigator.startMyBankCard(selfContext,1);
            }
        });
    }

}
