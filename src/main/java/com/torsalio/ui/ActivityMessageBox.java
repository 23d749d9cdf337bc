package com.torsalio.ui;

import android.os.Bundle;

import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;

/**
 * “消息盒子”: the message list (public accounts, pushes, chats) of FragmentMessage on its own
 * screen.
 */
public class ActivityMessageBox extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportFragmentManager().findFragmentByTag(FragmentMessage.TAB_ITEM_NAME) == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_container, new FragmentMessage(), FragmentMessage.TAB_ITEM_NAME)
					.commitAllowingStateLoss();
		}
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_message_box);
	}
}
