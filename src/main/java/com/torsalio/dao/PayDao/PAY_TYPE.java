/*
 * Fixes an int code from 0 to 2 for each payment choice, read through getTypeValue. The codes are
 * stored explicitly, so reordering the constants leaves them unchanged.
 */
package com.torsalio.dao.PayDao;

public enum PAY_TYPE {
    BALANCEPAY(0), WXPAY(1), ALIPAY(2);

    private int type;

    PAY_TYPE(int type) {
        this.type = type;
    }

    public int getTypeValue() {
        return type;
    }
}
