package com.torsalio.dao.PayDao.ali;

public class ALiPayOrderConfirmInfoDao {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String info;

        public String getInfo() {
            return info;
        }

    }
}
