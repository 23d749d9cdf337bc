/*
 * Extends EsbDataDao with an extension string and a list of PlateMsgSonDao entries, both null
 * until set. getPlateMsgList returns the stored list itself, so changes made to it show through
 * this object.
 */
package com.torsalio.dao;

import java.io.Serializable;
import java.util.List;

public class PlateMsgDao extends EsbDataDao implements Serializable {
    private String extend;
    private  List<PlateMsgSonDao> plateMsgList;

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public List<PlateMsgSonDao> getPlateMsgList() {
        return plateMsgList;
    }

    public void setPlateMsgList(List<PlateMsgSonDao> plateMsgList) {
        this.plateMsgList = plateMsgList;
    }
}
