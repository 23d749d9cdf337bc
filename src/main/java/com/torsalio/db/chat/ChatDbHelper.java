/*
 * Creates and migrates the message and chat-list tables of a chat SQLite database through
 * Android's SQLiteOpenHelper. Construction opens the database, which lets the helper run onCreate
 * or onUpgrade as needed. Then, on every construction, it creates any missing table and tries to
 * add the chat_msgid column. onUpgrade moves to version 2 by first ensuring both tables and the
 * column exist, then rebuilding each table: rename it to a temp_ name, recreate it from the
 * builder methods, copy the rows back and drop the temp table. A further pair of builders creates
 * per-user copies of the two tables whose names end with a caller-supplied suffix.
 */
package com.torsalio.db.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

/**
 * 数据库管理类
 */

public class ChatDbHelper extends SQLiteOpenHelper {

    /**
     * A shared monitor object for callers to synchronize on; no method of this class locks it.
     */
    public static final byte[] LOCK = new byte[]{};
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version as
     * oldVersion, and the loop there acts on each version that has a case.
     */
    public static final int DB_VERSION = 2;// 数据库版本
    private final static String TAG = ChatDbHelper.class.getSimpleName();
    Context context = null;
    /**
     * Both ALTER statements add chat_msgid as INTEGER; SQLite rejects them when the column is
     * already there, which addChatMsgIdColumn catches and logs.
     */
    private String alterChatListSql = "ALTER TABLE " + ChatConstants.TABLE_CHAT_LIST + " ADD " + ChatConstants.COLUMN_CHAT_MSGID + " INTEGER";
    private String alterMessageSql = "ALTER TABLE " + ChatConstants.TABLE_MESSAGE + " ADD " + ChatConstants.COLUMN_CHAT_MSGID + " INTEGER";

    /**
     * Each construction calls getWritableDatabase, so the database is opened, created or upgraded
     * before the two repair steps run; a failure to open throws out of the constructor.
     */
    public ChatDbHelper(Context ctx, String dbName) {
        // 创建数据库
        super(ctx, dbName, null, DB_VERSION);
        context = ctx;
        // These repair steps run on every construction, not only on a version change, so a table
        // that is missing or lacks chat_msgid is fixed at the next open.
        createTablesIfNotExist(getWritableDatabase());
        addChatMsgIdColumn(getWritableDatabase());
    }

    /**
     * Each statement has its own try, so when the first one throws, the second is still attempted.
     */
    public void addChatMsgIdColumn(SQLiteDatabase db) {
        // On a database built by this class both tables already carry chat_msgid, so both ALTERs
        // fail and only a log line results; the failure is never rethrown.
        try {
            db.execSQL(alterChatListSql);
        }catch (Exception e){
            LogUtil.log(TAG, "addColumn出错：" + e.toString());
        }
        try {
            db.execSQL(alterMessageSql);
        }catch (Exception e){
            LogUtil.log(TAG, "addColumn出错：" + e.toString());
        }
    }

