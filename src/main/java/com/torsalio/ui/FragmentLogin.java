/*
 * Shows the entry screen for users who are not logged in, with buttons to log in, to register or
 * to try the app. Login is started for a result with request code 1. The returned user id is only
 * logged next to the current user's id.
 */
package com.torsalio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torsalio.app.App;
import com.torsalio.base.BaseFragment;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;

public class FragmentLogin extends BaseFragment{
    public static final String TAG = FragmentLogin.class.getSimpleName();
    View view;
    Button login_btn,register_btn,experience_btn;

    /**
     * This sets the title and adds a "more" text button to the action bar; it needs view to be
     * inflated first.
     */
    public void setActionBar() {
        initActionBar(view);
        setTitle(getString(R.string.title_open));
        setShowActionBarButton(0);
        setActionBarTextButton(getString(R.string.more),new View.OnClickListener(){
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view must be assigned before setActionBar and initView, because both find their widgets
        // through it.
        view = inflater.inflate(R.layout.fragment_login_before,container,false);
        setActionBar();
        initView();
        initListener();
        return view;
    }

    public void initView(){
        login_btn = (Button) view.findViewById(R.id.login_btn);
        register_btn = (Button) view.findViewById(R.id.register_btn);
        experience_btn =(Button)view.findViewById(R.id.experience_btn);
    }

    @Override
    public  void onActivityResult(int requestCode, int resultCode, Intent data) {
    LogUtil.log(TAG,"onActivityResult: requestCode="+requestCode+",resultCode ="+resultCode);
        // A result is handled only when resultCode equals requestCode. The login button uses
        // request code 1, so the login screen must return result code 1 for case 1 to run.
        if(requestCode==resultCode){
            switch(resultCode) {
                case 1:
                    // The id defaults to 0 when the result carries no BUNDLE_USERID extra; both
                    // ids are only written to the log.
                    int userId = data.getIntExtra("BUNDLE_USERID", 0);
                    int auserId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
                    LogUtil.log(TAG,"用户ID为 = "+userId+",自己ID为="+auserId);
                    break;
            }
        }
    }

    @Override
    public void initListener() {
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 here is the value that onActivityResult expects to see back as
                // the result code.
                ActivityNavigator.startLoginForResultFromFragment(FragmentLogin.this, 1);
            }
        });
        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startRegister(getActivity());
            }
        });
        experience_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "experience" button opens the combined login-and-register screen rather than
                // a separate screen.
                ActivityNavigator.startLoginAndRegister(getActivity());
            }
        });
    }
}
