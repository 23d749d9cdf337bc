/*
 * Receives Umeng share results for an activity. On code 200 it shows a success toast, calls the
 * optional callback's onStart and reports a SHARE score. Any other code calls the callback's
 * onComplete and logs the code.
 */
package com.torsalio.utils;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.torsalio.base.BaseActivity;
import com.torsalio.score.ScoreReporter;
import com.torsalio.score.ScoreType;
import com.torsalio.utils.share.ShareCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class ShareListener implements SocializeListeners.SnsPostListener {
	private static final String TAG = ShareListener.class.getSimpleName();
	BaseActivity activity = null;

	public ShareListener(BaseActivity activity) {
		this.activity = activity;
	}

	private ShareCallback callback;

	public ShareCallback getCallback() {
		return callback;
	}

	public void setCallback(ShareCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode,
			SocializeEntity entity) {
		if (eCode == 200) {
			LogUtil.showToast((FragmentActivity) activity, "分享成功");
			if (callback != null) {
				callback.onStart();
			}
			// A new ScoreReporter per successful share submits one SHARE score.
			ScoreReporter reporter = new ScoreReporter(activity);// 报分
			reporter.setType(ScoreType.SHARE);
			reporter.submit();//报分

		} else {
			if (callback != null) {
				callback.onComplete();
			}
			String eMsg = "";
			// -101 only sets the text appended to the log, -102 alone shows a failure toast, and
			// other codes are only logged.
			if (eCode == -101) {
				eMsg = "没有授权";
			} else if (eCode == -102) {
				
				Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
				
			}
			LogUtil.error(TAG, "取消分享 或 分享有问题：" + "分享失败[" + eCode + "] "
					+ eMsg);
		}
	}
}
