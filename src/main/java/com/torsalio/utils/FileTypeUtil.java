package com.torsalio.utils;

import android.webkit.MimeTypeMap;

/**
 * Tells a file's kind from its extension.
 */
public class FileTypeUtil {

	public static String getMimeType(String path) {
		String ext = MimeTypeMap.getFileExtensionFromUrl(path);
		if (ext == null || ext.length() == 0) {
			int dot = path.lastIndexOf('.');
			ext = dot >= 0 ? path.substring(dot + 1) : "";
		}
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
		return type == null ? "*/*" : type;
	}

	public static boolean isVideoFile(String path) {
		return getMimeType(path).startsWith("video/");
	}

	public static boolean isAudioFile(String path) {
		return getMimeType(path).startsWith("audio/");
	}
}
