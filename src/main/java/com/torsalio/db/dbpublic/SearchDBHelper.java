/*
 * Keeps a local SQLite cache of service entries (id, nick, face URL) in table service_data of
 * SearchCache.db. insertSingleChat stores one UserInfoDao by counting the rows that already have
 * its id, then updating or inserting. getDatatList reads every row back as UserInfoDao objects
 * ordered by id, and deleteData empties the table. The two data paths re-create the table if it is
 * missing before touching it. Each method gets its own database handle and closes it before
 * returning, and failures are logged and reported as false or a shorter list rather than thrown.
 */
package com.torsalio.db.dbpublic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torsalio.dao.UserInfoDao;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;

public class SearchDBHelper extends SQLiteOpenHelper {

    private String TABLE_NAME = "service_data";

    public final static int DB_VERSION = 1;
    public final static String DB_NAME = "SearchCache.db";
    private static final String TAG = SearchDBHelper.class.getSimpleName();
    /**
     * serviceid is the integer primary key, so at most one row exists per id; the existence check
     * in insertSingleChat relies on this to choose between update and insert.
     */
    private String CREATETABLESQL_NEWS_USERID = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME
            + " (serviceid INTEGER PRIMARY KEY,"
            + "nick STRING,face STRING )";
    /**
     * Set only by the single-argument constructor; the four-argument constructor leaves it null.
     */
    public Context mContext;

    public SearchDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public SearchDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATETABLESQL_NEWS_USERID);

    }

    /**
     * Left empty, so raising DB_VERSION would keep the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns true once the update or insert has run, and false after logging any exception.
     */
    public boolean insertSingleChat(UserInfoDao userDao) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("serviceid", userDao.getUserId());
            values.put("nick", userDao.getNick());
            values.put("face", userDao.getIconUrl());
            if (!AppCommonUtils.tableExists(db, TABLE_NAME)) {
                db.execSQL(CREATETABLESQL_NEWS_USERID);
                LogUtil.info(TAG, "新建表：" + TABLE_NAME);
            }
            // The id is written into the SQL text, e.g. user id 42 gives ( serviceid="42"), and
            // the same clause then selects the row to update.
            String where = "( serviceid=\"" + userDao.getUserId()
                    + "\")";
            Cursor cursor = db.query(true, // distinct
                    TABLE_NAME, // table
                    null, // columns
                    where, // selection
                    null, // selectionArgs
                    null, // groupBy
                    null, // having
                    null, // order by
                    null); // limit
            // Only the number of matching rows is used, and the primary key keeps it at 0 or 1.
            int count = cursor.getCount();
            cursor.close();
            if (count != 0) {
                LogUtil.info(TAG, "服务号ID已存在，做更新操作");
                db.update(TABLE_NAME, values, where, null);
            } else {
                db.insert(TABLE_NAME, null, values);
            }
            return true;
        } catch (Exception e) {
            LogUtil.info(TAG, String.valueOf(e));
            return false;
        } finally {
            // The transaction is marked successful on every path that opened the database, so it
            // is committed before the database is closed.
            if (db != null && db.isOpen()) {
                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();
            }
        }
    }



    /**
     * Returns rows sorted by serviceid ascending; an empty table gives an empty list, and an
     * exception part-way returns the rows built before it.
     */
    public ArrayList<UserInfoDao> getDatatList() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ArrayList<UserInfoDao> mArr = new ArrayList<>();
        try {
            db = this.getReadableDatabase();
            if (!AppCommonUtils.tableExists(db, TABLE_NAME)) {
                db.execSQL(CREATETABLESQL_NEWS_USERID);
                LogUtil.info(TAG, "新建表：" + TABLE_NAME);
            }
            cursor = db.query(true, // distinct
                    TABLE_NAME, // table
                    null, // columns
                    null, // selection
                    null, // selectionArgs
                    null, // groupBy
                    null, // having
                    "serviceid ASC", // order by
                    null); // limit

            int dataSize = cursor.getCount();
            LogUtil.info("TAG", "表记录数量：" + dataSize);
            cursor.moveToFirst();

            for (int i = 0; i < dataSize; i++) {
                UserInfoDao userModel = new UserInfoDao();
                // serviceid is read as text and parsed back to int; a value that does not parse
                // throws, which ends the loop through the catch below.
                userModel.setUserId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("serviceid"))));
                userModel.setNick(cursor.getString(cursor.getColumnIndex("nick")));
                userModel.setIconUrl(cursor.getString(cursor.getColumnIndex("face")));
                mArr.add(userModel);
                cursor.moveToNext();
            }


        } catch (Exception e) {
            LogUtil.error(TAG, "获取记录失败");
        } finally {
            if (cursor != null)
                try {
                    cursor.close();
                } catch (Exception ex) {
                }

            if (db != null)
                try {
                    db.close();
                } catch (Exception ex) {
                }
        }
        return mArr;
    }


    /**
     * Removes every row but keeps the table; returns false when the DELETE throws, for example if
     * the table was never created, since this path does not create it.
     */
    public boolean deleteData() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ArrayList<UserInfoDao> mArr = new ArrayList<>();
        try {
            db = this.getReadableDatabase();
            db.execSQL("DELETE FROM " + TABLE_NAME);

        } catch (Exception e) {
            LogUtil.error(TAG, "清空失败");
            return false;
        } finally {
            if (cursor != null)
                try {
                    cursor.close();
                } catch (Exception ex) {
                }

            if (db != null)
                try {
                    db.close();
                } catch (Exception ex) {
                }
        }
        return true;
    }

}
