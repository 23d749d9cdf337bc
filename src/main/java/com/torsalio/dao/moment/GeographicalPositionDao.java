package com.torsalio.dao.moment;

public class GeographicalPositionDao {

}
