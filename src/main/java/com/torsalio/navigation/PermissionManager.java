package com.torsalio.navigation;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.torsalio.callback.SimpleResultListener;
import com.torsalio.utils.LogUtil;

/**
 * 权限管理器
 */
public class PermissionManager {

    private final String tag = PermissionManager.class.getSimpleName();
    /**
     * Codes passed to onError: DENIED when the answer is false, FAILED when a(Throwable) runs.
     */
    public static final int ERROR_PERMISSION_DENIED = 397;
    public static final int ERROR_PERMISSION_FAILED = 398;

    private static PermissionManager instance;

    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 动态获取权限
     * @param act
     * @param resultListener
     * @param permissions
     */
    public void requestPermissions(Activity act, @NonNull SimpleResultListener resultListener, String... permissions) {
        // resultListener is skipped when null, so a caller that passes null gets no answer despite
        // the annotation.
        new com.l.a.d_2(act)
                .c(permissions)
                .b(new e.e_2() {
                    @Override
                    public void a_(Object o) {
                        // The value must be a Boolean: another type fails this cast, and null
                        // fails when it is unboxed in onGranted.
                        onGranted((Boolean) o);
                    }

                    @Override
                    public void m_() {

                    }

                    @Override
                    public void a(Throwable e) {
                        LogUtil.info(tag, "(PermissionManager.java:)获取权限错误");
                        if (resultListener != null)
                            resultListener.onError(ERROR_PERMISSION_FAILED);
                    }

                    public void onGranted(Boolean aBoolean) {
                        if (resultListener != null) {
                            if (aBoolean) {
                                resultListener.onSuccess();
                            } else {
                                LogUtil.info(tag, "(PermissionManager.java:)获取权限被拒绝");
                                resultListener.onError(ERROR_PERMISSION_DENIED);
                            }
                        }
                    }
                });
    }
}
