package com.torsalio.dao;

import java.io.Serializable;
import java.util.List;

public class ReportTypeResultDao {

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
        private int code;

        public List<InfoBean> getInfo() {
            return info;
        }

        public int getCode() {
            return code;
        }

        public static class InfoBean implements Serializable {

            private String typeName;
            private int ID;
            private String oldID;

            public String getTypeName() {
                return typeName;
            }

            public int getID() {
                return ID;
            }

            public String getOldID() {
                return oldID;
            }

        }
    }
}
