/*
 * Each period type carries a type code, a day span and a label; every span is a whole number of
 * 31-day months, e.g. JIDU 3 × 31 = 93 and NIAN 12 × 31 = 372.
 */
package com.torsalio.enums;

public enum PeriodType {
    /**
     * 周期类型，包括月、季、半年、年
     */
    JIDU(2,93,"季度"), YUE(1,31,"月"), BANIAN(3,186,"半年"), NIAN(4,372,"年");

    int days;
    int typeCode;
    String label;

    PeriodType(int typeCode, int days, String label) {
        this.typeCode = typeCode;
        this.days = days;
        this.label = label;
    }

    public int getDays() {
        return days;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public String getLabel() {
        return label;
    }
}
