package com.torsalio.app;

/**
 * The app's flavours, told apart by package name (see AppCommonUtils.getAppFlavor).
 */
public enum AppChannel {
	TGW("com.torsalio.tgw", "tgw"),
	HGCJ("com.belvolor.stock.activity", "hgcj"),
	MRYG("HX.MRYG", "mryg");

	public final String packageName;
	public final String id;

	AppChannel(String packageName, String id) {
		this.packageName = packageName;
		this.id = id;
	}
}
