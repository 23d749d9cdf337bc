package com.torsalio.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.torsalio.app.App;

/**
 * The app's one logcat and toast helper. Log methods write "tag: message" to logcat when DEBUG is
 * on; toast methods show a short Toast on the main thread, with the application context when no
 * context is given.
 */
public class LogUtil {
	public static boolean DEBUG = true;
	private static final String TAG = "torsalio";

	private static void write(int priority, String tag, Object msg) {
		if (DEBUG) {
			Log.println(priority, tag == null ? TAG : tag, String.valueOf(msg));
		}
	}

	private static String join(Object... args) {
		StringBuilder sb = new StringBuilder();
		if (args != null) {
			for (Object o : args) {
				sb.append(o);
			}
		}
		return sb.toString();
	}

	private static void toastOut(final Context context, final String msg) {
		final Context ctx = context != null ? context : App.getApp();
		if (ctx == null || msg == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	// logcat, debug level
	public static void log(String tag, String msg) { write(Log.DEBUG, tag, msg); }
	public static void log(Object msg) { write(Log.DEBUG, TAG, msg); }
	public static void d(String tag, String msg) { write(Log.DEBUG, tag, msg); }
	public static void d(Object msg) { write(Log.DEBUG, TAG, msg); }
	public static void debug(String tag, String msg) { write(Log.DEBUG, tag, msg); }
	public static void debug(Object msg) { write(Log.DEBUG, TAG, msg); }
	public static void logDebug(String tag, String msg) { write(Log.DEBUG, tag, msg); }
	public static void logDebug(Object msg) { write(Log.DEBUG, TAG, msg); }
	public static void print(String tag, String msg) { write(Log.DEBUG, tag, msg); }
	public static void print(Object msg) { write(Log.DEBUG, TAG, msg); }
	public static void a(String tag, String msg) { write(Log.DEBUG, tag, msg); }
	public static void a(Object msg) { write(Log.DEBUG, TAG, msg); }
	public static void logDetail(String tag, String msg) { write(Log.DEBUG, tag, msg); }
	public static void logWithTag(String tag, String msg) { write(Log.DEBUG, tag, msg); }
	public static void logObject(String tag, Object msg) { write(Log.DEBUG, tag, msg); }
	public static void logMessage(Object msg) { write(Log.DEBUG, TAG, msg); }
	public static void logUntagged(Object msg) { write(Log.DEBUG, TAG, msg); }
	public static void logArgs(String tag, Object... args) { write(Log.DEBUG, tag, join(args)); }
	public static void logObjects(String tag, Object... args) { write(Log.DEBUG, tag, join(args)); }
	public static void debugObjects(String tag, Object... args) { write(Log.DEBUG, tag, join(args)); }
	public static void logDebugObjects(String tag, Object... args) { write(Log.DEBUG, tag, join(args)); }

	// logcat, other levels
	public static void v(String tag, String msg) { write(Log.VERBOSE, tag, msg); }
	public static void v(Context context, String msg) { write(Log.VERBOSE, context.getClass().getSimpleName(), msg); }
	public static void logVerbose(String tag, String msg) { write(Log.VERBOSE, tag, msg); }
	public static void info(String tag, String msg) { write(Log.INFO, tag, msg); }
	public static void info(Object msg) { write(Log.INFO, TAG, msg); }
	public static void i(String tag, String msg) { write(Log.INFO, tag, msg); }
	public static void logInfo(String tag, String msg) { write(Log.INFO, tag, msg); }
	public static void w(String tag, String msg) { write(Log.WARN, tag, msg); }
	public static void warn(String tag, String msg) { write(Log.WARN, tag, msg); }
	public static void error(String tag, String msg) { write(Log.ERROR, tag, msg); }
	public static void error(Object msg) { write(Log.ERROR, TAG, msg); }
	public static void e(String tag, String msg) { write(Log.ERROR, tag, msg); }
	public static void e(Object msg) { write(Log.ERROR, TAG, msg); }
	public static void logError(String tag, String msg) { write(Log.ERROR, tag, msg); }
	public static void logError(Object msg) { write(Log.ERROR, TAG, msg); }
	public static void printError(Object msg) { write(Log.ERROR, TAG, msg); }

	// toasts
	public static void showToast(Context context, String msg) { toastOut(context, msg); }
	public static void showToast(String msg) { toastOut(null, msg); }
	public static void showToast(String tag, String msg) { toastOut(null, msg); }
	public static void toast(Context context, String msg) { toastOut(context, msg); }
	public static void toast(String msg) { toastOut(null, msg); }
	public static void showMessage(Context context, String msg) { toastOut(context, msg); }
	public static void showMessage(String msg) { toastOut(null, msg); }
	public static void showTip(Context context, String msg) { toastOut(context, msg); }
	public static void showTip(String msg) { toastOut(null, msg); }
	public static void show(Context context, String msg) { toastOut(context, msg); }
	public static void show(String msg) { toastOut(null, msg); }
	public static void makeToast(Context context, String msg) { toastOut(context, msg); }
	public static void makeToastShort(Context context, String msg) { toastOut(context, msg); }
	public static void showActivityToast(Context context, String msg) { toastOut(context, msg); }
	public static void showContextToast(Context context, String msg) { toastOut(context, msg); }
	public static void showErrorToast(Context context, String msg) { toastOut(context, msg); }
	public static void showDebugToast(Context context, String msg) { toastOut(context, msg); }
	public static void logOnActivity(Context context, String msg) { toastOut(context, msg); }
	public static void toastMessage(String msg) { toastOut(null, msg); }
	public static void showToastMsg(String msg) { toastOut(null, msg); }
}
