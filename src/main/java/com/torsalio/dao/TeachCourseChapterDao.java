/*
 * Holds a three-level nested data tree for course chapters. The outer object carries msg and ret.
 * Its DataBean carries code, msg and a list of InfoBean entries. Each InfoBean describes one
 * chapter with name, number, pictures, playback addresses, counts, price, live state and ids. No
 * method computes or checks anything: each accessor reads or writes one field directly, so callers
 * walk the tree top-down through getData, then getInfo, then the entry getters, and must handle
 * null at every level.
 */
package com.torsalio.dao;

import java.util.List;

/**
 * data stays null until setData is called, so getData().getInfo() fails with NullPointerException
 * on a fresh holder.
 */
public class TeachCourseChapterDao {

    private String msg;
    private DataBean data;
    /**
     * ret and the nested code are separate ints that both start at 0. Nothing here links them, so
     * a caller checking status must choose which one to read, and an unset value looks the same as
     * a real 0.
     */
    private int ret;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Static nested, so it can be built without an outer instance. getInfo hands back the very
     * list passed to setInfo, so changes made through either reference show in both.
     */
    public static class DataBean {
        private String msg;
        private int code;
        private List<InfoBean> info;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        /**
         * Fields are capitalized while accessors follow JavaBean naming, so mapping by field name
         * sees PlayURL but mapping by property sees playURL. Renaming only a field or only an
         * accessor changes just one of them.
         */
        public static class InfoBean {
            private String TrailersPic;
            private String Pic;
            private String ChapterID;
            private String ChapterName;
            /**
             * ChapterNo, TotalCount and WatchCount are strings, so sorting or summing them needs
             * explicit parsing; compared as text, "10" sorts before "9".
             */
            private String ChapterNo;
            private int LiveState;
            private String PlayURL;
            private String DotPlayURL;
            private String LessonsID;
            private String TotalCount;
            private String WatchCount;
            private  int  TopicID;
            private  String  Description;

            public String getDescription() {
                return Description;
            }

            public void setDescription(String description) {
                Description = description;
            }

            public int getTopicID() {
                return TopicID;
            }

            public void setTopicID(int topicID) {
                TopicID = topicID;
            }

            /**
             * Price, PlayType and UserID are declared below their accessors. Java resolves fields
             * across the whole class body, so this order has no effect.
             */
            public String getPrice() {
                return Price;
            }

            public void setPrice(String price) {
                Price = price;
            }

            private String  Price;
            private String TrailersTime;

            public String getTrailersTime() {
                return TrailersTime;
            }

            public void setTrailersTime(String trailersTime) {
                TrailersTime = trailersTime;
            }

            public String getTotalCount() {
                return TotalCount;
            }

            public void setTotalCount(String totalCount) {
                TotalCount = totalCount;
            }

            public int getPlayType() {
                return PlayType;
            }

            public void setPlayType(int playType) {
                PlayType = playType;
            }

            private int PlayType;
            public String getLessonsID() {
                return LessonsID;
            }

            public void setLessonsID(String lessonsID) {
                LessonsID = lessonsID;
            }

            public String getWatchCount() {
                return WatchCount;
            }

            public void setWatchCount(String watchCount) {
                WatchCount = watchCount;
            }

            /**
             * VideoUrl is cased differently from PlayURL and DotPlayURL, and its accessors keep
             * that casing, giving bean property videoUrl.
             */
            private String VideoUrl;

            public int getUserID() {
                return UserID;
            }

            public void setUserID(int userID) {
                UserID = userID;
            }

            private int UserID;
            public String getChapterName() {
                return ChapterName;
            }

            public void setChapterName(String chapterName) {
                ChapterName = chapterName;
            }

            public String getTrailersPic() {
                return TrailersPic;
            }

            public void setTrailersPic(String trailersPic) {
                TrailersPic = trailersPic;
            }

            public String getPic() {
                return Pic;
            }

            public void setPic(String pic) {
                Pic = pic;
            }

            public String getChapterNo() {
                return ChapterNo;
            }

            public void setChapterNo(String chapterNo) {
                ChapterNo = chapterNo;
            }

            public String getChapterID() {
                return ChapterID;
            }

            public void setChapterID(String chapterID) {
                ChapterID = chapterID;
            }

            public String getVideoUrl() {
                return VideoUrl;
            }

            public void setVideoUrl(String videoUrl) {
                VideoUrl = videoUrl;
            }

            public int getLiveState() {
                return LiveState;
            }

            public void setLiveState(int liveState) {
                LiveState = liveState;
            }

            public String getPlayURL() {
                return PlayURL;
            }

            public void setPlayURL(String playURL) {
                PlayURL = playURL;
            }

            public String getDotPlayURL() {
                return DotPlayURL;
            }

            public void setDotPlayURL(String dotPlayURL) {
                DotPlayURL = dotPlayURL;
            }
        }
    }
}
