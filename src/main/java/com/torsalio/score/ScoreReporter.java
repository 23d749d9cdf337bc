/*
 * Reports a points event to the server. start() records a start second, and submit() measures the
 * elapsed seconds and posts user id, token, type code, target and value through
 * ApiRequests.getScoreAct, logging the outcome. When the user is not logged in, nothing is sent.
 * The activity reference is dropped once the request finishes or fails, or at once when the user
 * is not logged in.
 */
package com.torsalio.score;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.torsalio.callback.VolleyCallback;
import com.torsalio.dao.response.Score.ScoreAct;
import com.torsalio.navigation.ApiRequests;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * @desc 积分上报类，在需要添加积分的地方，使用次类完成开始和结束的标记，以及参数的传入，用以向服务端发送
 */

public class ScoreReporter implements ScoreSubmitter{

	public static final String TAG = ScoreReporter.class.getSimpleName();
	/**
	 * Seconds since the epoch; 0 means start() was never called.
	 */
	private long startTime = 0;
	private long endTime = 0;
	private Activity activity;
	private ScoreType type;
	private String targetId;

	public ScoreReporter(Activity activity) {
		this.activity = activity;
	}

	public  void setTargetId(String targetId) {
		this.targetId = targetId;
	}


	public ScoreType getType() {
		return type;
	}

	public void setType(ScoreType type) {
		this.type = type;
	}

	/**
	 * 开始计时
	 */
	@Override
	public void start() {
		Calendar instance1 = Calendar.getInstance();
		long timeInMillis = instance1.getTimeInMillis();
		// Dividing by 1000 truncates to whole seconds.
		startTime = timeInMillis / 1000;
	}


	/**
	 * 提交积分
	 */
	@Override
	public void submit() {
		boolean loginFlag = AppCommonUtils.isLoggedInFlag();
		// Not logged in: nothing is sent, and the activity is released at once.
		if (!loginFlag) {
			releaseActivity();
		} else {
			Calendar instance2 = Calendar.getInstance();
			long timeInMillis2 = instance2.getTimeInMillis();
			endTime = timeInMillis2 / 1000;


			Map<String, String> params = new HashMap<>();
			String userId = String.valueOf(AppCommonUtils.getLoginUserId());
			String token = String.valueOf(AppCommonUtils.getUserToken());
			// A missing type or an empty target is sent as "0".
			String type = this.type == null ? "0" : this.type.code;

			String targetId = TextUtils.isEmpty(this.targetId) ? "0" : this.targetId;
			// A start at second 1000 and a submit at second 1045 give "45". Without start() the
			// value is "0".
			String value = String.valueOf(startTime == 0 ? 0 : (endTime - startTime));


			params.put("user_id", userId);
			params.put("token", token);
			params.put("type", type);
			params.put("target", targetId);
			params.put("value", value);

			LogUtil.log(TAG, "积分类型:  " + (this.type == null ? null : this.type.label) + "targetId is :" + targetId);
			// 日志中不输出 token
			Map<String, String> logParams = new HashMap<>(params);
			// Masking a copy keeps the real token in params for the request itself.
			logParams.put("token", "***");
			LogUtil.log(TAG, logParams.toString());

			ApiRequests.getScoreAct(activity, params, new VolleyCallback() {
				@Override
				public void onSuccess(Object data) {
					handleScoreAct((ScoreAct) data);
				}

				public void handleScoreAct(ScoreAct act) {
					// Code 0 means the points were added, and the score added is read from the
					// data. Any other code is logged with the server message.
					int code = act.getCode();
					if (code == 0) {
						String score = act.getData().getScore();
						LogUtil.log(TAG, "添加积分成功，增加的积分为" + score);
					} else {
						LogUtil.log(TAG, "添加积分失败，errorCode 为 " + code + "  errorMsg is " + act.getMsg());
					}
					releaseActivity();
				}

				@Override
				public void onFaild(VolleyError error) {
					LogUtil.log(TAG, "添加积分失败，请求或返回异常 ");
					releaseActivity();
				}

			});
		}

	}

	/**
	 * Drops the held activity so that it is not kept after the report ends.
	 */
	private void releaseActivity() {
		if (activity != null) {
			activity = null;
		}
	}
}
