package com.torsalio.dao.news;

import com.torsalio.dao.NewsContentListDao.NewsContentInfo;
import java.util.List;

public class SearchNewsResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<NewsContentInfo> info;
        private String total;

        public List<NewsContentInfo> getInfo() {
            return info;
        }

        public String getTotal() {
            return total;
        }

    }
}
