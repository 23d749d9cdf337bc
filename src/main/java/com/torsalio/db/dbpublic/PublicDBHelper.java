package com.torsalio.db.dbpublic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.torsalio.db.chat.ChatDbHelper;
import com.torsalio.utils.LogUtil;
import java.util.ArrayList;

/**
 * Per-user store of the public accounts: one home-list row per account (last title, content, time and
 * unread count) and every received article, kept whole as JSON.
 */
public class PublicDBHelper extends SQLiteOpenHelper {

    private static final String TABLE_LIST = "public_list";
    private static final String TABLE_ARTICLE = "public_article";
    private static final String TAG = PublicDBHelper.class.getSimpleName();

    /**
     * The file is the user's cache, which ChatDbHelper also keeps, so both open it at its version, and the
     * tables here are made on each open, whichever helper made the file.
     */
    public PublicDBHelper(Context context, String name) {
        super(context, name, null, ChatDbHelper.DB_VERSION);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        onCreate(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_LIST + " (serviceid INTEGER PRIMARY KEY, nick TEXT, face TEXT, title TEXT, content TEXT, time INTEGER, unread INTEGER, attention INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_ARTICLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, serviceid INTEGER, type INTEGER, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Values of the home-list row taken from dao. Nick, face, title and content are only written
     * when set (neither null nor the "" a new dao starts with), so a partial dao keeps the stored ones.
     */
    private ContentValues listValues(PublicPlamDao dao) {
        ContentValues values = new ContentValues();
        values.put("serviceid", dao.getServiceId());
        if (!TextUtils.isEmpty(dao.getNick())) values.put("nick", dao.getNick());
        if (!TextUtils.isEmpty(dao.getFaceAdress())) values.put("face", dao.getFaceAdress());
        if (!TextUtils.isEmpty(dao.getTitle())) values.put("title", dao.getTitle());
        if (!TextUtils.isEmpty(dao.getContent())) values.put("content", dao.getContent());
        values.put("time", dao.getTime());
        values.put("unread", dao.getUnRead());
        return values;
    }

    private PublicPlamDao readListRow(Cursor cursor) {
        PublicPlamDao dao = new PublicPlamDao();
        dao.setServiceId(cursor.getInt(cursor.getColumnIndex("serviceid")));
        dao.setNick(cursor.getString(cursor.getColumnIndex("nick")));
        dao.setFaceAdress(cursor.getString(cursor.getColumnIndex("face")));
        dao.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        dao.setContent(cursor.getString(cursor.getColumnIndex("content")));
        dao.setTime(cursor.getLong(cursor.getColumnIndex("time")));
        dao.setUnRead(cursor.getInt(cursor.getColumnIndex("unread")));
        return dao;
    }

    /**
     * Updates the home-list row of the account. When no row exists, a default-attention account
     * is inserted; otherwise nothing is written and false is returned.
     */
    public boolean upLastData(PublicPlamDao dao, String key, boolean isDefaultAttention) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            int rows = db.update(TABLE_LIST, listValues(dao), "serviceid=?", new String[] { key });
            if (rows > 0) {
                return true;
            }
            return isDefaultAttention && insertSingleChat(dao, true);
        } catch (Exception e) {
            LogUtil.info(TAG, String.valueOf(e));
            return false;
        }
    }

    public boolean insertSingleChat(PublicPlamDao dao, boolean isDefaultAttention) {
        try {
            ContentValues values = listValues(dao);
            values.put("attention", isDefaultAttention ? 1 : 0);
            return getWritableDatabase().insert(TABLE_LIST, null, values) != -1;
        } catch (Exception e) {
            LogUtil.info(TAG, String.valueOf(e));
            return false;
        }
    }

    public void upUnreadData(PublicPlamDao dao, String key) {
        ContentValues values = new ContentValues();
        values.put("unread", dao.getUnRead());
        getWritableDatabase().update(TABLE_LIST, values, "serviceid=?", new String[] { key });
    }

    public boolean clearUnreadData(String key) {
        ContentValues values = new ContentValues();
        values.put("unread", 0);
        return getWritableDatabase().update(TABLE_LIST, values, "serviceid=?", new String[] { key }) > 0;
    }

    /**
     * Returns the stored row of the account, or an empty dao when there is none.
     */
    public PublicPlamDao queryData(String key) {
        PublicPlamDao dao = new PublicPlamDao();
        Cursor cursor = getReadableDatabase().rawQuery("select * from " + TABLE_LIST + " where serviceid=?", new String[] { key });
        if (cursor.moveToFirst()) {
            dao = readListRow(cursor);
        }
        cursor.close();
        return dao;
    }

    public ArrayList<PublicPlamDao> getAllPublicList() {
        ArrayList<PublicPlamDao> list = new ArrayList<PublicPlamDao>();
        Cursor cursor = getReadableDatabase().rawQuery("select * from " + TABLE_LIST, null);
        while (cursor.moveToNext()) {
            list.add(readListRow(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * Deletes the account's home-list row and its stored articles.
     */
    public boolean deleteData(String key) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_ARTICLE, "serviceid=?", new String[] { key });
        return db.delete(TABLE_LIST, "serviceid=?", new String[] { key }) > 0;
    }

    /**
     * Stores one article or message of the account as it was received.
     */
    public boolean insertForArticle(PublicPlamDao dao, int type) {
        ContentValues values = new ContentValues();
        values.put("serviceid", dao.getServiceId());
        values.put("type", type);
        values.put("data", new Gson().toJson(dao));
        return getWritableDatabase().insert(TABLE_ARTICLE, null, values) != -1;
    }

    /**
     * The account's stored articles, oldest first.
     */
    public ArrayList<PublicPlamDao> getArticleListByServiceID(int serviceId) {
        ArrayList<PublicPlamDao> list = new ArrayList<PublicPlamDao>();
        Gson gson = new Gson();
        Cursor cursor = getReadableDatabase().rawQuery("select data from " + TABLE_ARTICLE + " where serviceid=? order by id", new String[] { String.valueOf(serviceId) });
        while (cursor.moveToNext()) {
            list.add(gson.fromJson(cursor.getString(0), PublicPlamDao.class));
        }
        cursor.close();
        return list;
    }
}
