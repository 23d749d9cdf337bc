package com.torsalio.dao.moment.recommend;

public class NeedRecommendRsultDao {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ResultBean info;

        public ResultBean getInfo() {
            return info;
        }

        public static class ResultBean {

            private int focusNum;
            private int topicNum;

            public int getFocusNum() {
                return focusNum;
            }

            public int getTopicNum() {
                return topicNum;
            }

        }
    }
}
