package com.torsalio.dao.response;

public class PdfViewDao {

    private String ret;
    private DataBean data;

    public String getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String outPath;

        public String getOutPath() {
            return outPath;
        }

    }
}
