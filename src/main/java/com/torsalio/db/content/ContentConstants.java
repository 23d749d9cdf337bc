/*
 * Holds the table and column names that ContentDbHelper joins into its SQL, plus integer codes
 * whose values equal their names. The column values are the same strings as in ChatConstants.
 */
package com.torsalio.db.content;

public class ContentConstants {

    /**
     * ContentDbHelper's upgrade renames these tables to temp_table_new and temp_table_content
     * while copying rows, so those names must not already be in use.
     */
    public static final String TABLE_NEW = "table_new";
    public static final String TABLE_CONTENT = "table_content";

    /**
     * Column values are written unquoted into CREATE and INSERT … SELECT text, so each must remain
     * a plain SQL identifier; sessId is camelCase, which SQLite matches case-insensitively.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_MSG_ID = "msg_id";
    public static final String COLUMN_PUBLISHER_NAME = "publisher_name";
    public static final String COLUMN_PUBLISHER_ID = "publisher_id";
    public static final String COLUMN_PUBLISHER_ICON = "publisher_icon";
    public static final String COLUMN_OBJ_ID = "obj_id";
    public static final String COLUMN_CHAT_NAME = "chat_name";
    public static final String COLUMN_CHAT_ID = "chat_id";
    public static final String COLUMN_CHAT_ICON = "chat_icon";
    public static final String COLUMN_CONTENT_JSON = "content_json";
    public static final String COLUMN_CONTENT_TYPE = "content_type";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_SUB_TYPE = "sub_type";//消息子类型 sub_type
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_READ_STATE = "read_state";
    public static final String COLUMN_UN_READ_COUNT = "un_read_count";
    public static final String COLUMN_SESS_ID = "sessId";//会话ID
    public static final String COLUMN_CHAT_MSGID = "chat_msgid";//聊天记录的消息Id
    public static final String COLUMN_EXTEND = "extend";//扩展字段，可以放json数据

    public static final int CODE_NEGATIVE_ONE = -1;

    public static final int CODE_201 = 201;
    public static final int CODE_202 = 202;
    public static final int CODE_203 = 203;
    public static final int CODE_204 = 204;
    public static final int CODE_205 = 205;


    public static final int CODE_206 = 206;
    public static final int CODE_207 = 207;
    public static final int CODE_208 = 208;

}
