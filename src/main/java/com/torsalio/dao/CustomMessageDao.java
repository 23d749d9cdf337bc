package com.torsalio.dao;

public class CustomMessageDao {

    private DataBean data;
    private int mainType;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getMainType() {
        return mainType;
    }

    public void setMainType(int mainType) {
        this.mainType = mainType;
    }

    public static class DataBean {

        private String content;
        private String title;
        private String url;
        private String imagePath;
        private int type;

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setType(int type) {
            this.type = type;
        }

    }
}
