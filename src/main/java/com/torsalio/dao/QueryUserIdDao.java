/*
 * Adds four properties to EsbDataDao's inherited state: an int BindState, a CertificateNO string,
 * a name and an Extend string, each with a direct getter and setter.
 */
package com.torsalio.dao;

public class QueryUserIdDao extends EsbDataDao {

    /**
     * BindState
     * <p>
     * 绑定状态
     */
    private int BindState;

    /**
     * CertificateNO
     * <p>
     * 证件号
     */
    private String CertificateNO;

    /**
     * name
     * <p>
     * 名字
     */
    private String name;

    /**
     * Extend
     * <p>
     * 扩展
     */
    private String Extend;

    public int getBindState() {
        return BindState;
    }

    public void setBindState(int bindState) {
        BindState = bindState;
    }

    /**
     * CertificateNO is kept as a String, so leading zeros and letters in the number are preserved
     * unchanged.
     */
    public String getCertificateNO() {
        return CertificateNO;
    }

    public void setCertificateNO(String certificateNO) {
        CertificateNO = certificateNO;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtend() {
        return Extend;
    }

    public void setExtend(String extend) {
        Extend = extend;
    }
}
