package com.torsalio.dao.market;

import java.util.List;

public class GlobalDao {

    private int errCode;
    private List<DataBean> data;

    public int getErrCode() {
        return errCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String picture;
        private String indextype;
        private double outerindex;
        private double downstop;

        public String getPicture() {
            return picture;
        }

        public String getIndextype() {
            return indextype;
        }

        public double getOuterindex() {
            return outerindex;
        }

        public double getDownstop() {
            return downstop;
        }

    }
}
