package com.torsalio.dao;

import java.util.List;

public class FragmentOpenTelDao {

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

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {

            private String default_service_phone;
            private String default_complain_phone;
            private String lh_consult_phone;
            private String servicePhone;
            private String complainPhone;
            private String observePhone;
            private String alphah;

            public String getDefault_service_phone() {
                return default_service_phone;
            }

            public String getDefault_complain_phone() {
                return default_complain_phone;
            }

            public String getLh_consult_phone() {
                return lh_consult_phone;
            }

            public String getServicePhone() {
                return servicePhone;
            }

            public String getComplainPhone() {
                return complainPhone;
            }

            public String getObservePhone() {
                return observePhone;
            }

            public String getAlphah() {
                return alphah;
            }

        }
    }
}
