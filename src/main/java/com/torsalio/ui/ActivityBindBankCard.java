/*
 * Collects the holder's name, ID number, phone, card number and, for credit cards, the validity
 * date and CVN, then sends them as a fast-pay bind request and reacts to the reply. onCreate sets
 * things up in a fixed order: title bar, the handler for reply 400110, the pay amount from the
 * launching intent, view lookup, listeners and finally the user id. Tapping the bank row opens the
 * supported-bank list, and its result in onActivityResult stores bankCode, enables the next button
 * and picks the card type. The next button validates input through isDataEnable, sends the request
 * and logs a statistics event. The reply then either returns result 2 to the caller or moves on to
 * recharge, depending on payAmount.
 */
package com.torsalio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.BankCardDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.popwindows.CheckCodePopup;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.FastPayRequests;
import com.torsalio.response.AccountParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.LayoutTitle;

import java.util.HashMap;

/**
 * 绑定银行卡
 */
public class ActivityBindBankCard extends BaseActivity {
    private final static String TAG = ActivityBindBankCard.class.getSimpleName();

    BaseActivity selfContext = this;
    TextView textview_credit_card;
    TextView textview_deposit_card;
    LinearLayout ll_support_card;
    LinearLayout select_bank_layout;
    ImageView bank_icon_img;
    TextView bank_name_text;



    RadioGroup support_cards_group;
    LinearLayout credit_card_info_layout;
    RadioButton credit_card_btn;
    RadioButton deposit_card_btn;
    LinearLayout select_card_result_show_layout;
    TextView support_card_type_text;

    EditText user_name_edt;
    EditText id_card_edt;
    EditText phone_edt;
    EditText band_card_number_edt;
    EditText period_of_validity_det;
    EditText input_cvn_code_edt;
    Button next_btn;

    /**
     * Empty until a bank is picked in onActivityResult; it is sent as is in the bind request and
     * also chooses the bank icon and the statistics bank name.
     */
    String bankCode = "";
    /**
     * Stays empty in this class, so the DAO built on click carries an empty order id.
     */
    String orderID = "";

    int userId;
    /**
     * Read from BUNDLE_PAYAMOUNT in initResult, defaulting to 0. Zero makes a successful bind
     * return to the caller; any other amount moves on to the recharge list with it.
     */
    float payAmount = 0f;

    /**
     * Trimmed copies of the form fields, refreshed by isDataEnable on every tap of the next
     * button.
     */
    String userName = "";
    String idCard = "";
    String phoneNumber = "";
    String bandCardNumber = "";
    String periodOfValidity = "";
    String cvnCode = "";

