package com.torsalio.entity;

public class TradeRecord {

}
