package com.torsalio.dao.response.Score;

public class EarningsDao {

    public static class DataBean {

        public static class InfoBean {

            private String accounttype;
            private String accountsubtype;

            public String getAccounttype() {
                return accounttype;
            }

            public String getAccountsubtype() {
                return accountsubtype;
            }

        }
    }
}
