/*
 * Shows the contract sample title over the activity_contract_sample layout; apart from the title
 * and the layout, every init step is empty, so the screen's content comes from the layout alone.
 */
package com.torsalio.ui;

import android.os.Bundle;

import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;

/**
 * 合同范本
 */
public class ActivityContractSample extends BaseActivity {
    private static final String TAG = ActivityContractSample.class.getSimpleName();
    private BaseActivity selfContext = ActivityContractSample.this;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log(TAG, "onCreate");

        // Same init sequence as the other screens, but each step is an empty hook except
        // initActionBar.
        getResult();
        initActionBar();
        initView();
        initData();
        initEvent();
        initReq();
        initResp();
    }

    /**
     * Reads no intent extras, so the screen shows the same content however it is launched.
     */
    private void getResult() {

    }

    private void initActionBar() {
        setShowActionBarButton(1);
        setTitle(selfContext.getResources().getString(R.string.activity_electronic_sign_authentication_user_contract_sample_));
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_contract_sample);
    }

    private void initView() {

    }

    private void initData() {

    }

    private void initEvent() {

    }

    private void initReq() {

    }

    private void initResp() {

    }

}
