package com.torsalio.entity;

public class TradeDetail {

}
