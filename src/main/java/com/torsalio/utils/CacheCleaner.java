/*
 * Deletes the app's stored data and measures and formats directory sizes. The stored data covers
 * the internal and external cache, databases, shared preferences, the files dir and paths the
 * caller gives. Most clear methods go through deleteRecursively, which deletes files at every
 * depth but leaves the directories themselves in place, while deletePath also removes directories
 * once they are empty. getFormattedSize chains getFolderSize into formatSize. Exceptions inside
 * getFolderSize and deletePath are printed and swallowed.
 */
package com.torsalio.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存工具类
 *
 */
public class CacheCleaner {

    /**
     * 清除本应用内部缓存
     */
    public static void clearCache(Context context) {
        deleteRecursively(context.getCacheDir());
    }

    /**
     * 清除本应用内部的数据库
     */
    public static void clearDatabases(Context context) {
        deleteRecursively(new File("/data/data/" + context.getPackageName() + "/databases"));
    }

    /**
     * 清除本应用内部的SharePreference
     */
    public static void clearSharedPrefs(Context context) {
        deleteRecursively(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
    }

    /**
     * 清除/data/data/com.xxx.xxx/databases下的指定的数据库
     */
    public static void clearDatabase(Context context, String dbName) {
        context.deleteDatabase(dbName);
    }

    /**
     * 清除/data/data/com.xxx.xxx/files下的内容
     */
    public static void clearFiles(Context context) {
        deleteRecursively(context.getFilesDir());
    }

    /**
     * 清除外部cache下的内容
     * (/mnt/sdcard/Android/data/com.xxx.xxx/cache)
     */
    public static void clearExternalCache(Context context) {
        // getExternalCacheDir is only consulted when external storage is mounted, and
        // deleteRecursively returns at once if it yields null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    /**
     * 清除自定义路径下的文件
     */
    public static void clearDirectory(String filePath) {
        deleteRecursively(new File(filePath));
    }

    /**
     * 清除本应用所有的数据
     */
    public static void clearAll(Context context, String... filePath) {
        clearCache(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFiles(context);
        // The built-in locations are cleared first. A null array passed explicitly skips the
        // custom paths, and calling with no paths gives an empty array, so the loop does nothing.
        if (filePath == null)
            return;
        for (String path : filePath) {
            clearDirectory(path);
        }
    }

    private static void deleteRecursively(File dir) {
        if (dir == null)
            return;
        // A missing path or a plain file is left untouched. For a directory, every file in the
        // tree is deleted, and subdirectories are recursed into but not removed.
        if (dir.exists() && dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                if (file.isDirectory()) {
                    deleteRecursively(file);
                } else {
                    file.delete();
                }
            }
        }
    }

    /**
     * 获取文件夹大小
     *
     * @param file File实例
     * @return long
     * @throws Exception
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            // listFiles returns null for a non-directory or on an I/O error, and the exception
            // this causes is caught below. That level then contributes whatever was summed before
            // it, for example 0 when a plain file is passed.
            File[] fileList = file.listFiles();

            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);

                } else {
                    size = size + fileList[i].length();

                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return size;
    }

    /*** 删除指定目录下文件及目录
     * @param filePathAndName 路径
     * @param deleteThisPath 是否同时删除该路径本身
     */
    public static void deletePath(String filePathAndName, boolean deleteThisPath) {

        if (!TextUtils.isEmpty(filePathAndName)) {
            try {

                File file = new File(filePathAndName);

                if (file.isDirectory()) {

                    File files[] = file.listFiles();

                    for (int i = 0; i < files.length; i++) {

                        // Children are always deleted with deleteThisPath true, so subdirectories
                        // are emptied and then removed bottom-up.
                        deletePath(files[i].getAbsolutePath(), true);

                    }

                }

                if (deleteThisPath) {
                    if (!file.isDirectory()) {
                        file.delete();
                    } else {

                        // A directory is removed only once it is empty, so it stays if any child
                        // failed to delete.
                        if (file.listFiles().length == 0) {
                            file.delete();
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }

    }

    /**
     * 格式化单位
     */
    public static String formatSize(double size) {

        double kiloByte = size / 1024;

        // Below 1024 the raw double is appended, so 500 gives "500.0Byte". Each larger unit
        // divides by 1024 again and rounds half-up to two places, so 1536 becomes 1.5 KB, printed
        // as "1.50KB".
        if (kiloByte < 1) {
            return size + "Byte";
        }


        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }


        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        // Anything of 1024 GB or more is shown in TB, since there is no higher unit.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    /**
     * 获得文件大小转换过后
     *
     * @throws Exception
     */
    public static String getFormattedSize(File rootPath) throws Exception {
        long size = getFolderSize(rootPath);
        return formatSize(size);
    }

}
