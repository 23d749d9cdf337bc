/*
 * Screen that lets the logged-in user change their password. onCreate finds the three input
 * fields, sets the title, attaches the submit handler and registers a receiver for auth service
 * message 614. On submit, checkDataEnable trims the fields into the shared oldPass, newPass and
 * newPassAgain strings and shows a toast for the first rule broken. Only when every check passes
 * is the profile update request sent with the current user id. A 614 reply with result 0 shows a
 * success toast and closes the screen, and any other result shows a wrong-password toast.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.request.AuthRequests;
import com.torsalio.response.UserResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

public class ActivityGetPass extends BaseNormalActivity {
	private final static String TAG = ActivityGetPass.class.getSimpleName();
    View submit_btn;
    EditText old_pass_text;
    EditText new_pass_text;
    EditText new_pass_again_text;
    String oldPass = "";
    String newPass = "";
    String newPassAgain = "";

    @Override
    public View onCreateView(View parent, String name, Context context,
                             AttributeSet attrs) {
        // Hands false to the base class's action-bar default flag before delegating view creation
        // to it.
        setSetActionBarDefault(false);
        return super.onCreateView(parent, name, context, attrs);

    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_get_pass;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be found before initListener runs, because it attaches the click handler to
        // submit_btn.
        intiView();
        setActionbar();
        initListener();
        initRep();
    }


    public void setActionbar() {
        setTitleText("设置新密码");

    }

    public void initRep() {
        // Registered in onCreate, so the 614 reply handler is in place before any submit can send
        // a request.
        repModifyUserInfo();
    }

    public void repModifyUserInfo() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH, 614, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.log(TAG, "onReceive614");
                ResponseDao reDao = UserResponseParser.parseOperationResult(message);
                // Replies flagged as message errors get no toast, and the screen stays open.
                if (!reDao.isMsgErr()) {
                    if (reDao.getResult() == 0) {
                        LogUtil.showToast(ActivityGetPass.this, getString(R.string.cahnge_pass_succeed));
                        finish();
                    } else {
                        LogUtil.showToast(ActivityGetPass.this, getString(R.string.pass_wrong));
                    }
                }
            }
        });
    }

    public void changeLayout() {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void intiView() {
        submit_btn = findViewById(R.id.submit_btn);
        old_pass_text = (EditText) findViewById(R.id.old_pass_text);
        new_pass_text = (EditText) findViewById(R.id.new_pass_text);
        new_pass_again_text = (EditText) findViewById(R.id.new_pass_again_text);
    }

    public void initListener() {
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkDataEnable()) {
                    // The user id is read at click time from the app's stored user info.
                    int user_id = App.getApp().getUserHelper().getUserInfoDao().getUserId();
                    String new_pass = AppCommonUtils.digestHex(newPass);
                    String old_pass = AppCommonUtils.digestHex(oldPass);
                    AuthRequests.sendUpdateProfile(ActivityGetPass.this, user_id, "","", null, oldPass, newPass);
                }
            }
        });
    }

    public boolean checkDataEnable() {
        boolean isSubmit = false;
        // Reads the fields again on every call, so the click handler always sends the latest
        // trimmed input.
        oldPass = old_pass_text.getText().toString().trim();
        newPass = new_pass_text.getText().toString().trim();
        newPassAgain = new_pass_again_text.getText().toString().trim();
        // Checks run in order: all three fields non-empty, then the new password 6 to 16
        // characters long inclusive, then both new entries equal, and only the first failure is
        // toasted. For example, "abc" typed twice gets the length toast, not the mismatch toast.
        if(!AppCommonUtils.isEmptyString(oldPass)&&!AppCommonUtils.isEmptyString(newPass)&&!AppCommonUtils.isEmptyString(newPassAgain)){
            if(newPass.length()>=6&&newPass.length()<=16){
                if(newPass.equals(newPassAgain)){
                    isSubmit = true;
                }else{
                    LogUtil.showToast(this,getString(R.string.pass_inconformity));
                }
            }else{
                LogUtil.showToast(this, getString(R.string.pass_legth));
            }
        }else{
            LogUtil.showToast(this, getString(R.string.pass_isnull));
        }

        return isSubmit;
    }
}
