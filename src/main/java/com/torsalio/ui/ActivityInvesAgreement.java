/*
 * Shows the static disclaimer layout with the title "免责声明" and the action bar button setting 1.
 */
package com.torsalio.ui;

import android.os.Bundle;

import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;

public class ActivityInvesAgreement extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowActionBarButton(1);
		setTitle("免责声明");
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_inves_agreement);
	}

}
