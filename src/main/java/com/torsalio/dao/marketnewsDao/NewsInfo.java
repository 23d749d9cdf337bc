/*
 * Holds eight text values with plain getters and setters and no logic; even the Is_ flags and
 * v_cnt are Strings, so callers parse or compare text.
 */
package com.torsalio.dao.marketnewsDao;

public class NewsInfo {
    /**
     * Fields start with capitals or use underscores; the setters for the capitalised fields assign
     * without this, which works only because each parameter differs in case, and naming a
     * parameter exactly like its field would turn the assignment into a self-assignment.
     */
    private String ColumnType;
    private String ColumnID;
    private String ColumnName;
    /**
     * Is_Default, Is_Optional and Is_Recommend are Strings, not booleans, so testing them needs a
     * string comparison, and each is null until set.
     */
    private String Is_Default;
    private String Is_Optional;
    private String Is_Recommend;
    private String create_time;
    /**
     * Stored as a String, so counting or sorting needs parsing; as text "10" sorts before "9".
     */
    private String v_cnt;

    public String getColumnType() {
        return ColumnType;
    }

    public void setColumnType(String columnType) {
        ColumnType = columnType;
    }

    public String getColumnID() {
        return ColumnID;
    }

    public void setColumnID(String columnId) {
        ColumnID = columnId;
    }

    public String getColumnName() {
        return ColumnName;
    }

    public void setColumnName(String columnName) {
        ColumnName = columnName;
    }

    public String getIs_Default() {
        return Is_Default;
    }

    public void setIs_Default(String is_Default) {
        this.Is_Default = is_Default;
    }

    public String getIs_Optional() {
        return Is_Optional;
    }

    public void setIs_Optional(String is_Optional) {
        this.Is_Optional = is_Optional;
    }

    public String getIs_Recommend() {
        return Is_Recommend;
    }

    public void setIs_Recommend(String is_Recommend) {
        this.Is_Recommend = is_Recommend;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getV_cnt() {
        return v_cnt;
    }

    public void setV_cnt(String v_cnt) {
        this.v_cnt = v_cnt;
    }
}