    RotatingLoadingPopup popWindowLoding;
    CheckCodePopup popWindowRechargeAffirm;
    /**
     * Bind id from the latest 400110 reply; here it is only logged.
     */
    int bindID = 0;
    private NormalTitleBar mNormalTitleAdapter;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_bind_bank_card);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate so the flag is already in place while the base class
        // initialises; the visible title comes from initActionBar's own title bar.
        setSetActionBarDefault(false);
        super.onCreate(savedInstanceState);
        initActionBar();
        // The reply handler is registered before initListener wires the next button, so it exists
        // before the first bind request can go out.
        initRep();
        initResult();
        initView();
        initListener();
        initData();
    }

    public void initData() {
        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
    }

    public void initRep() {
        replyFisrtAuthCode();
    }

    /**
     * Registers the fast-pay 400110 reply handler. A reply that parses without error records the
     * bind id. With payAmount 0 the activity returns result code 2 to its caller and closes;
     * otherwise it opens the recharge list with payAmount and closes. Replies flagged as errors
     * are ignored and the screen stays open.
     */
    public void replyFisrtAuthCode() {
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_FASTPAY, 400110, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(Message message) {
                LogUtil.log(TAG, "onReceive400110");
                LogUtil.log(TAG, "PPT 绑卡返回");
                ResponseDao responseDao = AccountParser.parseBindCardResult(selfContext, message);
                if (!responseDao.isMsgErr()) {
                    int tmpUserID = responseDao.getUserId();
                    int result = responseDao.getResult();
                    BankCardDao bankCardDao = responseDao.getBankCardDao();
                    bankCardDao.getBankCode();
                    bindID = bankCardDao.getBindId();

                    if (payAmount == 0) {
                        LogUtil.log(TAG, "PPT 绑定成功  返回我的账户");
                        setActivityResult(2);
                        finish();
                    } else {
                        ActivityNavigator.startRechargeList(selfContext, payAmount);
                        finish();
                        LogUtil.log(TAG, "PPT 绑定状态:" + result + ",bindId:" + bindID + ",userId:" + tmpUserID);
                    }
                }

            }
        });
    }

    /**
     * Acts only when requestCode and resultCode are both 1, the value passed when the bank list is
     * opened. The BUNDLE_BANK extra supplies bankCode, the display name (read through getCardType)
     * and the supported card type, so data must carry extras in that case. Each view is
     * null-checked before it is updated.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.log(TAG, "onActivityResult: requestCode=" + requestCode + ",resultCode =" + resultCode);
        if (requestCode == resultCode) {
            switch (resultCode) {
                case 1:
                    Bundle bundle = data.getExtras();
                    BankCardDao bankCardDao = (BankCardDao) bundle.get("BUNDLE_BANK");
                    bankCode = bankCardDao.getBankCode();
                    String bankName = bankCardDao.getCardType();
                    int bankCardType = bankCardDao.getSupportCardType();
                    LogUtil.log(TAG, "选择银行简码为：" + bankCode + ",银行名称：" + bankName + ",支持卡类型：" + bankCardType);
                    if (next_btn != null) {
                        next_btn.setEnabled(true);
                    }
                    if (bank_name_text != null) {
                        bank_name_text.setText(bankName);
                    }
                    if (bank_icon_img != null) {
                        AppCommonUtils.showView(bank_icon_img);
                        bank_icon_img.setImageResource(FileUtil.getBankIconRes(bankCode));
                    }
                    if (select_card_result_show_layout != null) {
                        AppCommonUtils.showView(select_card_result_show_layout);
                    }
                    if (ll_support_card != null) {
                        AppCommonUtils.showView(ll_support_card);
                    }
                    if (support_card_type_text != null) {
                        if (support_card_type_text != null) {
                            // Type 0 hides the radio group and locks the choice to credit, 1 locks
                            // it to deposit, and any other value shows the group with deposit
                            // preselected. Checking a button fires the group listener, which shows
                            // or hides and fills the credit-only fields. Example: type 2 leaves
                            // the group visible, checks deposit, and sets both validity and CVN to
                            // "0".
                            switch (bankCardType) {
                                case 0:
                                    AppCommonUtils.hideView(support_cards_group);
                                    AppCommonUtils.showView((View) support_card_type_text);
                                    support_card_type_text.setText(getString(R.string.support_credit_card));
                                    credit_card_btn.setChecked(true);
                                    break;
                                case 1:
                                    AppCommonUtils.hideView(support_cards_group);
                                    AppCommonUtils.showView((View) support_card_type_text);
                                    deposit_card_btn.setChecked(true);
                                    support_card_type_text.setText(getString(R.string.support_deposit_card));
                                    break;
                                default:
                                    AppCommonUtils.showView(support_cards_group);
                                    AppCommonUtils.hideView((View) support_card_type_text);
                                    deposit_card_btn.setChecked(true);
                                    break;
                            }
                        }
                    }
                    break;
            }
        }
    }


    public void initActionBar() {
        LayoutTitle mLayoutTitle = (LayoutTitle) findViewById(R.id.layout_title);
        mNormalTitleAdapter = new NormalTitleBar(mSelfActivity);
        mLayoutTitle.setAdapter(mNormalTitleAdapter);
        mNormalTitleAdapter.setTitle(getString(R.string.bind_bak_card));
    }

    public void initResult() {
        Intent intent = getIntent();
        // A missing extra gives 0, which selects the return-to-caller path after binding.
        payAmount = intent.getFloatExtra("BUNDLE_PAYAMOUNT", 0f);
        addStatisMap("payAmount", payAmount);
    }

    public void initView() {
        popWindowLoding = new RotatingLoadingPopup(selfContext);
        next_btn = (Button) findViewById(R.id.next_btn);

        select_bank_layout = (LinearLayout) findViewById(R.id.select_bank_layout);
        credit_card_info_layout = (LinearLayout) findViewById(R.id.credit_card_info_layout);
        ll_support_card = (LinearLayout) findViewById(R.id.ll_support_card);
        bank_name_text = (TextView) findViewById(R.id.bank_name_text);
        support_card_type_text = (TextView) findViewById(R.id.support_card_type_text);
        bank_icon_img = (ImageView) findViewById(R.id.bank_icon_img);


        support_cards_group = (RadioGroup) findViewById(R.id.support_cards_group);
        select_card_result_show_layout = (LinearLayout) findViewById(R.id.select_card_result_show_layout);

        deposit_card_btn = (RadioButton) findViewById(R.id.deposit_card_btn);
        credit_card_btn = (RadioButton) findViewById(R.id.credit_card_btn);
        textview_deposit_card = (TextView) findViewById(R.id.textview_deposit_card);
        textview_credit_card = (TextView) findViewById(R.id.textview_credit_card);

        user_name_edt = (EditText) findViewById(R.id.user_name_edt);
        id_card_edt = (EditText) findViewById(R.id.id_card_edt);
        phone_edt = (EditText) findViewById(R.id.phone_edt);
        band_card_number_edt = (EditText) findViewById(R.id.band_card_number_edt);
        period_of_validity_det = (EditText) findViewById(R.id.period_of_validity_det);
        input_cvn_code_edt = (EditText) findViewById(R.id.input_cvn_code_edt);

    }

    /**
     * Reads and trims every field into its member, then checks them in order, toasting the first
     * problem and returning false. Name, ID number, phone (first non-empty, then isPhoneNumber11)
     * and card number are required for both card types. When deposit is checked the checks stop
     * there; otherwise validity and CVN must also be non-empty. Example: a deposit card with an
     * empty CVN passes, while a credit card with an empty CVN toasts cvn_is_null.
     */
    public boolean isDataEnable() {
        boolean result = false;
        userName = user_name_edt.getText().toString().trim();
        idCard = id_card_edt.getText().toString().trim();
        phoneNumber = phone_edt.getText().toString().trim();
        bandCardNumber = band_card_number_edt.getText().toString().trim();
        periodOfValidity = period_of_validity_det.getText().toString().trim();
        cvnCode = input_cvn_code_edt.getText().toString().trim();
        if (AppCommonUtils.isEmptyString(userName)) {
            LogUtil.showToast(selfContext, getString(R.string.name_is_null));
        } else if (AppCommonUtils.isEmptyString(idCard)) {
            LogUtil.showToast(selfContext, getString(R.string.idcard_is_null));
        } else if (AppCommonUtils.isEmptyString(phoneNumber)) {
            LogUtil.showToast(selfContext, getString(R.string.phone_isnull));
        } else if (!AppCommonUtils.isPhoneNumber11(phoneNumber)) {
            LogUtil.showToast(selfContext, getString(R.string.please_input_phone));
        } else if (AppCommonUtils.isEmptyString(bandCardNumber)) {
            LogUtil.showToast(selfContext, getString(R.string.band_card_is_null));
        } else if (deposit_card_btn.isChecked()) {
            result = true;
        } else if (AppCommonUtils.isEmptyString(periodOfValidity)) {
            LogUtil.showToast(selfContext, getString(R.string.period_of_validity_is_null));
        } else if (AppCommonUtils.isEmptyString(cvnCode)) {
            LogUtil.showToast(selfContext, getString(R.string.cvn_is_null));
        } else {
            result = true;
        }

        return result;
    }


    public void initListener() {

        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDataEnable()) {
                    // Starts as credit and becomes deposit only if the deposit button is checked.
                    int bankType = 1;//0是储蓄卡，1是信用卡
                    if (deposit_card_btn.isChecked()) {
                        bankType = 0;
                    }

                    BankCardDao bankCardDao = new BankCardDao();
                    bankCardDao.setOrderID(orderID);
                    bankCardDao.setIdCardNumber(idCard);
                    bankCardDao.setBankAccountName(userName);
                    bankCardDao.setBankCardType(bankType);
                    bankCardDao.setCreditCardValidDate(periodOfValidity);
                    bankCardDao.setCreditCardCvnCode(cvnCode);
                    bankCardDao.setBindPhoneNO(phoneNumber);
                    bankCardDao.setCardNumber(bandCardNumber);
                    bankCardDao.setBankCode(bankCode);
                    // Sends the values the DAO above was filled with as separate arguments, plus
                    // userId and 0. For a deposit card the validity and CVN sent are the "0"
                    // values written by the radio listener.
                    FastPayRequests.sendFastPayAccountInfo(selfContext, userId, 0, idCard, userName, bankType, periodOfValidity, cvnCode, phoneNumber, bankCode, bandCardNumber);

                    userName = user_name_edt.getText().toString().trim();
                    idCard = id_card_edt.getText().toString().trim();
                    phoneNumber = phone_edt.getText().toString().trim();
                    bandCardNumber = band_card_number_edt.getText().toString().trim();

                    // Statistics event for the bind click, reporting the entered details in masked
                    // form, the bank name looked up from bankCode, and the card type.
                    HashMap<String, Object> statisMap = new HashMap<String, Object>();
                    statisMap.put("action", "click_bind_bankcard");
                    // With keep 4 a card number ending in 1234 becomes ****1234. With keep 0 the
                    // name is reported as the mask alone.
                    statisMap.put("name", maskValue(userName, 0));
                    statisMap.put("identify", maskValue(idCard, 4));
                    statisMap.put("tel", maskValue(phoneNumber, 4));
                    statisMap.put("card_num", maskValue(bandCardNumber, 4));
                    statisMap.put("bank_name", FileUtil.getBankName(bankCode));
                    statisMap.put("card_type", bankType);//0是储蓄卡，1是信用卡
                    buriedPointProxy.onEvent(selfContext, statisMap);
                }

            }
        });

        select_bank_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 1, the code onActivityResult checks for when the bank list returns.
                ActivityNavigator.startSupportBankCards(selfContext, 1);
            }
        });

        //选择卡的类型
        support_cards_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Credit shows the validity/CVN block and clears both fields, so the user must
                // type them. Deposit hides the block and writes "0" into both, which then pass
                // validation untouched and go out in the request.
                switch (checkedId) {
                    case R.id.credit_card_btn:
                        AppCommonUtils.showView(credit_card_info_layout);
                        period_of_validity_det.setText("");
                        input_cvn_code_edt.setText("");
                        break;
                    case R.id.deposit_card_btn:
                        AppCommonUtils.hideView(credit_card_info_layout);
                        period_of_validity_det.setText("0");
                        input_cvn_code_edt.setText("0");
                        break;
                    default:
                        break;
                }
            }
        });

        // Each label checks its own button and unchecks the other, which also fires the group
        // listener above.
        textview_deposit_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deposit_card_btn.setChecked(true);
                credit_card_btn.setChecked(false);
            }
        });

        textview_credit_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                credit_card_btn.setChecked(true);
                deposit_card_btn.setChecked(false);
            }
        });

    }

    /**
     * Returns the launching intent itself as result data with atyCode as the result code, which is
     * 2 after a bind with zero pay amount.
     */
    public void setActivityResult(int atyCode) {
        Intent intent = getIntent();
        selfContext.setResult(atyCode, intent);
    }

    /**
     * Replaces all but the last keep characters of value with a fixed mask.
     */
    private static String maskValue(String value, int keep) {
        // Null values, or values no longer than keep, give just the mask, so a short value is
        // never shown in full. Example: maskValue("123", 4) returns ****.
        if (value == null || value.length() <= keep) {
            return "****";
        }
        return "****" + value.substring(value.length() - keep);
    }


}
