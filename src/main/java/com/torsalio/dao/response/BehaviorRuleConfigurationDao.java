/*
 * Response bean that adds a list of rule configuration items to IntegralMallBaseDao, which it
 * extends with its own type as the type argument.
 */
package com.torsalio.dao.response;

import com.torsalio.dao.response.itemdao.BehaviorRuleConfigurationItemDao;

import java.io.Serializable;
import java.util.List;

public class BehaviorRuleConfigurationDao extends IntegralMallBaseDao<BehaviorRuleConfigurationDao> implements Serializable {

    private List<BehaviorRuleConfigurationItemDao> list;

    public List<BehaviorRuleConfigurationItemDao> getList() {
        return list;
    }

    /**
     * Keeps the caller's list instance; the field stays null until this is called.
     */
    public void setList(List<BehaviorRuleConfigurationItemDao> list) {
        this.list = list;
    }
}
