package com.torsalio.dao.userInfo;

public class IssuedGiftResultDao {

}
