/*
 * Opens the bundled market SQLite database under the app data directory. The constructor routes
 * the open helper through DbDirContext and copies the raw market resource there when no file
 * exists. When the version number rises, onUpgrade deletes the file and copies the resource again.
 */
package com.torsalio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torsalio.app.App;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MarketDbHelper extends SQLiteOpenHelper {

    private static final String TAG = MarketDbHelper.class.getSimpleName();
    /**
     * A buffer of 5,000,000 bytes is allocated on each copy call, whatever the resource's size.
     */
    private static final int MAX_READ_BUFFER_SIZE = 5000000;
    public static int dbVersion = 5;
    public static final byte[] LOCK = new byte[0];
    public String path;
    Context context = null;
    public static String baseDir;

    public MarketDbHelper(Context context) {
        super(new DbDirContext(context, getDatabaseDir(context)), DbConstants.MARKET_DB_FILE_NAME, null, dbVersion);
        this.context = context;
        // Seeds the file before the first open: the open helper creates an empty file ahead of
        // onCreate, whose copy then finds it present and skips.
        copyMarketDbIfAbsent(new DbDirContext(context, getDatabaseDir(context)).getDatabasePath(DbConstants.MARKET_DB_FILE_NAME).getPath());
    }

    private static String getDatabaseDir(Context context) {
        // baseDir is filled once and cached statically; onCreate and onUpgrade build paths from it
        // and rely on the constructor having run first.
        if (AppCommonUtils.isEmptyString(baseDir)) baseDir = AppCommonUtils.getAppDataPath(context);
        return baseDir + "/databases";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.log(TAG, "调用了OpenDB：onCreate");
        copyMarketDbIfAbsent(baseDir + "/databases/" + DbConstants.MARKET_DB_FILE_NAME);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Delete then copy: the on-disk file is replaced by the bundled one, dropping whatever the
        // old file held.
        deleteFile(baseDir + "/databases/" + DbConstants.MARKET_DB_FILE_NAME);
        copyMarketDbIfAbsent(baseDir + "/databases/" + DbConstants.MARKET_DB_FILE_NAME);
    }

    private void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) file.delete();
    }

    //将文件放入手机，文件已存在时返回 true
    public static Boolean copyMarketDbIfAbsent(String dbPath) {
        // Whether a fresh copy succeeds or fails, the result returned is false.
        boolean result = false;
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            File file = new File(dbPath);
            if (file.exists()) return true;

            is = App.getApp().getResources().openRawResource(R.raw.market);//res/raw下的市场数据库
            fos = new FileOutputStream(dbPath);
            byte[] buffer = new byte[MAX_READ_BUFFER_SIZE];
            int count = 0;
            // read returns -1 at end of stream; each pass writes exactly count bytes, so a short
            // final read is not padded.
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.close();
            is.close();
        } catch (FileNotFoundException e) {
            LogUtil.log(TAG, "File not found");
            // The partial file is removed so a later call retries the copy instead of finding the
            // file present.
            new File(dbPath).delete();
        } catch (IOException e) {
            LogUtil.log(TAG, "IO exception");
            new File(dbPath).delete();
        } finally {
            // On the exception paths the explicit close calls were skipped, so the streams are
            // closed here.
            FileUtil.closeQuietly(fos);
            FileUtil.closeQuietly(is);
        }

        return result;
    }


}
