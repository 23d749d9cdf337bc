/*
 * Shows the answer-details layout and runs a setup sequence in onCreate, but every step in it has
 * an empty body, so nothing is read, shown or requested.
 */
package com.torsalio.ui;

import android.os.Bundle;

import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;

public class ActivityMBMyAnswerDetails extends BaseActivity {

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_mbmy_answer_details);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getResult(savedInstanceState);
		initActionBar(savedInstanceState);
		initView(savedInstanceState);
		initRep();
		initReq();
	}
	
	private void getResult(Bundle savedInstanceState) {		
	}
	
	private void initActionBar(Bundle savedInstanceState) {		
	}

	private void initView(Bundle savedInstanceState) {		
	}
	
	
	private void initRep() {
	}

	private void initReq() {
	}
}
