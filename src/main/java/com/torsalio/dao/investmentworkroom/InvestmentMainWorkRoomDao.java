package com.torsalio.dao.investmentworkroom;

import java.util.List;

public class InvestmentMainWorkRoomDao {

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

            private int studioid;
            private String servicename;
            private String picture;
            private String activity;
            private String topicname;
            private int livestate;
            private String starlevel;
            private String lable;

            public int getStudioid() {
                return studioid;
            }

            public String getServicename() {
                return servicename;
            }

            public String getPicture() {
                return picture;
            }

            public String getActivity() {
                return activity;
            }

            public String getTopicname() {
                return topicname;
            }

            public int getLivestate() {
                return livestate;
            }

            public String getStarlevel() {
                return starlevel;
            }

            public String getLable() {
                return lable;
            }

        }
    }
}
