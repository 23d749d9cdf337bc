/*
 * Creates and migrates the table_new and table_content tables of a SQLite database through
 * Android's SQLiteOpenHelper, with the same steps as ChatDbHelper. Every construction opens the
 * database, creates whichever table is missing and tries to add chat_msgid to both. When moving to
 * version 2, onUpgrade first runs those same checks, then rebuilds each table: it renames the
 * table to a temp_ name, recreates it, copies the rows back and drops the temp copy. table_new
 * carries chat_name, chat_id, chat_icon, content_type and un_read_count, while table_content
 * carries msg_id, sub_type, the publisher columns and read_state.
 */
package com.torsalio.db.content;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

/**
 * 数据库管理类
 */

public class ContentDbHelper extends SQLiteOpenHelper {

    /**
     * A static object other code can synchronize on; no method here locks it, and it is separate
     * from ChatDbHelper.LOCK.
     */
    public static final byte[] LOCK = new byte[]{};
    public static final int DB_VERSION = 2;// 数据库版本
    private final static String TAG = ContentDbHelper.class.getSimpleName();
    Context context = null;
    /**
     * Either ALTER fails in SQLite when chat_msgid is already present, as it is in tables built by
     * the builders below; addChatMsgIdColumn catches and logs that failure.
     */
    private String alterContentSql = "ALTER TABLE " + ContentConstants.TABLE_CONTENT + " ADD " + ContentConstants.COLUMN_CHAT_MSGID + " INTEGER";
    private String alterNewSql = "ALTER TABLE " + ContentConstants.TABLE_NEW + " ADD " + ContentConstants.COLUMN_CHAT_MSGID + " INTEGER";

    public ContentDbHelper(Context ctx, String dbName) {
        // 创建数据库
        super(ctx, dbName, null, DB_VERSION);
        context = ctx;
        // Runs after getWritableDatabase has let SQLiteOpenHelper create or upgrade the file, and
        // repeats on every construction whatever the version.
        createTablesIfNotExist(getWritableDatabase());
        addChatMsgIdColumn(getWritableDatabase());
    }

    /**
     * Each ALTER is tried on its own; a failure on table_content does not skip table_new.
     */
    public void addChatMsgIdColumn(SQLiteDatabase db) {
        // The error is only logged, so constructing the helper on an up-to-date database ends with
        // two logged failures and no exception.
        try {
            db.execSQL(alterContentSql);
        }catch (Exception e){
            LogUtil.log(TAG, "addColumn出错：" + e.toString());
        }
        try {
            db.execSQL(alterNewSql);
        }catch (Exception e){
            LogUtil.log(TAG, "addColumn出错：" + e.toString());
        }
    }

