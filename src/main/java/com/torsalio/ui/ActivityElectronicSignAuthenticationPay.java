/*
 * Collects a user's real name, ID card number and phone number, checks the name and card pair with
 * a remote identity verification, then binds them to the logged-in account and hands them back to
 * the caller. Tapping Save shows a progress dialog and runs VerifyIdentityCard, which validates
 * the fields with inputNumTest and calls ApiRequests.verifyIdcard. A passing check leads to
 * reqBindIdentity, which sends the bind message. Its reply arrives on the 200118 processor that
 * onCreate registers through initReP. A successful bind reaches doOnBindIdentitySuccess, which
 * sets the activity result and finishes. Failures during verification show a toast and close the
 * dialog.
 */
package com.torsalio.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.VolleyCallback;
import com.torsalio.dao.BindIdentityDao;
import com.torsalio.dao.IdentityExtendDao;
import com.torsalio.dao.QueryUserIdDao;
import com.torsalio.dao.response.VerifyIdcardDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ApiRequests;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.IdCardUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;

import java.io.Serializable;
import java.util.HashMap;

public class ActivityElectronicSignAuthenticationPay extends BaseActivity{
    public static final String TAG = ActivityElectronicSignAuthenticationPay.class.getSimpleName();

    /**
     * Result codes set by doOnBindIdentitySuccess; the error value 0 equals
     * Activity.RESULT_CANCELED, the code the platform also reports when the user leaves with Back.
     */
    public static int RESULT_CODE_ERROR = 0;
    public static int RESULT_CODE_SUCCESS = 1;

