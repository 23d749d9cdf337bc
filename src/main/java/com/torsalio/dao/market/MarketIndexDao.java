/*
 * Carries five values, three texts and two doubles, through plain getters and setters with no
 * checks or derived values; it implements Serializable, and every field is a String or a double,
 * both of which serialize.
 */
package com.torsalio.dao.market;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the runtime derives one from the class structure, so adding,
 * removing or retyping a field changes it and stops older serialized forms from reading back.
 */
public class MarketIndexDao implements Serializable{

    private String indextype;
    private double outerindex;
    private double downstop;
    private String indexclass;
    private String picture;

    public String getIndextype() {
        return indextype;
    }

    public void setIndextype(String indextype) {
        this.indextype = indextype;
    }

    public double getOuterindex() {
        return outerindex;
    }

    public void setOuterindex(double outerindex) {
        this.outerindex = outerindex;
    }

    public double getDownstop() {
        return downstop;
    }

    public void setDownstop(double downstop) {
        this.downstop = downstop;
    }

    public String getIndexclass() {
        return indexclass;
    }

    public void setIndexclass(String indexclass) {
        this.indexclass = indexclass;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }


}
