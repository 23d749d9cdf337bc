/*
 * Shows one introduction text passed in by intent: "INVESTMENT_NICK" becomes the screen title and
 * "INVESTMENT_INTRODUCE" fills the TextView. initResult runs first because the action bar and view
 * setup read the fields it sets.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;

public class ActivityInvesJianJieDeal extends BaseActivity {
	private static final String TAG = ActivityInvesJianJieDeal.class.getSimpleName();
	private BaseActivity selfContext;
	/**
	 * Either is null when the launching intent lacks the matching extra.
	 */
	private String nick, introduce;

	private TextView all_inves_string;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selfContext = this;
		initResult();
		initActionBar();
		initView();
		initListener();
	}

	/**
	 * 获取传递的数值
	 */
	private void initResult() {
		nick = getIntent().getStringExtra("INVESTMENT_NICK");
		introduce = getIntent().getStringExtra("INVESTMENT_INTRODUCE");
		// Both values are recorded with addStatisMap, as the high-up screen records its service
		// level.
		addStatisMap("nick", nick);
		addStatisMap("introduce", introduce);

	}

	private void initActionBar() {
		// Uses the nick passed by intent as the title, so the title follows whatever name the
		// caller supplied.
		setTitle(nick);
		setShowActionBarButton(1);
	}

	private void initView() {
		all_inves_string = (TextView) findViewById(R.id.inves_all_jianji);
		all_inves_string.setText(introduce);
	}

	private void initListener() {

	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_jianjie_deal);
	}

}