    /**
     * Called by SQLiteOpenHelper when the database has no stored version. It creates both tables
     * with chat_msgid already included, so the constructor's checks that follow find nothing to do
     * except the failing ALTERs.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(buildCreateMessageTableSql());
        db.execSQL(buildCreateChatListTableSql());
    }

    /**
     * Checks each table separately through AppCommonUtils.tableExists, logs both results and
     * creates only the missing table; the CREATE text also says IF NOT EXISTS, so running it on an
     * existing table changes nothing.
     */
    public void createTablesIfNotExist(SQLiteDatabase db) {
        boolean tabMsgIsExist = AppCommonUtils.tableExists(db, ChatConstants.TABLE_MESSAGE);
        boolean tabChatIsExist = AppCommonUtils.tableExists(db, ChatConstants.TABLE_CHAT_LIST);
        LogUtil.log(TAG, "表是否存在 tabMsgIsExist：" + tabMsgIsExist + " tabChatIsExist:" + tabChatIsExist);
        if (!tabMsgIsExist) {
            db.execSQL(buildCreateMessageTableSql());
        }
        if (!tabChatIsExist) {
            db.execSQL(buildCreateChatListTableSql());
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
        // Example: oldVersion 1 and newVersion 2 visit version 1, which has no case, and version
        // 2, which runs the migration; the loop bound is inclusive, so the target version itself
        // is handled.
        LogUtil.log(TAG, "数据库版本 oldVersion：" + oldVersion + " newVersion:" + newVersion);
        for (int version = oldVersion; version <= newVersion; version++) {
            switch (version) {
                case 2: {
                    // ensureSchema must come first: the rename needs both tables to exist, and the
                    // copy selects chat_msgid from the renamed tables, which fails if an older
                    // table lacks that column.
                    ensureSchema(db);
                    rebuildTables(db);
                }
            }
        }
    }

    /**
     * Runs the same two steps as the constructor, on the database that SQLiteOpenHelper passes to
     * onUpgrade.
     */
    public void ensureSchema(SQLiteDatabase db) {
        createTablesIfNotExist(db);
        addChatMsgIdColumn(db);
    }

    /*
	join如下：
	        ALTER TABLE [table_chat_list] RENAME TO [temp_table_chat_list];
            ALTER TABLE [table_message] RENAME TO [temp_table_message];

            // create new tables
            create table table_chat_list;
            create table table_message;

            // copy data from temp table
            insert into table_chat_list (id,...) select id,... from temp_table_chat_list;
            insert into table_message (id,...) select id,... from temp_table_message;

            // drop temp tables
            drop table temp_table_chat_list;
            drop table temp_table_message;
	 */
    private void rebuildTables(SQLiteDatabase db) {
        // Renaming first frees the original names, so the CREATE TABLE IF NOT EXISTS that follows
        // builds a fresh table instead of doing nothing. If any statement here throws, onUpgrade
        // fails and SQLiteOpenHelper does not commit its upgrade transaction.
        db.execSQL(" ALTER TABLE " + ChatConstants.TABLE_CHAT_LIST + " RENAME TO temp_" + ChatConstants.TABLE_CHAT_LIST);
        db.execSQL(" ALTER TABLE " + ChatConstants.TABLE_MESSAGE + " RENAME TO temp_" + ChatConstants.TABLE_MESSAGE);
        String chatListSql = buildCreateChatListTableSql();
        String messageSql = buildCreateMessageTableSql();
        db.execSQL(chatListSql);
        db.execSQL(messageSql);
        String chatListCopySql = buildChatListCopySql();
        String messageCopySql = buildMessageCopySql();
        // Rows are copied before either temp table is dropped; id values move over unchanged, so
        // every row keeps its primary key.
        db.execSQL(chatListCopySql);
        db.execSQL(messageCopySql);
        db.execSQL(" DROP TABLE temp_" + ChatConstants.TABLE_CHAT_LIST);
        db.execSQL(" DROP TABLE temp_" + ChatConstants.TABLE_MESSAGE);
    }

    /**
     * Builds one column list and uses it on both sides, giving INSERT INTO
     * table_chat_list(id,msg_id,type,...,chat_msgid) SELECT id,msg_id,type,...,chat_msgid FROM
     * temp_table_chat_list. Every name in the list must exist in the old table and in the new
     * schema.
     */
    public String buildChatListCopySql() {
        StringBuilder fieldBuilder = new StringBuilder();
        fieldBuilder.append(ChatConstants.COLUMN_ID).append(",");
        fieldBuilder.append(ChatConstants.COLUMN_MSG_ID).append(",");
        fieldBuilder.append(ChatConstants.COLUMN_TYPE).append(",");
        fieldBuilder.append(ChatConstants.COLUMN_SUB_TYPE).append(",");
        fieldBuilder.append(ChatConstants.COLUMN_SESS_ID).append(",");
        fieldBuilder.append(ChatConstants.COLUMN_OBJ_ID).append(",");
        fieldBuilder.append(ChatConstants.COLUMN_CONTENT_JSON).append(",");
        fieldBuilder.append(ChatConstants.COLUMN_PUBLISHER_NAME).append(",");
        fieldBuilder.append(ChatConstants.COLUMN_PUBLISHER_ID).append(",");
        fieldBuilder.append(ChatConstants.COLUMN_PUBLISHER_ICON).append(",");
        fieldBuilder.append(ChatConstants.COLUMN_TIME).append(",");
        fieldBuilder.append(ChatConstants.COLUMN_READ_STATE).append(",");
        fieldBuilder.append(ChatConstants.COLUMN_CHAT_MSGID);
        StringBuilder builder = new StringBuilder();
        builder.append("INSERT INTO ").append(ChatConstants.TABLE_CHAT_LIST)
                .append("(" + fieldBuilder.toString() + ")")
                .append(" SELECT ")
                .append(fieldBuilder.toString())
                .append(" FROM ").append("temp_" + ChatConstants.TABLE_CHAT_LIST);
        return builder.toString();
    }

    /**
     * Uses the same pattern for the message table with its own column list: chat_name, chat_id,
     * chat_icon, content_type and un_read_count take the place of the chat-list columns, so the
     * two lists are not interchangeable.
     */
    public String buildMessageCopySql() {
        StringBuilder fieldBuilder = new StringBuilder();
        fieldBuilder.append(ChatConstants.COLUMN_ID).append(",");
        fieldBuilder.append(ChatConstants.COLUMN_TYPE).append(",");
        fieldBuilder.append(ChatConstants.COLUMN_SESS_ID).append(",");
        fieldBuilder.append(ChatConstants.COLUMN_OBJ_ID).append(",");
        fieldBuilder.append(ChatConstants.COLUMN_CHAT_NAME).append(",");
        fieldBuilder.append(ChatConstants.COLUMN_CHAT_ID).append(",");
        fieldBuilder.append(ChatConstants.COLUMN_CHAT_ICON).append(",");
        fieldBuilder.append(ChatConstants.COLUMN_CONTENT_TYPE).append(",");
        fieldBuilder.append(ChatConstants.COLUMN_CONTENT_JSON).append(",");
        fieldBuilder.append(ChatConstants.COLUMN_TIME).append(",");
        fieldBuilder.append(ChatConstants.COLUMN_UN_READ_COUNT).append(",");
        fieldBuilder.append(ChatConstants.COLUMN_CHAT_MSGID);
        StringBuilder builder = new StringBuilder();
        builder.append("INSERT INTO ").append(ChatConstants.TABLE_MESSAGE)
                .append("(" + fieldBuilder.toString() + ")")
                .append(" SELECT ")
                .append(fieldBuilder.toString())
                .append(" FROM ").append("temp_" + ChatConstants.TABLE_MESSAGE);
        return builder.toString();
    }

    /**
     * The column list here must stay in step with buildMessageCopySql and
     * buildCreateMessageTableSqlWithSuffix, since the copy reads these columns by name. LONG and
     * STRING are not SQLite storage classes; under SQLite's affinity rules both give NUMERIC
     * affinity, while INTEGER and TEXT keep their own.
     */
    public String buildCreateMessageTableSql() {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append(ChatConstants.TABLE_MESSAGE).append(" (");
        builder.append(ChatConstants.COLUMN_ID).append(" INTEGER").append(" PRIMARY KEY AUTOINCREMENT,");
        builder.append(ChatConstants.COLUMN_TYPE).append(" INTEGER").append(",");
        builder.append(ChatConstants.COLUMN_SESS_ID).append(" LONG").append(",");
        builder.append(ChatConstants.COLUMN_OBJ_ID).append(" INTEGER").append(",");
        builder.append(ChatConstants.COLUMN_CHAT_NAME).append(" TEXT").append(",");
        builder.append(ChatConstants.COLUMN_CHAT_ID).append(" INTEGER").append(",");
        builder.append(ChatConstants.COLUMN_CHAT_ICON).append(" STRING").append(",");
        builder.append(ChatConstants.COLUMN_CONTENT_TYPE).append(" INTEGER").append(",");
        builder.append(ChatConstants.COLUMN_CONTENT_JSON).append(" TEXT").append(",");
        builder.append(ChatConstants.COLUMN_TIME).append(" LONG").append(",");
        builder.append(ChatConstants.COLUMN_UN_READ_COUNT).append(" INTEGER").append(",");
        builder.append(ChatConstants.COLUMN_CHAT_MSGID).append(" INTEGER");
        builder.append(" )");
        return builder.toString();
    }

    /**
     * Its columns must match the list in buildChatListCopySql and in
     * buildCreateChatListTableSqlWithSuffix. publisher_icon is declared STRING, which SQLite
     * treats with NUMERIC affinity.
     */
    public String buildCreateChatListTableSql() {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append(ChatConstants.TABLE_CHAT_LIST).append(" (");
        builder.append(ChatConstants.COLUMN_ID).append(" INTEGER").append(" PRIMARY KEY AUTOINCREMENT,");
        builder.append(ChatConstants.COLUMN_MSG_ID).append(" INTEGER").append(",");
        builder.append(ChatConstants.COLUMN_TYPE).append(" INTEGER").append(",");
        builder.append(ChatConstants.COLUMN_SUB_TYPE).append(" INTEGER").append(",");
        builder.append(ChatConstants.COLUMN_SESS_ID).append(" LONG").append(",");
        builder.append(ChatConstants.COLUMN_OBJ_ID).append(" INTEGER").append(",");
        builder.append(ChatConstants.COLUMN_CONTENT_JSON).append(" TEXT").append(",");
        builder.append(ChatConstants.COLUMN_PUBLISHER_NAME).append(" TEXT").append(",");
        builder.append(ChatConstants.COLUMN_PUBLISHER_ID).append(" INTEGER").append(",");
        builder.append(ChatConstants.COLUMN_PUBLISHER_ICON).append(" STRING").append(",");
        builder.append(ChatConstants.COLUMN_TIME).append(" LONG").append(",");
        builder.append(ChatConstants.COLUMN_READ_STATE).append(" INTEGER").append(",");
        builder.append(ChatConstants.COLUMN_CHAT_MSGID).append(" INTEGER");
        builder.append(" )");
        return builder.toString();
    }


    /*************************动态表格*********************************/
    /**
     * 根据后缀创建表格
     *
     * @param db  数据库
     * @param uid 表名后缀
     * @return true：创建成功
     */
    public boolean createSuffixedTables(SQLiteDatabase db, String uid) {
        // 创建表
        db.execSQL(buildCreateChatListTableSqlWithSuffix(uid));
        // The chat-list table is created before the message table. The method returns true
        // whenever neither statement throws, since a failing execSQL exits by exception rather
        // than by return value. uid is joined to the names unquoted, so together with them it must
        // form a valid identifier.
        db.execSQL(buildCreateMessageTableSqlWithSuffix(uid));
        return true;
    }

    /**
     * Example: uid "_7" gives CREATE TABLE IF NOT EXISTS table_message_7 with the same columns as
     * table_message; neither the constructor nor onUpgrade touches these suffixed tables.
     */
    public String buildCreateMessageTableSqlWithSuffix(String uid) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append(ChatConstants.TABLE_MESSAGE + uid).append(" (");
        builder.append(ChatConstants.COLUMN_ID).append(" INTEGER").append(" PRIMARY KEY AUTOINCREMENT,");
        builder.append(ChatConstants.COLUMN_TYPE).append(" INTEGER").append(",");
        builder.append(ChatConstants.COLUMN_SESS_ID).append(" LONG").append(",");
        builder.append(ChatConstants.COLUMN_OBJ_ID).append(" INTEGER").append(",");
        builder.append(ChatConstants.COLUMN_CHAT_NAME).append(" TEXT").append(",");
        builder.append(ChatConstants.COLUMN_CHAT_ID).append(" INTEGER").append(",");
        builder.append(ChatConstants.COLUMN_CHAT_ICON).append(" STRING").append(",");
        builder.append(ChatConstants.COLUMN_CONTENT_TYPE).append(" INTEGER").append(",");
        builder.append(ChatConstants.COLUMN_CONTENT_JSON).append(" TEXT").append(",");
        builder.append(ChatConstants.COLUMN_TIME).append(" LONG").append(",");
        builder.append(ChatConstants.COLUMN_UN_READ_COUNT).append(" INTEGER").append(",");
        builder.append(ChatConstants.COLUMN_CHAT_MSGID).append(" INTEGER");
        builder.append(" )");
        return builder.toString();
    }

