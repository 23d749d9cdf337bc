package com.torsalio.dao.tim;

public class UserSigDao {

}
