/*
 * Lets the user apply for an advisor role by showing one of five panels, picked by an integer
 * state taken from the launching Intent. onCreate runs the init steps in order and ends with
 * getResult, which reads the Intent extras and calls setType. The choice and resume buttons open
 * the application-info screen through ActivityNavigator. When that screen returns a result,
 * onActivityResult switches to the waiting panel, or to the email panel with the returned address.
 * The retry button goes back to the choice panel without leaving this activity.
 */
package com.torsalio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;

public class ActivityInvestmentApply extends BaseActivity
{
    private static final String TAG = ActivityInvestmentApply.class.getSimpleName();


    private LinearLayout apply_choose;
    private LinearLayout apply_wait;
    private LinearLayout apply_pass;
    private LinearLayout apply_no_pass;
    private LinearLayout apply_pass_email;
    
    
    private TextView apply_inves;
    private TextView apply_big_people;
    
    private TextView apply_no_pass_for_angin;
    
    private TextView apply_pass_to_email;
    private TextView apply_back;
    private TextView apply_email;
    private TextView apply_pass_to_email_again;
    private TextView apply_no_pass_extend;
    
    /**
     * getResult replaces this empty default with the Intent extra, which is null when the extra is
     * absent.
     */
    private String apply_extend = "";

    /**
     * Holds the state that setType uses to pick a panel: 1 waiting, 2 passed, 3 rejected, 4
     * choose, 5 email filled.
     */
    private int apply_state;
    private int apply_type;
    /**
     * Holds this activity so the anonymous click listener can pass it to ActivityNavigator, since
     * this inside the listener is the listener itself.
     */
    private BaseActivity selfContext;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set before initListener attaches the click listener that reads it.
        selfContext = this;
        initActionBar();
        initView();
        initListener();
        initRep();
        initReq();
        // Runs last because it calls setType and setText on views that initView must have found
        // first.
        getResult();
    }

    

    private void getResult()
    {
        // Defaults to 4 when the extra is missing, so a plain launch opens the choice panel.
        apply_state = getIntent().getIntExtra("INVESTMENT_APPLY_INFO", 4);
        apply_type = getIntent().getIntExtra("INVESTMENT_APPLY_TYPE", 0);
        apply_extend = getIntent().getStringExtra("INVESTMENT_APPLY_EXTEND");
        setType(apply_state);
        // Fills the rejection reason even when apply_state is not 3; it only shows if the rejected
        // panel is visible.
        apply_no_pass_extend.setText(JsonUtils.parseCheckReason(apply_extend));
        addStatisMap("apply_state", apply_state);
        addStatisMap("apply_type", apply_type);
        addStatisMap("apply_extend", apply_extend);
        
    }



    private void initActionBar()
    {
        setTitle("申请投顾");
        setShowActionBarButton(1);
    }

    private void initView()
    {
        apply_choose = (LinearLayout) findViewById(R.id.apply_choose);
        apply_wait = (LinearLayout) findViewById(R.id.apply_wait);
        apply_pass = (LinearLayout) findViewById(R.id.apply_pass);
        apply_no_pass = (LinearLayout) findViewById(R.id.apply_no_pass);
        apply_pass_email = (LinearLayout) findViewById(R.id.apply_pass_email);
        
        
        apply_inves = (TextView) findViewById(R.id.apply_inves);
        apply_big_people = (TextView) findViewById(R.id.apply_big_people);
        apply_no_pass_for_angin = (TextView) findViewById(R.id.apply_no_pass_for_angin);
        apply_pass_to_email = (TextView) findViewById(R.id.apply_pass_to_email);
        apply_back = (TextView) findViewById(R.id.apply_back);
        apply_email = (TextView) findViewById(R.id.apply_email);
        apply_pass_to_email_again = (TextView) findViewById(R.id.apply_pass_to_email_again);
        apply_no_pass_extend = (TextView) findViewById(R.id.apply_no_pass_extend);
    }

    private void initListener()
    {
        apply_inves.setOnClickListener(onClickListener);
        apply_big_people.setOnClickListener(onClickListener);
        apply_no_pass_for_angin.setOnClickListener(onClickListener);
        apply_pass_to_email.setOnClickListener(onClickListener);
        apply_back.setOnClickListener(onClickListener);
        apply_pass_to_email_again.setOnClickListener(onClickListener);
    }

    private void initRep()
    {
    }

    private void initReq()
    {
    }



    /**
     * Supplies the layout whose ids initView looks up with findViewById.
     */
    @Override
    protected void setLayout()
    {
        setContentView(R.layout.activity_investment_apply);
    }
    
    /**
     * Each navigation call passes 1 as its last argument, the same value onActivityResult checks
     * as requestCode. The second argument gives the path: 1 advisor, 2 big V, 3 resume.
     */
    View.OnClickListener onClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v)
        {
            switch(v.getId())
            {
                case R.id.apply_inves:
                    ActivityNavigator.startInvestmentApplyInfo(selfContext, 1,apply_type,1);//点击选择专业投顾
                    break;
                case R.id.apply_big_people:
                    ActivityNavigator.startInvestmentApplyInfo(selfContext, 2,apply_type,1);//点击选择大V
                    break;
                case R.id.apply_pass_to_email_again:
                // Both email buttons fall through to the same call, so the first and repeat resume
                // entries behave alike.
                case R.id.apply_pass_to_email:
                    ActivityNavigator.startInvestmentApplyInfo(selfContext, 3,apply_type,1);// 填写简历申请投顾
                    break;
                case R.id.apply_back:
                    finish();
                    break;
                case R.id.apply_no_pass_for_angin:
                    // Only swaps panels locally; apply_state and the reason text already shown
                    // stay unchanged.
                    setType(4);
                    break;
            }
            
        }
        
    };
    /**
     * For 1 to 5, makes exactly one of the five panels VISIBLE and sets the other four to GONE.
     * For example, 3 shows only apply_no_pass. Any other value leaves every panel as it was.
     */
    private void setType(int type)
    {
        switch (type)
        {
        case 1: //等待
            apply_choose.setVisibility(View.GONE);
            apply_wait.setVisibility(View.VISIBLE);
            apply_pass.setVisibility(View.GONE);
            apply_no_pass.setVisibility(View.GONE);
            apply_pass_email.setVisibility(View.GONE);
            break;
        case 2:// 通过
            apply_choose.setVisibility(View.GONE);
            apply_wait.setVisibility(View.GONE);
            apply_pass.setVisibility(View.VISIBLE);
            apply_no_pass.setVisibility(View.GONE);
            apply_pass_email.setVisibility(View.GONE);
            break;
        case 3:// 不通过， 显示原因，跳转到重新选择类型
            apply_choose.setVisibility(View.GONE);
            apply_wait.setVisibility(View.GONE);
            apply_pass.setVisibility(View.GONE);
            apply_no_pass.setVisibility(View.VISIBLE);
            apply_pass_email.setVisibility(View.GONE);
            break;
        case 4:// 初始化  显示选择类型页面
            apply_choose.setVisibility(View.VISIBLE);
            apply_wait.setVisibility(View.GONE);
            apply_pass.setVisibility(View.GONE);
            apply_no_pass.setVisibility(View.GONE);
            apply_pass_email.setVisibility(View.GONE);
            
            break;
        case 5:// 已填写email
            apply_choose.setVisibility(View.GONE);
            apply_wait.setVisibility(View.GONE);
            apply_pass.setVisibility(View.GONE);
            apply_no_pass.setVisibility(View.GONE);
            apply_pass_email.setVisibility(View.VISIBLE);
            break;
        // An unknown value such as 0 leaves the panels unchanged; on first load that means the
        // layout's own visibility settings stay in place.
        default:
            
            break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log(TAG,"requestCode="+requestCode+",,resultCode="+resultCode);
        // Result codes other than 2 and 3 for request 1 leave the screen unchanged.
        if(requestCode == 1){
            if(resultCode == 2){
                if(selfContext!=null){
                    setType(1);
                }
            }else if(resultCode == 3){
                if(selfContext!=null){
                    // Reads the submitted email from the result Intent and shows it on the email
                    // panel before switching to it.
                    apply_email.setText(data.getStringExtra("INVESTMENT_APPLY_EMAIL"));
                    setType(5);
                }
            }
            
        }
}


}
