/*
 * Extends EsbDataDao with one page of course results: CurrentIndex, RecordTotalCount, an extension
 * string and a list of QueryCourseAreaSonDao entries, each with a plain accessor pair.
 */
package com.torsalio.dao;

import java.util.ArrayList;

public class QueryCourseAreaDao extends EsbDataDao {

    private int CurrentIndex;
    private int RecordTotalCount;
    private String Extend;
    /**
     * Null until setCourseList runs; getCourseList returns that same list, not a copy, and never
     * creates an empty one.
     */
    private ArrayList<QueryCourseAreaSonDao> CourseList;

    public int getCurrentIndex() {
        return CurrentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        CurrentIndex = currentIndex;
    }

    public int getRecordTotalCount() {
        return RecordTotalCount;
    }

    public void setRecordTotalCount(int recordTotalCount) {
        RecordTotalCount = recordTotalCount;
    }

    public String getExtend() {
        return Extend;
    }

    public void setExtend(String extend) {
        Extend = extend;
    }

    public ArrayList<QueryCourseAreaSonDao> getCourseList() {
        return CourseList;
    }

    public void setCourseList(ArrayList<QueryCourseAreaSonDao> courseList) {
        CourseList = courseList;
    }
}
