/*
 * Holds the nested data for one course detail result. The outer object keeps data, msg and ret,
 * and DataBean keeps code, msg and a list of InfoBean. Each InfoBean describes one course with
 * chapter and fan counts, gift totals, sale state and times, price, topic, video and share
 * addresses, and a view type. Every accessor stores or returns one field unchanged, with no
 * parsing or validation, so callers reach entries through getData and getInfo and own every null
 * and zero check.
 */
package com.torsalio.dao;

import java.util.List;

/**
 * data is null until set and ret starts at 0, so an unset holder and one whose ret was set to 0
 * read alike.
 */
public class TeachCourseDetailsDao {

    private DataBean data;
    private String msg;
    private int ret;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * info starts null, not empty, and getInfo returns the stored list itself rather than a copy.
     */
    public static class DataBean {

        private int code;
        private String msg;
        private List<InfoBean> info;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        /**
         * Numbers are mixed in type. chapterNum, Isbuy, LessonsID, LessonsType, TradeCount,
         * UserID, WatchCount and ViewType are int and default to 0. ChapterCount, FansCount,
         * GiftAmount, GiftCount, Price, TopicID and TotalCount are String and default to null.
         * Only the String ones can tell a missing value from zero.
         */
        public static class InfoBean {

            /**
             * chapterNum is lower camel case and an int, sitting beside the String ChapterCount.
             * The two are stored separately and nothing keeps them in step, so chapterNum 3 with
             * ChapterCount "5" is accepted.
             */
            private int chapterNum;

            public int getChapterNum() {
                return chapterNum;
            }

            public void setChapterNum(int chapterNum) {
                this.chapterNum = chapterNum;
            }

            private String ChapterCount;
            private String Description;
            /**
             * Description and Descriptions are two separate fields; setting one leaves the other
             * unchanged.
             */
            private String Descriptions;
            private String FansCount;

            public String getChapterCount() {
                return ChapterCount;
            }

            public void setChapterCount(String chapterCount) {
                ChapterCount = chapterCount;
            }

            public String getDescription() {
                return Description;
            }

            public void setDescription(String description) {
                Description = description;
            }

            public String getDescriptions() {
                return Descriptions;
            }

            public void setDescriptions(String descriptions) {
                Descriptions = descriptions;
            }

            public String getFansCount() {
                return FansCount;
            }

            public void setFansCount(String fansCount) {
                FansCount = fansCount;
            }

            public String getGiftAmount() {
                return GiftAmount;
            }

            public void setGiftAmount(String giftAmount) {
                GiftAmount = giftAmount;
            }

            public String getGiftCount() {
                return GiftCount;
            }

            public void setGiftCount(String giftCount) {
                GiftCount = giftCount;
            }

            public String getIfRecommend() {
                return IfRecommend;
            }

            public void setIfRecommend(String ifRecommend) {
                IfRecommend = ifRecommend;
            }

            public int getIsbuy() {
                return Isbuy;
            }

            /**
             * Writes through this.Isbuy while other setters assign the bare field name. Both forms
             * hit the same field because the parameter name differs in case.
             */
            public void setIsbuy(int isbuy) {
                this.Isbuy = isbuy;
            }

            public int getLessonsID() {
                return LessonsID;
            }

            public void setLessonsID(int lessonsID) {
                LessonsID = lessonsID;
            }

            public String getLessonsName() {
                return LessonsName;
            }

            public void setLessonsName(String lessonsName) {
                LessonsName = lessonsName;
            }

            public int getLessonsType() {
                return LessonsType;
            }

            public void setLessonsType(int lessonsType) {
                LessonsType = lessonsType;
            }

            public String getOffTime() {
                return OffTime;
            }

            public void setOffTime(String offTime) {
                OffTime = offTime;
            }

            public String getOnsaleState() {
                return OnsaleState;
            }

            public void setOnsaleState(String onsaleState) {
                OnsaleState = onsaleState;
            }

            public String getOnsaleTime() {
                return OnsaleTime;
            }

            public void setOnsaleTime(String onsaleTime) {
                OnsaleTime = onsaleTime;
            }

            public String getPic() {
                return Pic;
            }

            public void setPic(String pic) {
                Pic = pic;
            }

            public String getPrice() {
                return Price;
            }

            public void setPrice(String price) {
                Price = price;
            }

            /**
             * TopicID is a String here but an int in the chapter entry class, so moving it between
             * them needs conversion such as Integer.parseInt, which throws NumberFormatException
             * on null or non-digit text.
             */
            public String getTopicID() {
                return TopicID;
            }

            public void setTopicID(String topicID) {
                TopicID = topicID;
            }

            public String getTopicName() {
                return TopicName;
            }

            public void setTopicName(String topicName) {
                TopicName = topicName;
            }

            public String getTotalCount() {
                return TotalCount;
            }

            public void setTotalCount(String totalCount) {
                TotalCount = totalCount;
            }

            public int getTradeCount() {
                return TradeCount;
            }

            public void setTradeCount(int tradeCount) {
                TradeCount = tradeCount;
            }

            public int getUserID() {
                return UserID;
            }

            public void setUserID(int userID) {
                UserID = userID;
            }

            public String getVideoURL() {
                return VideoURL;
            }

            public void setVideoURL(String videoURL) {
                VideoURL = videoURL;
            }

            /**
             * WatchCount is an int here but a String in the chapter and list entry classes, so
             * values copied across must be parsed or formatted.
             */
            public int getWatchCount() {
                return WatchCount;
            }

            public void setWatchCount(int watchCount) {
                WatchCount = watchCount;
            }

            /**
             * These fields sit below their accessors; declaration order does not affect access or
             * initialization defaults.
             */
            private String GiftAmount;
            private String GiftCount;
            private String IfRecommend;
            private int Isbuy;
            private int LessonsID;
            private String LessonsName;
            private int LessonsType;
            private String OffTime;
            private String OnsaleState;
            private String OnsaleTime;
            private String Pic;
            private String Price;
            private String TopicID;
            private String TopicName;
            private String TotalCount;
            private int TradeCount;
            private int UserID;
            private String VideoURL;
            private int WatchCount;

            /**
             * ViewType is an int with bean property viewType, while the list entry class keeps a
             * String viewtype whose property is viewtype. Mapping by either spelling misses the
             * other.
             */
            public int getViewType() {
                return ViewType;
            }

            public void setViewType(int viewType) {
                ViewType = viewType;
            }

            private int ViewType;
            private String ShareUrl;

            public String getShareUrl() {
                return ShareUrl;
            }

            public void setShareUrl(String shareUrl) {
                ShareUrl = shareUrl;
            }
        }
    }
}
