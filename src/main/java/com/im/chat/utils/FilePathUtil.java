package com.im.chat.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.torsalio.app.App;

import java.io.File;
import java.io.IOException;

/**
 * Where IM files are kept: received files by name, and temporary files by type.
 */
public class FilePathUtil {

    public enum FileType {
        IMG,
        AUDIO,
        VIDEO,
        FILE,
    }

    private static String getFileDir() {
        File dir = new File(App.getApp().getExternalCacheDir() != null ? App.getApp().getExternalCacheDir() : App.getApp().getCacheDir(), "im");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String buildFilePath(String fileName) {
        return getFileDir() + File.separator + fileName;
    }

    public static boolean fileExists(String fileName) {
        return new File(buildFilePath(fileName)).exists();
    }

    /**
     * A new empty temporary file for the type, or null when it cannot be made.
     */
    public static File getFileByType(FileType type) {
        try {
            return File.createTempFile(type.name().toLowerCase(), null, new File(getFileDir()));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The file path behind a picked content or file uri, or null when it has none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0 && cursor.moveToFirst()) {
                    path = cursor.getString(index);
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }
}
