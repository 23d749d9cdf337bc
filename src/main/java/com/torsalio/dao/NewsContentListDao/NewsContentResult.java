package com.torsalio.dao.NewsContentListDao;

import java.util.List;

public class NewsContentResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<NewsContentInfo> info;

        public List<NewsContentInfo> getInfo() {
            return info;
        }

    }
}
