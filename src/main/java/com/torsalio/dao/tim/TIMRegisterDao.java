package com.torsalio.dao.tim;

public class TIMRegisterDao {

}
