package com.torsalio.navigation;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.annotation.NonNull;

import com.torsalio.callback.SimpleResultListener;
import com.torsalio.utils.LogUtil;

/**
 * 权限管理器
 */
public class PermissionManager {

    private final String tag = PermissionManager.class.getSimpleName();
    /**
     * Codes passed to onError: DENIED when a permission is not granted. FAILED is never passed here.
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
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(act, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            // Asks the user now; the answer counts from the next request on.
            ActivityCompat.requestPermissions(act, permissions, 0);
        }
        if (resultListener != null) {
            if (granted) {
                resultListener.onSuccess();
            } else {
                LogUtil.info(tag, "(PermissionManager.java:)获取权限被拒绝");
                resultListener.onError(ERROR_PERMISSION_DENIED);
            }
        }
    }
}
