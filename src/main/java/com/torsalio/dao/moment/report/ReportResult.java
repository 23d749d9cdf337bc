package com.torsalio.dao.moment.report;

import java.util.List;

public class ReportResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ReportResultBean> info;

        public List<ReportResultBean> getInfo() {
            return info;
        }

    }
}
