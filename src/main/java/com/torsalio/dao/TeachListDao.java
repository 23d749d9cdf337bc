/*
 * Holds the nested data for a course list. The outer object keeps data, msg and ret, and DataBean
 * keeps code, msg and a list of InfoBean. Each InfoBean is one course row with picture, counts,
 * price, coupon and recommend flags, sale state and times, teacher, gift totals, chapter count and
 * purchase flag. All accessors pass values straight through, so conversion, defaults and
 * empty-list handling fall to callers reading getData().getInfo().
 */
package com.torsalio.dao;

import java.util.List;

/**
 * Outer holder: data starts null and ret starts at 0, and setters accept any value without checks.
 */
public class TeachListDao {

    private DataBean data;
    private String msg;
    private int ret;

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

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * info starts null rather than empty, so looping over getInfo() on an unset holder throws
     * NullPointerException. A list set by a caller is kept by reference, so later edits to it show
     * here.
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
         * Several fields differ in type from the detail entry class. TradeCount, WatchCount and
         * UserID are String here, while GiftCount and ChapterCount are int, so copying a row into
         * a detail entry needs a parse or format for each.
         */
        public static class InfoBean {
            private String Pic;
            private String TotalCount;
            private String TopicID;
            private String Description;
            private String Descriptions;
            private String Price;
            private String IfCoupon;
            private String IfRecommend;
            private String TradeCount;

            /**
             * viewtype is a lower-case String, unlike the int ViewType of the detail class, and
             * its bean property is viewtype, not viewType.
             */
            public String getViewtype() {
                return viewtype;
            }

            public void setViewtype(String viewtype) {
                this.viewtype = viewtype;
            }

            private String viewtype;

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

            public String getOffTime() {
                return OffTime;
            }

            public void setOffTime(String offTime) {
                OffTime = offTime;
            }

            private String OnsaleState;
            private String OnsaleTime;
            private String OffTime;
            private String WatchCount;
            private int LessonsID;
            private String LessonsName;
            private String VideoURL;

            public String getUserID() {
                return UserID;
            }

            public void setUserID(String userID) {
                UserID = userID;
            }

            private String UserID;
            public String getTeacherName() {
                return TeacherName;
            }

            public void setTeacherName(String teacherName) {
                TeacherName = teacherName;
            }

            /**
             * Neither the detail nor the chapter entry class has a TeacherName field, so copying
             * this row into either drops it.
             */
            private String TeacherName;
            private String GiftAmount;
            /**
             * GiftCount is an int while GiftAmount is a String, so a missing count reads as 0 but
             * a missing amount reads as null.
             */
            private int GiftCount;


            public String getGiftAmount() {
                return GiftAmount;
            }

            public void setGiftAmount(String giftAmount) {
                GiftAmount = giftAmount;
            }

            public int getGiftCount() {
                return GiftCount;
            }

            public void setGiftCount(int giftCount) {
                GiftCount = giftCount;
            }

            public int getLessonsType() {
                return LessonsType;
            }

            public void setLessonsType(int lessonsType) {
                LessonsType = lessonsType;
            }

            public int getIsbuy() {
                return Isbuy;
            }

            public void setIsbuy(int isbuy) {
                Isbuy = isbuy;
            }

            /**
             * ChapterCount is an int here, so an unset count and a course with zero chapters both
             * read as 0.
             */
            public int getChapterCount() {
                return ChapterCount;
            }

            public void setChapterCount(int chapterCount) {
                ChapterCount = chapterCount;
            }

            private int LessonsType;
            private int Isbuy;
            private int ChapterCount;

            public String getPic() {
                return Pic;
            }

            /**
             * From here on, setters name the parameter like the field, so this. is needed. Without
             * it, the assignment would write the parameter to itself and leave the field null.
             */
            public void setPic(String Pic) {
                this.Pic = Pic;
            }

            public String getTotalCount() {
                return TotalCount;
            }

            public void setTotalCount(String TotalCount) {
                this.TotalCount = TotalCount;
            }

            public String getTopicID() {
                return TopicID;
            }

            public void setTopicID(String TopicID) {
                this.TopicID = TopicID;
            }

            public String getDescription() {
                return Description;
            }

            public void setDescription(String Description) {
                this.Description = Description;
            }

            public String getDescriptions() {
                return Descriptions;
            }

            public void setDescriptions(String Descriptions) {
                this.Descriptions = Descriptions;
            }

            public String getPrice() {
                return Price;
            }

            public void setPrice(String Price) {
                this.Price = Price;
            }

            /**
             * IfCoupon and IfRecommend are stored as raw strings. This class fixes no set of
             * allowed values, so callers compare the text themselves.
             */
            public String getIfCoupon() {
                return IfCoupon;
            }

            public void setIfCoupon(String IfCoupon) {
                this.IfCoupon = IfCoupon;
            }

            public String getIfRecommend() {
                return IfRecommend;
            }

            public void setIfRecommend(String IfRecommend) {
                this.IfRecommend = IfRecommend;
            }

            public String getTradeCount() {
                return TradeCount;
            }

            public void setTradeCount(String TradeCount) {
                this.TradeCount = TradeCount;
            }

            public String getWatchCount() {
                return WatchCount;
            }

            public void setWatchCount(String WatchCount) {
                this.WatchCount = WatchCount;
            }

            /**
             * LessonsID is an int here and in the detail entry but a String in the chapter entry,
             * so matching a chapter to its course needs a conversion.
             */
            public int getLessonsID() {
                return LessonsID;
            }

            public void setLessonsID(int LessonsID) {
                this.LessonsID = LessonsID;
            }

            public String getLessonsName() {
                return LessonsName;
            }

            public void setLessonsName(String LessonsName) {
                this.LessonsName = LessonsName;
            }

            public String getVideoURL() {
                return VideoURL;
            }

            public void setVideoURL(String VideoURL) {
                this.VideoURL = VideoURL;
            }


        }
    }
}
