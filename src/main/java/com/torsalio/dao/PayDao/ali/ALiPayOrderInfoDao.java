package com.torsalio.dao.PayDao.ali;

public class ALiPayOrderInfoDao {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {

            private String orderString;
            private String orderId;

            public String getOrderString() {
                return orderString;
            }

            public String getOrderId() {
                return orderId;
            }

        }
    }
}
