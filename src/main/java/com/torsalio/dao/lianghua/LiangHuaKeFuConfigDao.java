package com.torsalio.dao.lianghua;

import java.util.List;

public class LiangHuaKeFuConfigDao {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<InfoBean> infoBeanList;

        public List<InfoBean> getInfoBeanList() {
            return infoBeanList;
        }

        public void setInfoBeanList(List<InfoBean> infoBeanList) {
            this.infoBeanList = infoBeanList;
        }

    }

    public static class InfoBean {

        private int workRoomId;
        private String serviceName;
        private int serviceId;
        private String questionStr;
        private String headAddr;
        private String title;
        private String desc;
        private String cover;
        private String reminder_days;
        private String secuCodeName;
        private String label;

        public int getWorkRoomId() {
            return workRoomId;
        }

        public void setWorkRoomId(int workRoomId) {
            this.workRoomId = workRoomId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public int getServiceId() {
            return serviceId;
        }

        public void setServiceId(int serviceId) {
            this.serviceId = serviceId;
        }

        public String getQuestionStr() {
            return questionStr;
        }

        public void setQuestionStr(String questionStr) {
            this.questionStr = questionStr;
        }

        public String getHeadAddr() {
            return headAddr;
        }

        public void setHeadAddr(String headAddr) {
            this.headAddr = headAddr;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getReminder_days() {
            return reminder_days;
        }

        public void setReminder_days(String reminder_days) {
            this.reminder_days = reminder_days;
        }

        public String getSecuCodeName() {
            return secuCodeName;
        }

        public void setSecuCodeName(String secuCodeName) {
            this.secuCodeName = secuCodeName;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

    }
}