    /**
     * Uses the same columns as buildCreateChatListTableSql under the name table_chat_list followed
     * by uid, so any later column change has to be made in both builders.
     */
    public String buildCreateChatListTableSqlWithSuffix(String uid) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append(ChatConstants.TABLE_CHAT_LIST + uid).append(" (");
        builder.append(ChatConstants.COLUMN_ID).append(" INTEGER").append(" PRIMARY KEY AUTOINCREMENT,");
        builder.append(ChatConstants.COLUMN_MSG_ID).append(" INTEGER").append(",");
        builder.append(ChatConstants.COLUMN_TYPE).append(" INTEGER").append(",");
        builder.append(ChatConstants.COLUMN_SUB_TYPE).append(" INTEGER").append(",");
        builder.append(ChatConstants.COLUMN_SESS_ID).append(" LONG").append(",");
        builder.append(ChatConstants.COLUMN_OBJ_ID).append(" INTEGER").append(",");
        builder.append(ChatConstants.COLUMN_CONTENT_JSON).append(" TEXT").append(",");
        builder.append(ChatConstants.COLUMN_PUBLISHER_NAME).append(" TEXT").append(",");
        builder.append(ChatConstants.COLUMN_PUBLISHER_ID).append(" INTEGER").append(",");
        builder.append(ChatConstants.COLUMN_PUBLISHER_ICON).append(" STRING").append(",");
        builder.append(ChatConstants.COLUMN_TIME).append(" LONG").append(",");
        builder.append(ChatConstants.COLUMN_READ_STATE).append(" INTEGER").append(",");
        builder.append(ChatConstants.COLUMN_CHAT_MSGID).append(" INTEGER");
        builder.append(" )");
        return builder.toString();
    }

}
