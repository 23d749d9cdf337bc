package com.torsalio.dao.response.Score;

public class ScoreRecord {

}
