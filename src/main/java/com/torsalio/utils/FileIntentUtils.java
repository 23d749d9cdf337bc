package com.torsalio.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * The intent that opens a local file in an app that can show its type.
 */
public class FileIntentUtils {

	public static Intent getOpenFileIntent(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(Uri.fromFile(new File(path)), FileTypeUtil.getMimeType(path));
		return intent;
	}
}
