/*
 * Subclasses PublicPlamDao to keep the callback in a private field of its own; both overridden
 * accessors use that field, so the parent's field stays null for these instances.
 */
package com.torsalio.db.dbpublic;

public class PublicPlamDaoExtend extends PublicPlamDao {
    @Override
    public PublicPlamDaoCallBack getPublicPlamDaoCallBack() {
        return mPublicPlamDaoCallBack;
    }

    @Override
    public void setPublicPlamDaoCallBack(PublicPlamDaoCallBack mPublicPlamDaoCallBack) {
        this.mPublicPlamDaoCallBack = mPublicPlamDaoCallBack;
    }

    private PublicPlamDaoCallBack mPublicPlamDaoCallBack;
    public static String TAG = PublicPlamDaoExtend.class.getSimpleName();



}
