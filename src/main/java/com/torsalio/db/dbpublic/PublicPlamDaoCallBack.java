/*
 * Declares a single no-argument hook, onCheck, which PublicPlamDao and its subclass only store and
 * return without calling.
 */
package com.torsalio.db.dbpublic;

public interface PublicPlamDaoCallBack {
    void onCheck();
}