    /**
     * Invoked only when the file has no stored version; table_new is created before table_content,
     * the reverse of the order in rebuildTables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(buildCreateNewTableSql());
        db.execSQL(buildCreateContentTableSql());
    }

    public void createTablesIfNotExist(SQLiteDatabase db) {
        // tabMsgIsExist refers to table_new and tabChatIsExist to table_content.
        boolean tabMsgIsExist = AppCommonUtils.tableExists(db, ContentConstants.TABLE_NEW);
        boolean tabChatIsExist = AppCommonUtils.tableExists(db, ContentConstants.TABLE_CONTENT);
        LogUtil.log(TAG, "表是否存在 tabMsgIsExist：" + tabMsgIsExist + " tabChatIsExist:" + tabChatIsExist);
        if (!tabMsgIsExist) {
            db.execSQL(buildCreateNewTableSql());
        }
        if (!tabChatIsExist) {
            db.execSQL(buildCreateContentTableSql());
        }
    }

    /**
     * 数据库升级
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.log(TAG, "数据库版本 oldVersion：" + oldVersion + " newVersion:" + newVersion);
        // The loop is inclusive: an upgrade from 1 to 2 passes version 1 without action and runs
        // the migration at version 2; a later version needs its own case here.
        for (int version = oldVersion; version <= newVersion; version++) {
            switch (version) {
                case 2: {
                    ensureSchema(db);
                    // Must follow ensureSchema, since the rename needs both tables to exist and
                    // the copy selects chat_msgid from the old rows.
                    rebuildTables(db);
                }
            }
        }
    }

    public void ensureSchema(SQLiteDatabase db) {
        createTablesIfNotExist(db);
        addChatMsgIdColumn(db);
    }

    /*
	join如下：
	        ALTER TABLE [table_content] RENAME TO [temp_table_content];
            ALTER TABLE [table_new] RENAME TO [temp_table_new];

            // create new tables
            create table table_content;
            create table table_new;

            // copy data from temp table
            insert into table_content (id,...) select id,... from temp_table_content;
            insert into table_new (id,...) select id,... from temp_table_new;

            // drop temp tables
            drop table temp_table_content;
            drop table temp_table_new;
	 */
    private void rebuildTables(SQLiteDatabase db) {
        // Renaming first leaves the original names free, so the IF NOT EXISTS creates below build
        // new tables; any exception here aborts onUpgrade, and SQLiteOpenHelper leaves its upgrade
        // transaction uncommitted.
        db.execSQL(" ALTER TABLE " + ContentConstants.TABLE_CONTENT + " RENAME TO temp_" + ContentConstants.TABLE_CONTENT);
        db.execSQL(" ALTER TABLE " + ContentConstants.TABLE_NEW + " RENAME TO temp_" + ContentConstants.TABLE_NEW);
        // chatListSql holds the table_content statement and messageSql the table_new one;
        // table_content is recreated and filled first.
        String chatListSql = buildCreateContentTableSql();
        String messageSql = buildCreateNewTableSql();
        db.execSQL(chatListSql);
        db.execSQL(messageSql);
        String chatListCopySql = buildContentCopySql();
        String messageCopySql = buildNewCopySql();
        db.execSQL(chatListCopySql);
        db.execSQL(messageCopySql);
        db.execSQL(" DROP TABLE temp_" + ContentConstants.TABLE_CONTENT);
        db.execSQL(" DROP TABLE temp_" + ContentConstants.TABLE_NEW);
    }

    /**
     * Uses one column list for both the target and the SELECT, yielding INSERT INTO
     * table_content(id,msg_id,...,chat_msgid) SELECT id,msg_id,...,chat_msgid FROM
     * temp_table_content; the list must match buildCreateContentTableSql.
     */
    public String buildContentCopySql() {
        StringBuilder fieldBuilder = new StringBuilder();
        fieldBuilder.append(ContentConstants.COLUMN_ID).append(",");
        fieldBuilder.append(ContentConstants.COLUMN_MSG_ID).append(",");
        fieldBuilder.append(ContentConstants.COLUMN_TYPE).append(",");
        fieldBuilder.append(ContentConstants.COLUMN_SUB_TYPE).append(",");
        fieldBuilder.append(ContentConstants.COLUMN_SESS_ID).append(",");
        fieldBuilder.append(ContentConstants.COLUMN_OBJ_ID).append(",");
        fieldBuilder.append(ContentConstants.COLUMN_CONTENT_JSON).append(",");
        fieldBuilder.append(ContentConstants.COLUMN_PUBLISHER_NAME).append(",");
        fieldBuilder.append(ContentConstants.COLUMN_PUBLISHER_ID).append(",");
        fieldBuilder.append(ContentConstants.COLUMN_PUBLISHER_ICON).append(",");
        fieldBuilder.append(ContentConstants.COLUMN_TIME).append(",");
        fieldBuilder.append(ContentConstants.COLUMN_READ_STATE).append(",");
        fieldBuilder.append(ContentConstants.COLUMN_CHAT_MSGID);
        StringBuilder builder = new StringBuilder();
        builder.append("INSERT INTO ").append(ContentConstants.TABLE_CONTENT)
                .append("(" + fieldBuilder.toString() + ")")
                .append(" SELECT ")
                .append(fieldBuilder.toString())
                .append(" FROM ").append("temp_" + ContentConstants.TABLE_CONTENT);
        return builder.toString();
    }

