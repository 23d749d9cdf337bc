package com.torsalio.dao.moment.topic;

public class TopicFollowResultDao {

    private TopicFollowResult data;

    public TopicFollowResult getData() {
        return data;
    }

    public static class TopicFollowResult {

        private int errcode;
        private String info;
        private TopicFollowResult topicFollowResult;

        public int getErrcode() {
            return errcode;
        }

        public String getInfo() {
            return info;
        }

        public TopicFollowResult getTopicFollowResult() {
            return topicFollowResult;
        }

    }
}
