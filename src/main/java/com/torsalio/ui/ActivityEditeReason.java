/*
 * Lets the user enter a reason for a holding and submit it. The holding id and any earlier reason
 * come from intent extras. A non-blank reason is sent through SnsRequests, and reply 5042 on the
 * SNS service decides the outcome. On result 0 a success toast is shown and the screen finishes
 * with result code 4097. Any other result shows the server's error message if there is one.
 * initView must run before initData, because initResult writes into the text field.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.request.SnsRequests;
import com.torsalio.response.ResponseParser2;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

public class ActivityEditeReason extends BaseActivity {
    private static final String TAG = ActivityEditeReason.class.getSimpleName();
    Button submit_btn;
    EditText reason_edText;
    LinearLayout reason_layout;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_edite_reason);
    }

    public void setActionBar() {
        setTitle(getString(R.string.reason));
        setShowActionBarButton(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        initView();
        initListener();
        initData();
    }

    /**
     * Defaults to 0 when the launching intent has no BUNDLE_HOLDINGID. This is the id sent with
     * the report.
     */
    int holdingId=0;
    public void initResult() {
        holdingId = getIntent().getIntExtra("BUNDLE_HOLDINGID", 0);
        String reason = getIntent().getStringExtra("BUNDLE_DEAL_REASON");

        // Records both extras, including a null reason, before the field is filled.
        addStatisMap("holdingId",holdingId);
        addStatisMap("reason",reason);

        if (!AppCommonUtils.isEmptyString(reason)) {
            reason_edText.setText(reason);
        }

    }

    public void initRep() {
        initResult();
        repPositionDetail();
    }

    public void initData() {
    	initRep();
    }

    public void initView() {
        submit_btn = (Button) findViewById(R.id.submit_btn);
        reason_edText = (EditText) findViewById(R.id.reason_edText);
        reason_layout = (LinearLayout) findViewById(R.id.reason_layout);
    }

    public void initListener() {
        submit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The text is trimmed first, so a reason of only spaces counts as empty and no
                // request is sent.
                String reason = reason_edText.getText().toString().trim();
                if (AppCommonUtils.isEmptyString(reason)) {
                    LogUtil.showToast(ActivityEditeReason.this
                            ,getString(R.string.contetn_isnull));
                } else {
                    SnsRequests.sendHoldingReport(ActivityEditeReason.this, holdingId, reason);
                }

			
			}
		});

        // Tapping anywhere in the layout focuses the field, moves the cursor to the end and shows
        // the keyboard.
        reason_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                reason_edText.requestFocus();
                String s = reason_edText.getText().toString();
                reason_edText.setSelection(s.length());
                AppCommonUtils.focusAndShowKeyboard(reason_edText);
			}
		});

    }

    public void repPositionDetail() {
        addMsgProcessor(ServiceType.SVC_SNS, 5042,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message message) {
                    	LogUtil.log(TAG, "onReceive"+5042);

                    	// A reply flagged as a message error produces no feedback at all.
                    	ResponseDao responseDao = ResponseParser2.parseOperationResult(message);
                    	if(!responseDao.isMsgErr()){
							int result = responseDao.getResult();
							if (result == 0){

								LogUtil.showToast(ActivityEditeReason.this
		                                ,getString(R.string.submit_succeed));
								// Returns the launching intent unchanged under result code 4097
								// for the caller to check.
								ActivityEditeReason.this.setResult(4097, getIntent());
				                finish();
							}else{
								String errMessage = responseDao.getErrorMessage();
								if(!AppCommonUtils.isEmptyString(errMessage)){
									LogUtil.showToast(ActivityEditeReason.this
			                                ,errMessage);
								}
							}
                    	}
                    }
                });
    }
}
