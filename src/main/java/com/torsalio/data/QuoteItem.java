package com.torsalio.data;

public class QuoteItem {

    public int lastPrice;
}
