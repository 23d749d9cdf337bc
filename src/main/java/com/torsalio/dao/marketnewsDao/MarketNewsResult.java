package com.torsalio.dao.marketnewsDao;

import java.util.List;

public class MarketNewsResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<NewsInfo> info;

        public List<NewsInfo> getInfo() {
            return info;
        }

    }
}
