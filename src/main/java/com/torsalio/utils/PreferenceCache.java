/*
 * Keeps int, long, String and boolean values in one private SharedPreferences file named by
 * prefsName, fetched through App.getApp() on every call. A single eagerly created instance serves
 * the whole process, and every put and get holds the shared lock, so calls from different threads
 * run one at a time. Puts use commit(), which writes before returning. A null or empty key makes
 * every put do nothing and every get return the caller's default.
 */
package com.torsalio.utils;

import android.content.Context;

import com.torsalio.app.App;

public class PreferenceCache {
    /**
     * Created when the class loads, so getInstance never returns null and needs no lazy check.
     */
    private static PreferenceCache instance = new PreferenceCache();
    private final String prefsName = "SHARE";

    private PreferenceCache() {
    }

    public static PreferenceCache getInstance() {
        return instance;
    }

    /* 初次登录 */
    public static final String LEAD_FIRST_LOGIN_KEY = "LEAD_FIRST_LOGIN";

    /**
     * Zero-length array used only as a monitor; it is public, so outside code can also synchronize
     * on it and block these calls.
     */
    public final byte[] lock = new byte[0];

    public void putInt2(final String key, final int value) {
        synchronized (lock) {
            if (key == null || key.equals("")) {
                return;
            }
            App.getApp().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .edit().putInt(key, value).commit();
        }
    }

    public int getInt2(final String key, final int defaultValue) {
        synchronized (lock) {
            if (key == null || key.equals("")) {
                return defaultValue;
            }
            // A missing key yields defaultValue; SharedPreferences throws ClassCastException if
            // the key was stored with a different type.
            return App.getApp()
                    .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .getInt(key, defaultValue);
        }
    }

    public void putLong2(final String key, final long value) {
        synchronized (lock) {
            if (key == null || key.equals("")) {
                return;
            }
            App.getApp().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .edit().putLong(key, value).commit();
        }
    }

    public long getLong2(String key, long defaultValue) {
        synchronized (lock) {
            if (key == null || key.equals("")) {
                return defaultValue;
            }
            return App.getApp()
                    .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .getLong(key, defaultValue);
        }
    }

    /**
     * A null value is passed straight to putString.
     */
    public void putString2(final String key, final String value) {
        synchronized (lock) {
            if (key == null || key.equals("")) {
                return;
            }
            App.getApp().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .edit().putString(key, value).commit();
        }
    }

    public String getString2(final String key, final String defaultValue) {
        synchronized (lock) {
            if (key == null || key.equals("")) {
                return defaultValue;
            }
            return App.getApp()
                    .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .getString(key, defaultValue);
        }
    }

    /**
     * Takes a boxed Boolean, which is unboxed for putBoolean.
     */
    public void putBoolean2(final String key, final Boolean value) {
        synchronized (lock) {
            if (key == null || key.equals("")) {
                return;
            }
            App.getApp().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .edit().putBoolean(key, value).commit();
        }
    }

    public Boolean getBoolean2(final String key, final Boolean defaultValue) {
        synchronized (lock) {
            if (key == null || key.equals("")) {
                return defaultValue;
            }
            return App.getApp()
                    .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .getBoolean(key, defaultValue);
        }
    }

}
