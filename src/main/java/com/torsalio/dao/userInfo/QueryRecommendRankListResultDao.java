package com.torsalio.dao.userInfo;

public class QueryRecommendRankListResultDao {

    private String recommendcount;

    public String getRecommendcount() {
        return recommendcount;
    }

}
