/*
 * Serializable bean with a single int field, filetype, that defaults to 0 and is stored and
 * returned unchanged.
 */
package com.torsalio.dao;

import java.io.Serializable;

public class OperateStrategyDao implements Serializable {
   private  int  filetype;

    public int getFiletype() {
        return filetype;
    }

    public void setFiletype(int filetype) {
        this.filetype = filetype;
    }
}
