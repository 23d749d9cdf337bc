package com.torsalio.dao;

import java.util.List;

public class ZhuanshuCourseDao {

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

            private int course_id;
            private int section_num;
            private int totalCount;

            public int getCourse_id() {
                return course_id;
            }

            public int getSection_num() {
                return section_num;
            }

            public int getTotalCount() {
                return totalCount;
            }

        }
    }
}
