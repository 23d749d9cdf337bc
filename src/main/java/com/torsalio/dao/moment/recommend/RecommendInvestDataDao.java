package com.torsalio.dao.moment.recommend;

import java.util.List;

public class RecommendInvestDataDao {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RecommendInvesBean> info;

        public List<RecommendInvesBean> getInfo() {
            return info;
        }

        public static class RecommendInvesBean {

            private String advisercheckstate;
            private String loginname;
            private String userid;
            private String userphoto;

            public String getAdvisercheckstate() {
                return advisercheckstate;
            }

            public void setAdvisercheckstate(String advisercheckstate) {
                this.advisercheckstate = advisercheckstate;
            }

            public String getLoginname() {
                return loginname;
            }

            public void setLoginname(String loginname) {
                this.loginname = loginname;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getUserphoto() {
                return userphoto;
            }

            public void setUserphoto(String userphoto) {
                this.userphoto = userphoto;
            }

        }
    }
}
