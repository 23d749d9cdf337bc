package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.torsalio.base.BaseActivity;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;

/**
 * Shown the first time the contacts entry is opened (BaseActivity asks for READ_CONTACTS here).
 * Going on marks the guide as seen ("firstinto"/"isFirstIn") and opens the mail list.
 */
public class ActivityMaliListGuide extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("通讯录");
		findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSharedPreferences("firstinto", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).apply();
				ActivityNavigator.startMailList(selfContext);
				finish();
			}
		});
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_mail_list_guide);
	}
}
