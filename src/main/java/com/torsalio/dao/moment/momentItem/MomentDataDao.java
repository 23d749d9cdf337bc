package com.torsalio.dao.moment.momentItem;

import java.util.List;

public class MomentDataDao {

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

            private List<MomentDetailBean> dynamicList;
            private int currentIndex;
            private int recordCount;

            public List<MomentDetailBean> getDynamicList() {
                return dynamicList;
            }

            public int getCurrentIndex() {
                return currentIndex;
            }

            public int getRecordCount() {
                return recordCount;
            }

        }
    }
}
