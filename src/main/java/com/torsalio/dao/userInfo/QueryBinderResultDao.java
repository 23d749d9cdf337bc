/*
 * Serializable result with two text values, a recommend id and an employee code, each behind a
 * plain getter and setter.
 */
package com.torsalio.dao.userInfo;

import java.io.Serializable;

/**
 * 查询用户的推荐员工ID
 */

public class QueryBinderResultDao implements Serializable {


    /**
     * Both ids are held as strings and stay null until their setter runs.
     */
    private String recommendid;
    private String empcode;

    public String getRecommendid() {
        return recommendid;
    }

    public void setRecommendid(String recommendid) {
        this.recommendid = recommendid;
    }

    public String getEmpcode() {
        return empcode;
    }

    public void setEmpcode(String empcode) {
        this.empcode = empcode;
    }
}
