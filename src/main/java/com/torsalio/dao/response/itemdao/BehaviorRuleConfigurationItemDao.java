package com.torsalio.dao.response.itemdao;

public class BehaviorRuleConfigurationItemDao {

}
