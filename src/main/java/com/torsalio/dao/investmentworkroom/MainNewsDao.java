package com.torsalio.dao.investmentworkroom;

import java.io.Serializable;
import java.util.List;

public class MainNewsDao {

    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean implements Serializable {

            private String url;
            private String articleid;
            private String title;
            private String column;

            public String getUrl() {
                return url;
            }

            public String getArticleid() {
                return articleid;
            }

            public String getTitle() {
                return title;
            }

            public String getColumn() {
                return column;
            }

        }
    }
}
