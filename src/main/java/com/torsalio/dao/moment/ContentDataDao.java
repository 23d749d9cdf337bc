/*
 * Typed form of a post's content JSON, as produced when TaoGuQuanPushMessageDao.setContent parses
 * its text. The top level carries the post text plus two nested sections, a share block and a sign
 * block, and each section maps to its own static nested bean. Keys absent from the JSON leave
 * their fields null, and keys with no field, such as trade_content in the sample, are not kept.
 */
package com.torsalio.dao.moment;

import java.io.Serializable;

public class ContentDataDao implements Serializable {

    /**
     * publish_content : 哈哈哈哈哈
     * share_content : {"share_type":"","share_content":"","share_title":""}
     * sign_content : {"sign_day":"","sign_score":""}
     * trade_content : {}
     */

    private String publish_content;
    /**
     * An object here, whose bean in turn has a String field also named share_content, so
     * share_content.share_content reaches the shared text.
     */
    private ShareContentBean share_content;
    private SignContentBean sign_content;

    public String getPublish_content() {
        return publish_content;
    }

    public void setPublish_content(String publish_content) {
        this.publish_content = publish_content;
    }

    public ShareContentBean getShare_content() {
        return share_content;
    }

    public void setShare_content(ShareContentBean share_content) {
        this.share_content = share_content;
    }

    public SignContentBean getSign_content() {
        return sign_content;
    }

    public void setSign_content(SignContentBean sign_content) {
        this.sign_content = sign_content;
    }




    /**
     * Five String fields against the three keys in the sample above; share_icon and share_url
     * appear in the fuller sample on TaoGuQuanPushMessageDao.
     */
    public static class ShareContentBean {
        /**
         * share_type :
         * share_content :
         * share_title :
         */

        private String share_type;
        private String share_content;
        private String share_title;
        private String share_icon;
        private String share_url;

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }
        public String getShare_icon() {
            return share_icon;
        }

        public void setShare_icon(String share_icon) {
            this.share_icon = share_icon;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShare_type() {
            return share_type;
        }

        public void setShare_type(String share_type) {
            this.share_type = share_type;
        }

        public String getShare_content() {
            return share_content;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }
    }

    /**
     * The sample shows sign_day and sign_score; sign_userid appears in the TaoGuQuanPushMessageDao
     * sample and sign_token in neither, so sign_token stays null unless set.
     */
    public static class SignContentBean {
        /**
         * sign_day :
         * sign_score :
         */

        private String sign_day;
        private String sign_score;
        private String sign_token;

        public String getSign_day() {
            return sign_day;
        }

        public void setSign_day(String sign_day) {
            this.sign_day = sign_day;
        }

        public String getSign_score() {
            return sign_score;
        }

        public void setSign_score(String sign_score) {
            this.sign_score = sign_score;
        }

        public String getSign_userid() {
            return sign_userid;
        }

        public void setSign_userid(String sign_userid) {
            this.sign_userid = sign_userid;
        }

        public String getSign_token() {
            return sign_token;
        }

        public void setSign_token(String sign_token) {
            this.sign_token = sign_token;
        }

        /**
         * Declared after the accessors; field order in the class does not change how the field is
         * read or written.
         */
        private String sign_userid;

    }

    public static class TradeBean {
    }

}