    /**
     * Follows the same shape for table_new, reading from temp_table_new; its list must match
     * buildCreateNewTableSql column for column.
     */
    public String buildNewCopySql() {
        StringBuilder fieldBuilder = new StringBuilder();
        fieldBuilder.append(ContentConstants.COLUMN_ID).append(",");
        fieldBuilder.append(ContentConstants.COLUMN_TYPE).append(",");
        fieldBuilder.append(ContentConstants.COLUMN_SESS_ID).append(",");
        fieldBuilder.append(ContentConstants.COLUMN_OBJ_ID).append(",");
        fieldBuilder.append(ContentConstants.COLUMN_CHAT_NAME).append(",");
        fieldBuilder.append(ContentConstants.COLUMN_CHAT_ID).append(",");
        fieldBuilder.append(ContentConstants.COLUMN_CHAT_ICON).append(",");
        fieldBuilder.append(ContentConstants.COLUMN_CONTENT_TYPE).append(",");
        fieldBuilder.append(ContentConstants.COLUMN_CONTENT_JSON).append(",");
        fieldBuilder.append(ContentConstants.COLUMN_TIME).append(",");
        fieldBuilder.append(ContentConstants.COLUMN_UN_READ_COUNT).append(",");
        fieldBuilder.append(ContentConstants.COLUMN_CHAT_MSGID);
        StringBuilder builder = new StringBuilder();
        builder.append("INSERT INTO ").append(ContentConstants.TABLE_NEW)
                .append("(" + fieldBuilder.toString() + ")")
                .append(" SELECT ")
                .append(fieldBuilder.toString())
                .append(" FROM ").append("temp_" + ContentConstants.TABLE_NEW);
        return builder.toString();
    }

    /**
     * sessId, time and chat_icon are declared LONG or STRING, which SQLite's affinity rules map to
     * NUMERIC; the INTEGER and TEXT columns keep their named affinities.
     */
    public String buildCreateNewTableSql() {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append(ContentConstants.TABLE_NEW).append(" (");
        builder.append(ContentConstants.COLUMN_ID).append(" INTEGER").append(" PRIMARY KEY AUTOINCREMENT,");
        builder.append(ContentConstants.COLUMN_TYPE).append(" INTEGER").append(",");
        builder.append(ContentConstants.COLUMN_SESS_ID).append(" LONG").append(",");
        builder.append(ContentConstants.COLUMN_OBJ_ID).append(" INTEGER").append(",");
        builder.append(ContentConstants.COLUMN_CHAT_NAME).append(" TEXT").append(",");
        builder.append(ContentConstants.COLUMN_CHAT_ID).append(" INTEGER").append(",");
        builder.append(ContentConstants.COLUMN_CHAT_ICON).append(" STRING").append(",");
        builder.append(ContentConstants.COLUMN_CONTENT_TYPE).append(" INTEGER").append(",");
        builder.append(ContentConstants.COLUMN_CONTENT_JSON).append(" TEXT").append(",");
        builder.append(ContentConstants.COLUMN_TIME).append(" LONG").append(",");
        builder.append(ContentConstants.COLUMN_UN_READ_COUNT).append(" INTEGER").append(",");
        builder.append(ContentConstants.COLUMN_CHAT_MSGID).append(" INTEGER");
        builder.append(" )");
        return builder.toString();
    }

    /**
     * content table
     */
    public String buildCreateContentTableSql() {
        // Uses the same column set as ChatDbHelper's chat-list table; publisher_icon is declared
        // STRING, so SQLite gives it NUMERIC affinity.
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append(ContentConstants.TABLE_CONTENT).append(" (");
        builder.append(ContentConstants.COLUMN_ID).append(" INTEGER").append(" PRIMARY KEY AUTOINCREMENT,");
        builder.append(ContentConstants.COLUMN_MSG_ID).append(" INTEGER").append(",");
        builder.append(ContentConstants.COLUMN_TYPE).append(" INTEGER").append(",");
        builder.append(ContentConstants.COLUMN_SUB_TYPE).append(" INTEGER").append(",");
        builder.append(ContentConstants.COLUMN_SESS_ID).append(" LONG").append(",");
        builder.append(ContentConstants.COLUMN_OBJ_ID).append(" INTEGER").append(",");
        builder.append(ContentConstants.COLUMN_CONTENT_JSON).append(" TEXT").append(",");
        builder.append(ContentConstants.COLUMN_PUBLISHER_NAME).append(" TEXT").append(",");
        builder.append(ContentConstants.COLUMN_PUBLISHER_ID).append(" INTEGER").append(",");
        builder.append(ContentConstants.COLUMN_PUBLISHER_ICON).append(" STRING").append(",");
        builder.append(ContentConstants.COLUMN_TIME).append(" LONG").append(",");
        builder.append(ContentConstants.COLUMN_READ_STATE).append(" INTEGER").append(",");
        builder.append(ContentConstants.COLUMN_CHAT_MSGID).append(" INTEGER");
        builder.append(" )");
        return builder.toString();
    }

}
