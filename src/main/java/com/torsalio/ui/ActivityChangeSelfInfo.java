/*
 * Lets the signed-in user change their nickname and sex and submit them to the auth service.
 * onCreate sets up the action bar, then looks up the views, then fills the form from the intent,
 * then wires the submit button. initData registers the handler for auth reply 614 before it fills
 * the form. A submit click checks the trimmed name and sends an update-profile request with the
 * current user id. The 614 handler closes the screen when the result is zero and otherwise shows a
 * failure toast.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.request.AuthRequests;
import com.torsalio.response.UserResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

public class ActivityChangeSelfInfo extends BaseActivity {
    private static final String TAG = ActivityChangeSelfInfo.class.getSimpleName();
    EditText name_text;
    RadioButton man_rdio_btn, girl_rdio_btn;
    Button submit_btn;
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_change_self_info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        // initView must run before initData and initListener, because both of them use the view
        // fields it assigns and would hit null references without it.
        initView();
        initData();
        initListener();
    }

    /**
     * 修改用户信息
     */
    public void repModifyUserInfo() {
        // Replies that the parser marks as message errors are ignored without feedback. Result 0
        // ends the activity, and any other result keeps the form open so the user can retry.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH, 614, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.debug(TAG, "onReceive614");
                ResponseDao responseDao = UserResponseParser.parseOperationResult(msg);
                if (!responseDao.isMsgErr()) {
                    int result = responseDao.getResult();
                    if (result == 0) {
                        LogUtil.showToast(ActivityChangeSelfInfo.this, getString(R.string.submit_succeed));
                        finish();
                    } else {
                        LogUtil.showToast(ActivityChangeSelfInfo.this, getString(R.string.submit_fail));
                    }
                }
            }
        });
    }

    public void initView() {
        name_text = (EditText) findViewById(R.id.name_text);
        man_rdio_btn = (RadioButton) findViewById(R.id.man_rdio_btn);
        girl_rdio_btn = (RadioButton) findViewById(R.id.girl_rdio_btn);
        submit_btn = (Button) findViewById(R.id.submit_btn);
    }

    public void initListener() {
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed before the check, so a name made only of spaces counts as
                // empty and gets a toast instead of a request.
                String name = name_text.getText().toString().trim();
                if (AppCommonUtils.isEmptyString(name)) {
                    LogUtil.showToast(ActivityChangeSelfInfo.this, getString(R.string.name_isnull));
                } else {
                    // The request carries the output of removeMatches rather than the trimmed
                    // text, so the stored nickname can differ from what was typed.
                    String nickName = AppCommonUtils.removeMatches(name);
                    // The same 1/2 encoding is read from BUNDLE_USER_SEX in initData. It is turned
                    // into a Chinese word here because the request takes sex as a string.
                    int sexType = man_rdio_btn.isChecked() ? 1 : 2;
                    String sex;
                    if (sexType == 1) {
                        sex = "男";
                    } else {
                        sex = "女";
                    }
                    LogUtil.debug(TAG, "修改名称为：" + nickName + ",姓别为：" + sex);
                    int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
                    // Only the nickname and sex come from the form; the last three arguments are
                    // always null and two empty strings.
                    AuthRequests.sendUpdateProfile(ActivityChangeSelfInfo.this, userId, nickName, sex, null, "", "");

                }
            }
        });
    }

    public void initRep() {
        repModifyUserInfo();
    }

    public void initData() {
        initRep();
        String name = getIntent().getStringExtra("BUNDLE_USER_NAME");
        // A missing sex extra defaults to 1 and preselects the man button. Any value other than 1
        // selects the girl button.
        final int type = getIntent().getIntExtra("BUNDLE_USER_SEX", 1);
        addStatisMap("name", name);
        addStatisMap("sex", type);

        // When the name extra is absent or empty, the field keeps its layout default.
        if (!AppCommonUtils.isEmptyString(name)) {
            name_text.setText(name);
        }
        if (type == 1) {
            man_rdio_btn.setChecked(true);
        } else {
            girl_rdio_btn.setChecked(true);
        }

    }

    public void setActionBar() {
        setTitle(R.string.reset_info);
        setShowActionBarButton(1);
    }
}
