/*
 * Switches a window's status bar icons between dark and light. It tries vendor hooks reached by
 * reflection first, and the platform flag on API 23 and above. applyStatusBarStyle probes the MIUI
 * hook, then Flyme, then the API route, and returns which one worked as 1, 2, 3 or 0.
 * setStatusBarStyle replays a stored index without probing. resetStatusBarStyle undoes the dark
 * setting and picks its route from AppCommonUtils.getSystemType rather than from an index. The
 * vendor helpers catch every exception and return false, so a missing field or method only means
 * that route did not apply.
 */
package com.torsalio.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * 设置状态栏字体图标为深色（兼容6.0以上和各种定制ROM）
     *
     * @return int 生效的方式：1 小米，2 魅族，3 6.0及以上系统API，0 未设置
     */
    public static int applyStatusBarStyle(Activity act) {
        int index = 0;
        // Below KitKat nothing is attempted and 0 is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Order matters: MIUI is tried first, and on other systems its reflection fails and
            // returns false, so Flyme is tried next. The API flag is used only if both fail, so a
            // device that accepts a vendor hook never gets the API flag here.
            if (setMiuiDarkIcon(act.getWindow(), true)) {
                index = 1;
            } else {
                if (setFlymeDarkIcon(act.getWindow(), true)) {
                    index = 2;
                } else {
                    // 6.0及以上
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // This replaces every system UI visibility flag with just these two, so
                        // flags set earlier on the decor view are dropped.
                        act.getWindow()
                                .getDecorView()
                                .setSystemUiVisibility(
                                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        // On KitKat through API 22 with neither vendor hook, index stays 0.
                        index = 3;
                    }
                }
            }
        }
        return index;

    }

    /**
     * 根据index设置状态栏
     *
     * @param act
     * @param statusIndex
     */
    public static void setStatusBarStyle(Activity act, int statusIndex) {
        // Index 0 or any unknown value does nothing. The index-3 branch has no SDK check, so only
        // an index that applyStatusBarStyle returned on this device should be passed in.
        if (statusIndex == 1) {
            setMiuiDarkIcon(act.getWindow(), true);
        } else if (statusIndex == 2) {
            setFlymeDarkIcon(act.getWindow(), true);
        } else if (statusIndex == 3) {
            // 6.0及以上
            act.getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public static void resetStatusBarStyle(Activity act) {
        // The route is chosen from the reported system type, so it may differ from the index
        // applyStatusBarStyle returned earlier.
        if (AppCommonUtils.getSystemType().equals("sys_miui")) {
            setMiuiDarkIcon(act.getWindow(), false);
        } else if (AppCommonUtils.getSystemType().equals("sys_flyme")) {
            setFlymeDarkIcon(act.getWindow(), false);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Setting 0 clears every visibility flag, including the layout-fullscreen flag set by
            // the dark path.
            act.getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    /**
     * 设置魅族Flyme的状态栏图标为深色
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setFlymeDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag constant is static and is read with a null instance; the per-window
                // flags are read from the LayoutParams object lp.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // Example: with bit 8 and value 3, dark gives 11, and the else branch turns 11
                    // back into 3, leaving the other bits as they were.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Edits to lp take effect only once they are written back to the window.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                // 非Flyme系统
            }
        }
        return result;
    }

    /**
     * 设置小米的状态栏图标为深色
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setMiuiDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class<?> layoutParams = Class
                        .forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams
                        .getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored.
                darkModeFlag = field.getInt(layoutParams);
                // setExtraFlags(value, mask) is looked up on the window's runtime class. Passing
                // the flag as both value and mask sets it, and passing 0 with the flag as mask
                // clears only that bit.
                Method extraFlagField = clazz.getMethod("setExtraFlags",
                        int.class, int.class);
                if (dark) {
                    // 黑色字体
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    // 清除黑色字体
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception e) {
                // 非MIUI系统
            }
        }
        return result;
    }
}
