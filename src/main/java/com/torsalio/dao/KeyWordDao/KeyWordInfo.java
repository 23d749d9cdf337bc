/*
 * Holds one keyword record as Strings: content, match and choose types, add time, id and total
 * count. Every value is set and read through plain accessors with no validation.
 */
package com.torsalio.dao.KeyWordDao;

public class KeyWordInfo {
    private String TotalCount;
    private String MatchType;
    private String Content;
    private String ChoseType;
    private String AddTime;
    private String ID;

    public String getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(String totalCount) {
        TotalCount = totalCount;
    }

    public String getMatchType() {
        return MatchType;
    }

    public void setMatchType(String matchType) {
        MatchType = matchType;
    }

    public String getID() {
        return ID;
    }

    /**
     * The parameter has the same name as the field, so this. is needed here. The other setters
     * take lowercase parameters that don't hide their capitalized fields.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getChoseType() {
        return ChoseType;
    }

    public void setChoseType(String choseType) {
        ChoseType = choseType;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }
}
