package com.torsalio.dao;

import java.util.List;

public class TacticsSettingDao {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {

            private int serviceid;

            public int getServiceid() {
                return serviceid;
            }

        }
    }
}
