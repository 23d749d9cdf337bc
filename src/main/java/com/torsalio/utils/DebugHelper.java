package com.torsalio.utils;

import com.torsalio.app.App;
import com.torsalio.base.BaseActivity;

/**
 * The home page's hidden debug button: switches logcat output and shows the build's version,
 * channel and the logged-in user.
 */
public class DebugHelper {
	private BaseActivity activity;

	public DebugHelper(BaseActivity activity) {
		this.activity = activity;
	}

	public void run(boolean debug) {
		LogUtil.DEBUG = debug;
		LogUtil.showToast(activity, "debug=" + debug + " version=" + App.getApp().getVersion()
				+ " channel=" + App.getApp().getAppChanelStr() + " user=" + AppCommonUtils.getLoginUserId());
	}
}
