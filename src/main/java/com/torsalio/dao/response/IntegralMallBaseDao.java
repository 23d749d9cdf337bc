package com.torsalio.dao.response;

public class IntegralMallBaseDao<T> {

}
