package com.torsalio.dao.moment.momentItem;

public class MomentTradeDetailBean {

}
