/*
 * Wraps a Context so database files resolve under a chosen directory: getDatabasePath joins that
 * directory and the name, creating missing parent folders, and both openOrCreateDatabase overrides
 * open through that path.
 */
package com.torsalio.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Context that keeps database files under the given directory.
 */

public class DbDirContext extends ContextWrapper {

    private String dirPath;

    public DbDirContext(Context base, String dirPath) {
        super(base);
        this.dirPath = dirPath;
    }

    @Override
    public File getDatabasePath(String name) {
        File result = new File(dirPath + File.separator + name);
        // getParentFile is never null here because the path always contains a separator; the
        // folders are created before SQLite tries to create the file.
        if (!result.getParentFile().exists()) {
            result.getParentFile().mkdirs();
        }
        return result;
    }


    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // The mode argument is not passed on; only the resolved file and factory reach SQLite.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getAbsolutePath(), factory, errorHandler);
    }
}