    private EditText name;
    private EditText idcardNo;
    private EditText tel;
    /**
     * A new dialog is created on each Save tap; dismissDialog closes whichever one the field
     * holds, and the field stays null until the first tap.
     */
    private AlertDialog mProgressDialog;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_electronic_sign_authentication_pay);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initListenter, because the listener is attached to the tel
        // field that initView looks up. initReP registers the bind-reply processor before any Save
        // tap can send a bind request.
        getResult();
        initActionBar();
        initView();
        initListenter();
        initReP();
    }
    private void getResult(){
    }

    private void initActionBar() {
        setShowActionBarButton(1);
        setTitle(selfContext.getResources()
                .getString(R.string.activity_electronic_sign_authentication_user_signing_subject));

        setActionBarRightButton("保存", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressDialog = new AlertDialog.Builder(mSelfActivity).setMessage("身份验证中...").create();
                mProgressDialog.show();
                VerifyIdentityCard();
            }
        });


    }

    private void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private void initView(){
        name = (EditText) findViewById(R.id.activity_electronic_sign_authentication_name);
        idcardNo = (EditText) findViewById(R.id.activity_electronic_sign_authentication_idcardNo);
        tel = (EditText) findViewById(R.id.activity_electronic_sign_authentication_tel);

        // The number comes from the stored login data and the field is made non-focusable, so it
        // can't be edited by keyboard. The click listener set in initListenter tells the user that
        // changes go through customer service.
        tel.setText(AppCommonUtils.getPhoneNumber().trim().toString());
        tel.setFocusable(false);
    }

    private void initListenter(){
        tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mSelfActivity,"如需修改手机号，请联系客服进行修改",Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void initReq(){
       reqBindIdentityState();
    }
    private void initReP() {
        respBindIdentity();
    }

    /**
     * 判断当前用户是否已绑定身份证
     */
    private void reqBindIdentityState(){
        int userId = AppCommonUtils.getLoginUserId();
        InvestmentMessages.sendInvestFlow(selfContext,userId);
    }
    /**
     * Handles replies with message id 200120. When the parsed bind state is 1, it fills the name
     * and card fields. It overwrites the phone field only when the extend JSON holds a nonzero
     * telephone, so 0 keeps the number prefilled by initView.
     */
    private void respBindIdentityState(){
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 200120, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                QueryUserIdDao userIdDao = ResponseParser3.parseQueryUserId(msg);
                if(!userIdDao.isMsgErr()){
                    if(userIdDao.getBindState() == 1){ //已绑定
                        name.setText(userIdDao.getName());
                        idcardNo.setText(userIdDao.getCertificateNO());
                        IdentityExtendDao extendDao = JsonUtils.parseIdentityExtend(userIdDao.getExtend());
                        if(extendDao.getTelphone()!=0){
                            tel.setText(extendDao.getTelphone()+"");
                        }
                        LogUtil.logDebug(TAG, "当前用户已绑定身份证");
                    }else if(userIdDao.getBindState() == 0){ //未绑定
                        LogUtil.logDebug(TAG, "当前用户未绑定身份证");
                    }
                }
            }
        });
    }

    /**
     * Checks the three values independently and returns false if any of them fails, showing one
     * toast per failed field, so one tap can show up to three toasts. The name must be one or more
     * characters in U+4E00 to U+9FA5: a two-character Chinese name passes, a Latin name fails. The
     * card must pass IdCardUtils.isValid. The phone must be exactly 11 characters, so a 10-digit
     * entry fails.
     */
    private boolean inputNumTest(String name,String idcardNo,String tel){
        boolean flag = true;
        if("".equals(name)){
            LogUtil.showToast((FragmentActivity) selfContext,selfContext.getString(R.string.activity_electronic_sign_authentication_lost_name));
            flag = false;
        }else if(!name.toString().matches("[\u4E00-\u9FA5]+")){
            LogUtil.showToast((FragmentActivity) selfContext,selfContext.getString(R.string.activity_electronic_sign_authentication_err_name));
            flag = false;
        }if("".equals(idcardNo)){
            LogUtil.showToast((FragmentActivity) selfContext,selfContext.getString(R.string.activity_electronic_sign_authentication_lost_idcard));
            flag = false;
        }else if(!IdCardUtils.isValid(idcardNo)){
            LogUtil.showToast((FragmentActivity) selfContext,selfContext.getString(R.string.activity_electronic_sign_authentication_err));
            flag = false;
        }
        if("".equals(tel)){
            LogUtil.showToast((FragmentActivity) selfContext,selfContext.getString(R.string.activity_electronic_sign_authentication_lost_tel));
            flag = false;
        }else if(tel.length()!=11){
            LogUtil.showToast((FragmentActivity) selfContext,selfContext.getString(R.string.activity_electronic_sign_authentication_tel_));
            flag = false;
        }
        return flag;
    }
    private void VerifyIdentityCard(){
        // The fields are captured as final values so the asynchronous callback can compare them
        // with the fields' text when the reply arrives. Only the key, real name and card number
        // are sent; the phone is not part of the verification.
        final String trueName = name.getText().toString().trim();
        final String cardNo = idcardNo.getText().toString().trim();
        String telPhone = tel.getText().toString().trim();
        if(!inputNumTest(trueName, cardNo, telPhone)){
            dismissDialog();

            return;
        }
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("key",selfContext.getResources().getString(R.string.activity_electronic_sign_authentication_key)); //申请到的appkey
        hashMap.put("realName",trueName);
        hashMap.put("cardNo",cardNo);         //身份证号码

        ApiRequests.verifyIdcard(selfContext, hashMap, new VolleyCallback<VerifyIdcardDao>() {
            @Override
            public void onSuccess(VerifyIdcardDao dao) {
                dao.getError_code();
                String reason = dao.getReason();
                // Success needs three conditions in order: the reason text equals the success
                // string resource, the result reports isIsok, and the name and card fields still
                // hold the values that were sent. The last check matters because reqBindIdentity
                // reads the fields again, so an edit made while the request was in flight would
                // otherwise bind unverified data.
                if(selfContext.getResources().getString(R.string.activity_electronic_sign_authentication_user_signing_success).equals(reason)){
                    if(dao.getResult().isIsok()){
                        if(trueName.equals(name.getText().toString().trim())
                                && cardNo.equals(idcardNo.getText().toString().trim())){
                            reqBindIdentity();
                        }else{
                            LogUtil.showToast((FragmentActivity) selfContext,selfContext.getString(R.string.activity_electronic_sign_authentication_user_check_faild));
                            dismissDialog();
                        }

                    }else{
                        LogUtil.showToast((FragmentActivity) selfContext, selfContext.getString(R.string.activity_electronic_sign_authentication_user_signing_result));
                        dismissDialog();
                    }
                }else {
                    LogUtil.showToast((FragmentActivity) selfContext,selfContext.getString(R.string.activity_electronic_sign_authentication_user_check_faild));
                    dismissDialog();
                }
            }

            @Override
            public void onFaild(VolleyError error) {
                LogUtil.showToast((FragmentActivity) selfContext,
                        selfContext.getString(R.string.activity_electronic_sign_authentication_user_check_faild));
                dismissDialog();
            }
        });
    }

    /**
     * 请求服务器，绑定身份证
     */
    private void reqBindIdentity(){
        // Re-reads and re-validates the fields; if validation fails here, no bind message is sent.
        // The phone travels inside the extend JSON built by JsonUtils.buildTelOrderJson, with an
        // empty second argument.
        int userId = AppCommonUtils.getLoginUserId();
        String idCard = idcardNo.getText().toString().trim();
        String trueName = name.getText().toString().trim();
        String telPhone = tel.getText().toString().trim();
        if(inputNumTest(trueName, idCard, telPhone)){

            String extend = JsonUtils.buildTelOrderJson(telPhone,"");
            InvestmentMessages.sendInvestBind(selfContext,userId, idCard, trueName, extend);
        }
    }
    /**
     * Any parsed reply dismisses the dialog. A result of 0 means the bind succeeded; any other
     * value only logs the server's reason and leaves the user on the form.
     */
    private void respBindIdentity(){
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 200118, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                BindIdentityDao bindIdentityDao = ResponseParser3.parseBindIdentity(msg);
                if(!bindIdentityDao.isMsgErr()){
                    dismissDialog();
                    if(bindIdentityDao.getResult()==0){
                        LogUtil.logDebug(TAG, "当前账户绑定身份证成功");
                        doOnBindIdentitySuccess();
                    }else{
                        LogUtil.logDebug(TAG, "当前账户绑定身份证失败"+":"+bindIdentityDao.getReason());
                    }
                }
            }
        });
    }

    /**
     * Builds the returned info from the current field text and validates it once more. On success
     * the info goes into the result intent under the key "QianYueUserInfo", the simple class name,
     * which the caller must use to read it. On failure only RESULT_CODE_ERROR is set, with no
     * intent. The activity finishes in both cases.
     */
    private void doOnBindIdentitySuccess(){
        QianYueUserInfo userInfo = new QianYueUserInfo();
        userInfo.name = name.getText().toString().trim();
        userInfo.idCard = idcardNo.getText().toString().trim();
        userInfo.telPhone = tel.getText().toString().trim();
        if(!inputNumTest(userInfo.name,userInfo.idCard,userInfo.telPhone)){
            setResult(RESULT_CODE_ERROR);
        }else{
            Intent intent = new Intent();
            intent.putExtra(QianYueUserInfo.class.getSimpleName(),userInfo);
            setResult(RESULT_CODE_SUCCESS,intent);

        }
        mSelfActivity.finish();

    }
    /**
     * Serializable so it can travel as an Intent extra; toString prints all three fields,
     * including the card number.
     */
    public static class QianYueUserInfo implements Serializable {
        public String name;
        public String idCard;
        public String telPhone;

        @Override
        public String toString() {
            return "QianYueUserInfo{" +
                    "name='" + name + '\'' +
                    ", idCard='" + idCard + '\'' +
                    ", telPhone='" + telPhone + '\'' +
                    '}';
        }
    }
}
