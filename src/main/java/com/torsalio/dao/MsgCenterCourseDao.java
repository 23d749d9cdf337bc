/*
 * Holds one course entry's identifiers, publisher name, course name, two type codes and a
 * description as a plain bean. Each field has one getter and setter that store and return the
 * value with no other logic. Unlike most of its neighbours it does not implement Serializable, and
 * every field starts at Java's default of 0 or null.
 */
package com.torsalio.dao;

public class MsgCenterCourseDao {

     private int courseid;
    private String publicerName;
    private int publicerid;
    private String courseName;
    /**
     * coursetype and conrsesubtype are raw int codes; nothing here checks their range or how they
     * combine.
     */
    private int coursetype;
    private int conrsesubtype;
    private String coursedesc;

    public int getCourseid() {
        return courseid;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public String getPublicerName() {
        return publicerName;
    }

    public void setPublicerName(String publicerName) {
        this.publicerName = publicerName;
    }

    public int getPublicerid() {
        return publicerid;
    }

    public void setPublicerid(int publicerid) {
        this.publicerid = publicerid;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getCoursetype() {
        return coursetype;
    }

    public void setCoursetype(int coursetype) {
        this.coursetype = coursetype;
    }

    public int getConrsesubtype() {
        return conrsesubtype;
    }

    public void setConrsesubtype(int conrsesubtype) {
        this.conrsesubtype = conrsesubtype;
    }

    public String getCoursedesc() {
        return coursedesc;
    }

    public void setCoursedesc(String coursedesc) {
        this.coursedesc = coursedesc;
    }
}
