/*
 * Wraps a list of SecuritiesDetailsDao snapshots and an extend string on top of EsbDataDao's
 * inherited state. getList returns the stored list itself, which is null until setList runs, so
 * changes made through it show up in this object.
 */
package com.torsalio.dao;

import java.io.Serializable;
import java.util.List;

public class SecuritiesDetailsListDao extends EsbDataDao implements Serializable {
    private String extend;
    private List<SecuritiesDetailsDao> list;

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public List<SecuritiesDetailsDao> getList() {
        return list;
    }

    public void setList(List<SecuritiesDetailsDao> list) {
        this.list = list;
    }
}
