package com.torsalio.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torsalio.app.App;

/**
 * The current network's type name for the statistics ("WIFI", "MOBILE", ... or "" when offline).
 */
public class NetworkUtil {

	public static String getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) App.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() ? info.getTypeName() : "";
	}
}
