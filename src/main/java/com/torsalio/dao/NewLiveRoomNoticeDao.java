package com.torsalio.dao;

import java.util.List;

public class NewLiveRoomNoticeDao {

    private DataBean data;
    private int ret;

    public DataBean getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public static class DataBean {

        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {

            private int noticestate;
            private String content;

            public int getNoticestate() {
                return noticestate;
            }

            public String getContent() {
                return content;
            }

        }
    }
}
