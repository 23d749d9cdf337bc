package com.torsalio.dao.InvestmentDao.tabRecommend;

import java.util.List;

public class RecommendDao {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RecommendBean> info;

        public List<RecommendBean> getInfo() {
            return info;
        }

    }
}
