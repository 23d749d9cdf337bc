/*
 * Shows a static introduction page for one of six investment service kinds, picked by the integer
 * extra INVESTMENT_DETAILS_JUMP_LIST_TYPE. onCreate reads the extra, finds the views, then sets
 * the background image and title text for the matching constant, and the back button closes the
 * activity.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;

/**
 * The constants 1 to 6 below are the values of the intent extra that initData recognises; each
 * picks one background drawable and one title.
 */
public class ActivityInvestmentFigure extends BaseActivity {
    /**
     * Service kind read from the intent; it selects the case in initData.
     */
    private int state;
    private LinearLayout parent_layout;
    private RelativeLayout back;
    private TextView title;
    private RelativeLayout parent_root;

    /**
     * 会议交流
     */
    public static final int CONFERENCE_COMMUNICATION = 1;
    /**
     * 联合调研
     */
    public static final int JOINT_SURVEY = 2;
    /**
     * 上市公司交流
     */
    public static final int EXCHANGE_OF_LISTED_COMPANIES = 3;
    /**
     * 委托定制
     */
    public static final int CUSTOM_DELEGATE = 4;
    /**
     * 专题电话会议
     */
    public static final int SPECIAL_CONFERENCE_CALL = 5;
    /**
     * 专题研讨会
     */
    public static final int SYMPOSIUM = 6;
    private static final String TAG = ActivityInvestmentFigure.class.getSimpleName();

    @Override public View onCreateView(String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        setSetActionBarDefault(false);
        return super.onCreateView(name, context, attrs);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log(TAG,"onCreate");
        setResultData();
        initView();
        initData();
        initEvent();
    }

    private void setResultData() {
        // A missing extra gives 0, which matches no case, so the page keeps the layout's own
        // background and title.
        state = getIntent().getIntExtra("INVESTMENT_DETAILS_JUMP_LIST_TYPE", 0);
    }

    private void initView(){
        parent_layout  = (LinearLayout) findViewById(R.id.activity_investment_figure_parent_layout);
        parent_root  = (RelativeLayout) findViewById(R.id.parent_root);
        back = (RelativeLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
    }

    private void initData() {
        // From KitKat on, the root gets top padding equal to the status bar height so its content
        // starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && parent_layout != null){
            parent_layout.setPadding(0,getStatusBarHeight(),0,0);
        }
        switch(state){
            case CONFERENCE_COMMUNICATION:
                parent_layout.setBackgroundResource(R.drawable.conference_communication);
                title.setText("会议沟通");
                break;
            case JOINT_SURVEY:
                parent_layout.setBackgroundResource(R.drawable.joint_survey);
                title.setText("联合调研");
                break;
            case EXCHANGE_OF_LISTED_COMPANIES:
                parent_layout.setBackgroundResource(R.drawable.exchange_of_listed_companies);
                title.setText("上市公司交流");
                break;
            case CUSTOM_DELEGATE:
                parent_layout.setBackgroundResource(R.drawable.custom_delegate);
                title.setText("委托定制");
                break;
            case SPECIAL_CONFERENCE_CALL:
                parent_layout.setBackgroundResource(R.drawable.special_conference_call);
                title.setText("专题电话会议");
                break;
            case SYMPOSIUM:
                parent_layout.setBackgroundResource(R.drawable.symposium);
                title.setText("专题研讨会");
                break;
        }

    }

    private void initEvent() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Back only closes this activity; it returns no result.
                finish();
            }
        });
    }

    @Override protected void setLayout() {
        setContentView(R.layout.activity_investment_figure);
    }
}
