package com.torsalio.dao.moment.topic;

import java.util.List;

public class TopicDetailsListDataDao {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<TopicDetailBean> info;

        public List<TopicDetailBean> getInfo() {
            return info;
        }

    }
}
