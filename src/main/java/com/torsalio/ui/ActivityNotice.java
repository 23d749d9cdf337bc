/*
 * Shows a risk-tolerance warning chosen by the integer "investment_type" extra and reports the
 * user's decision to the caller through the activity result. onCreate reads the extra first, then
 * binds the views, fills the text from it and wires the confirm button. Confirming returns result
 * code 10000. The hardware back key and the custom action-bar back callback both set 10001.
 */
package com.torsalio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.tgw.R;

public class ActivityNotice extends BaseActivity implements  View.OnClickListener{

    private static final String TAG = ActivityNotice.class.getSimpleName();
    private TextView desc;
    private Button submit;
    /**
     * The four type codes are the values the "investment_type" extra is compared against in
     * initData; any other value, including the default 0 when the extra is absent, matches no
     * case.
     */
    public  static final int ROBUST_TYPE = 1;
    public  static final int GROWTH_TYPE = 2;
    public  static final int POSITIVE_TYPE = 3;
    public  static final int RADICAL_TYPE = 4;

    private int investmenType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initResult must run before initData, because initData switches on investmenType, and
        // initView must run before initData, because initData writes into desc.
        initResult();
        initActionBar();
        initView();
        initData();
        initListener();
        intRep();
        initRepErr();
    }

    private void initResult(){
        Intent intent = getIntent();
        investmenType = intent.getIntExtra("investment_type",0);
    }

    public void initActionBar() {
        setTitle("提示");
        setShowActionBarButton(1);

        // The back callback only sets result 10001, the same code the hardware back key returns,
        // so the caller sees the same result for either way of leaving.
        customBackBtn(new FinishCallback() {
            @Override
            public void onFinish(Object data) {
                Intent intent = new Intent();
                setResult(10001,intent);
            }
        });
    }

    public void initView() {
        desc = findView(R.id.activity_notice_desc);
        submit = findView(R.id.activity_notice_sure);

    }

    public void initData() {
        String text =  "";
        // Each case builds an HTML string; with an unmatched type, text stays empty and the
        // description view shows nothing.
        switch (investmenType){
            case ROBUST_TYPE:{
                // Only this robust-type text uses a font tag, rendering its type name in red, and
                // it also carries the confirmation statement the user is asked to accept.
                text =  "您在客户风险承受能力测评中所显示的风险承受能力类型为" + "C2-<font color =" + "'#d42f2f'>"+"稳健型"+"</font>。"+
                        "购买该投顾服务，可能导致高出您自身的风险承受能力，本公司郑重建议请您慎重考虑购买本公司产品及服务。我公司就上述情况向您做出提示，并建议您审慎考察该投顾服务的特征及风险。<br/>"+
                        "若您经过审慎考虑后，仍坚持购买该服务，请签署确认下附客户购买确认书。<br/>" +
                        "<br/>示例机构:<br/>本人/本机构已认真阅读了贵公司关于示例投顾服务的相关风险提示，并已充分了解该服务的特征和风险，充分知悉以下情况：<br/>" +
                        "该投顾服务风险等级高于本人/本机构的风险承受能力等级。<br/>本人/本机构经审慎考虑后，仍坚持购买低风险产品，并愿意承担该项投顾服务可能引起的损失和其它后果。购买该项投顾服务的决定，系本人/本机构独立、自主、真实的意思表示，与贵公司及相关从业人员无关。";
                break;
            }
            case  GROWTH_TYPE:{
                text =  "您的风险评测结果为：C3-成长型，您可以购买的产品类型为：低风险产品<br/>本公司根据您的风险评测结果为您匹配合适的产品类型，本公司建议您购买本公司相匹配的产品类型。如您购买超出您的产品类型超出您的风险承受能力，会给您带来额外的风险，请您谨慎投资";
                break;
            }
            case  POSITIVE_TYPE:{
                text = "您的风险评测结果为：C4-积极型，您可以购买的产品类型为：中风险产品、低风险产品<br/>本公司根据您的风险评测结果为您匹配合适的产品类型，本公司建议您购买本公司相匹配的产品类型。如您购买超出您的产品类型超出您的风险承受能力，会给您带来额外的风险，请您谨慎投资。";
                break;
            }
            case  RADICAL_TYPE:{
                text = "您的风险评测结果为：C5-激进型，您可以购买的产品类型为：高风险产品、中风险产品、低风险产品<br/>本公司根据您的风险评测结果为您匹配合适的产品类型，本公司建议您购买本公司相匹配的产品类型。如您购买超出您的产品类型超出您的风险承受能力，会给您带来额外的风险，请您谨慎投资。";
                break;
            }
        }
        // Html.fromHtml is needed so the br tags become line breaks and the font colour applies,
        // instead of showing as literal markup.
        desc.setText(Html.fromHtml(text));

    }

    public void initListener() {
        submit.setOnClickListener(this);

    }

    public void initRequest() {

    }

    public void initRepErr() {

    }

    public void intRep() {

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_notice);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_notice_sure:
                // 10000 is the only result that means the user confirmed after reading the
                // warning.
                setResult(10000, new Intent());
                finish();
                break;
            default:
                break;
        }
    }
    //   点击返回键上一步
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handling only ACTION_DOWN of the back key makes one press set 10001 and finish once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(10001, new Intent());
            finish();
            return true;
        } else {
            // Returning false leaves every other key unconsumed by this method.
            return false;
        }
    }
}
