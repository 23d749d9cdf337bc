/*
 * Settings screen for the notification sound and vibration switches, plus a line saying whether
 * the system lets the app post notifications. initView sets each switch from the text stored in an
 * internal file. Every toggle writes the new state to PreferenceCache and then to that same file,
 * through setSoundState or setShakeState. On API 19 and later the status line comes from
 * isNotificationEnabled, which queries AppOpsManager through reflection.
 */
package com.torsalio.ui;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.tgw.R;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.widget.SwitchView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ActivityPush extends BaseNormalActivity {

	private String TAG = this.getClass().getSimpleName();

	SwitchView switch_view_sound;
	SwitchView switch_view_zhendong;
	private TextView push_state;

	BaseActivity selfContext = this;

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		setSetActionBarDefault(false);
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	protected int setLayoutView() {
		return R.layout.activity_push_switch;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initActionBar();
		initListener();
	}


	public void initView() {
		switch_view_sound = (SwitchView) findViewById(R.id.switch_view_sound);
		switch_view_zhendong = (SwitchView) findViewById(R.id.switch_view_zhendong);

		push_state = (TextView) findViewById(R.id.push_state);
		String sound_push_switch = FileUtil2.readInternalFile("PUSH_SOUND_SWITCH");
		String shake_push_switch = FileUtil2.readInternalFile("PUSH_SHAKE_SWITCH");

		// Boolean.valueOf gives true only for the text "true" in any letter case; null or any
		// other content, such as a file never written, gives false, so the switch starts off.
		boolean isOpenSound = Boolean.valueOf(sound_push_switch);
		boolean isOpenShake = Boolean.valueOf(shake_push_switch);
		switch_view_sound.setState(isOpenSound);
		switch_view_zhendong.setState(isOpenShake);

		// AppOpsManager was added in API 19, so on older versions the status line keeps whatever
		// text the layout gives it.
		if (Build.VERSION.SDK_INT >= 19) {
			if (isNotificationEnabled(selfContext)) {
				push_state.setText("推送通知已开启");
			} else {
				push_state.setText("推送通知已关闭");
			}
		}
	}

	public void initListener() {
		switch_view_sound.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			@Override
			public void toggleToOn() {
				LogUtil.showToast(selfContext, "通知声音已开启");
				setSoundState(true);
			}

			@Override
			public void toggleToOff() {
				LogUtil.showToast(selfContext, "通知声音已关闭");
				setSoundState(false);
			}
		});

		switch_view_zhendong.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			@Override
			public void toggleToOn() {
				LogUtil.showToast(selfContext, "通知震动已开启");
				setShakeState(true);
			}

			@Override
			public void toggleToOff() {
				LogUtil.showToast(selfContext, "通知震动已关闭");
				setShakeState(false);
			}
		});
	}

	public void setShakeState(boolean state) {
		switch_view_zhendong.setState(state);
		// The preference is written first and then read back. The read-back value, with a default
		// of true, is what goes to the file that initView reads on the next visit.
		PreferenceCache.getInstance().putBoolean2("PUSH_SHAKE_SWITCH", state);
		Boolean shakeStateCache = PreferenceCache.getInstance().getBoolean2("PUSH_SHAKE_SWITCH", true);
		LogUtil.debug(TAG, "写入文件推送震动状态=" + shakeStateCache);
		FileUtil2.writeInternalFile("PUSH_SHAKE_SWITCH", shakeStateCache + "");
	}

	/**
	 * Follows the same steps as setShakeState for PUSH_SOUND_SWITCH: the preference is written
	 * first, then the read-back value is written to the file as the text of the boolean.
	 */
	public void setSoundState(boolean state) {
		switch_view_sound.setState(state);
		PreferenceCache.getInstance().putBoolean2("PUSH_SOUND_SWITCH", state);
		Boolean soundStateCache = PreferenceCache.getInstance().getBoolean2("PUSH_SOUND_SWITCH", true);
		LogUtil.debug(TAG, "写入文件推送声音状态=" + soundStateCache);
		FileUtil2.writeInternalFile("PUSH_SOUND_SWITCH", soundStateCache + "");
	}


	public void initActionBar() {
		setTitleText("消息设置");
	}

	// reads the hidden OP_POST_NOTIFICATION op through reflection
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private boolean isNotificationEnabled(Context context) {

		AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		ApplicationInfo appInfo = context.getApplicationInfo();
		String pkg = context.getApplicationContext().getPackageName();
		int uid = appInfo.uid;

		Class appOpsClass = null;
		try {
			appOpsClass = Class.forName(AppOpsManager.class.getName());
			// checkOpNoThrow is looked up by name with an (int, int, String) signature. It is
			// called on the service instance with the op value, the app's uid and the package
			// name, and the answer counts as enabled only when it equals MODE_ALLOWED.
			Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
			Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

			// The field is static, so the argument passed to get is not used for the read.
			int value = (Integer) opPostNotificationValue.get(Integer.class);
			return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// Any reflection failure is printed and reported as disabled.
		return false;
	}
}
