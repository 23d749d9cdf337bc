package com.torsalio.dao.lianghua;

import java.util.List;

public class LiangHuaCommentResultDao {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class ResultBean {

        private List<DatalistBean> datalist;

        public List<DatalistBean> getDatalist() {
            return datalist;
        }

        public static class DatalistBean {

            private int rowCount;

            public int getRowCount() {
                return rowCount;
            }

        }
    }

    public static class DataBean {

        private ResultBean resultBean;

        public ResultBean getResultBean() {
            return resultBean;
        }

    }
}
