package com.torsalio.dao.lianghua;

import java.util.List;

public class LHCommentResultDao {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class CommentBean {

            private int message_id;
            private int totalCount;
            private String publish_user_pic;
            private String publish_user_name;
            private String interchange_time;
            private String interchange_content;
            private int publish_user_id;
            private List<ReplyBean> replay_list;

            public int getMessage_id() {
                return message_id;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public String getPublish_user_pic() {
                return publish_user_pic;
            }

            public String getPublish_user_name() {
                return publish_user_name;
            }

            public String getInterchange_time() {
                return interchange_time;
            }

            public String getInterchange_content() {
                return interchange_content;
            }

            public int getPublish_user_id() {
                return publish_user_id;
            }

            public List<ReplyBean> getReplay_list() {
                return replay_list;
            }

            public static class ReplyBean {

                private String publish_user_name;
                private String interchange_content;

                public String getPublish_user_name() {
                    return publish_user_name;
                }

                public String getInterchange_content() {
                    return interchange_content;
                }

            }
        }

        public static class InfoBean {

            private List<CommentBean> list;

            public List<CommentBean> getList() {
                return list;
            }

        }
    }
}
