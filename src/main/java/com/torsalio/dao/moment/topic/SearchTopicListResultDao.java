package com.torsalio.dao.moment.topic;

import java.util.List;

public class SearchTopicListResultDao {

    private DataBean data;
    private int ret;

    public DataBean getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public static class DataBean {

        private List<SearchTopicBean> info;

        public List<SearchTopicBean> getInfo() {
            return info;
        }

        public static class SearchTopicBean {

            private String sessname;
            private int sessid;
            private String sessdetails;

            public String getSessname() {
                return sessname;
            }

            public void setSessname(String sessname) {
                this.sessname = sessname;
            }

            public int getSessid() {
                return sessid;
            }

            public void setSessid(int sessid) {
                this.sessid = sessid;
            }

            public String getSessdetails() {
                return sessdetails;
            }

            public void setSessdetails(String sessdetails) {
                this.sessdetails = sessdetails;
            }

        }
    }
}
