/*
 * Opens the share dialog for a moment with fixed source and content text and a detail link built
 * from the moment's ids; the caller's callback is attached to the share parameters.
 */
package com.torsalio.share;

import android.app.Activity;

import com.torsalio.dao.moment.momentItem.MomentDetailBean;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.share.ShareCallback;
import com.torsalio.utils.share.ShareDialog;
import com.torsalio.utils.share.ShareParams;

/**
 * @class 动态内容的分享助手
 */
public final class MomentShareHelper {

	/**
	 * @param activity,shareData
	 * @return void
	 * @desc 分享功能
	 */
	public static void share(Activity activity, MomentDetailBean shareData, ShareCallback callback) {
		// No activity means no dialog is shown and nothing happens.
		if (activity == null) {
			return;
		}

		// 设置分享内容
		ShareParams shareParams = new ShareParams();

		shareParams.setSource("示例应用精彩缤纷");
		shareParams.setContent("每个人都能做股票达人！");
		shareParams.setBizId(null);

		final int messageID = shareData.getMessageID();
		final int userID = shareData.getPublishUserID();

		// User id 12 and message id 345 give the base URL followed by
		// "/mobile/tgshare/detail?userid=12&mid=345".
		String url = String.format(AppCommonUtils.getBaseUrl() + "/mobile/tgshare/detail?userid=%s&mid=%s", String.valueOf(userID), String.valueOf(messageID));
		shareParams.setUrl(url);

		// 打开分享面板
		ShareDialog shareDialog = ShareDialog.newInstance(activity);
		shareDialog.setShareParams(shareParams);
		shareParams.setCallback(callback);
		shareDialog.showDefaultShareDialog();
	}
}
