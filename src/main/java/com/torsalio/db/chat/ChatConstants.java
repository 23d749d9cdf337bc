/*
 * Names the two chat tables and their columns as string constants, which ChatDbHelper joins
 * unquoted into its CREATE, ALTER and INSERT … SELECT statements. It also declares a set of
 * integer codes whose values equal their names.
 */
package com.torsalio.db.chat;

public class ChatConstants {

    /**
     * During an upgrade ChatDbHelper renames each table by prefixing temp_, so table_message
     * briefly becomes temp_table_message; that prefixed name must be free when the rename runs.
     */
    public static final String TABLE_MESSAGE = "table_message";// 消息
    public static final String TABLE_CHAT_LIST = "table_chat_list";// 聊天列表

    /**
     * Changing a column value only affects newly created tables, because CREATE TABLE IF NOT
     * EXISTS leaves an existing table as it is, while the upgrade copy selects the same name from
     * both the old and the new table.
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
    /**
     * Unlike the other column names this value is camelCase; SQLite matches column names without
     * regard to case.
     */
    public static final String COLUMN_SESS_ID = "sessId";//会话ID
    public static final String COLUMN_CHAT_MSGID = "chat_msgid";//聊天记录的消息Id
    public static final String COLUMN_EXTEND = "extend";//扩展字段，可以放json数据

    public static final int CODE_NEGATIVE_ONE = -1;

    public static final int CODE_201 = 201;
    public static final int CODE_202 = 202;
    public static final int CODE_203 = 203;
    public static final int CODE_204 = 204;
    public static final int CODE_205 = 205;
    public static final int CODE_207 = 207;
    public static final int CODE_208 = 208;
    public static final int CODE_209 = 209;
    public static final int CODE_210 = 210;
    public static final int CODE_211 = 211;
    public static final int CODE_212 = 212;
    public static final int CODE_213 = 213;
    public static final int CODE_214 = 214;
    public static final int CODE_215 = 215;
    public static final int CODE_301 = 301;
    public static final int CODE_302 = 302;
    public static final int CODE_303 = 303;
    public static final int CODE_206 = 206;


}
