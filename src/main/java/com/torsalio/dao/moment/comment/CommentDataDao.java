package com.torsalio.dao.moment.comment;

import java.util.List;

public class CommentDataDao {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CommentBean> info;

        public List<CommentBean> getInfo() {
            return info;
        }

    }
}
