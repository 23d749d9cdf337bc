package com.torsalio.dao.investmentproduct;

import com.alibaba.fastjson.JSONObject;
import com.torsalio.dao.EsbDataDao;
import java.io.Serializable;
import java.util.List;

/**
 * One page of an adviser's dynamics (views, operations, articles) and the paging counts.
 */
public class ConsultDynamicListDao extends EsbDataDao {

    private List<ConsultDynamic> consultDynamicList;
    private int currentIndex;
    private int totalCount;

    public List<ConsultDynamic> getConsultDynamicList() {
        return consultDynamicList;
    }

    public void setConsultDynamicList(List<ConsultDynamic> consultDynamicList) {
        this.consultDynamicList = consultDynamicList;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public static class ConsultDynamic implements Serializable {

        private int dynamicType;
        private int code;
        private int market;
        private String consultIconUrl;
        private String title;
        private String content;
        private String pictureUrl;
        private String publishTime;
        private int consultId;
        private String linkUrl;
        private String summary;
        private String itemExtend;
        private String consultName;
        private ExtendDao extendDao;
        private long dynamicId;
        private int productId;
        private int versionNo;
        private int studioId;
        private int accessoryType;
        private String stockList;

        public int getDynamicType() {
            return dynamicType;
        }

        public void setDynamicType(int dynamicType) {
            this.dynamicType = dynamicType;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getMarket() {
            return market;
        }

        public void setMarket(int market) {
            this.market = market;
        }

        public String getConsultIconUrl() {
            return consultIconUrl;
        }

        public void setConsultIconUrl(String consultIconUrl) {
            this.consultIconUrl = consultIconUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public int getConsultId() {
            return consultId;
        }

        public void setConsultId(int consultId) {
            this.consultId = consultId;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getItemExtend() {
            return itemExtend;
        }

        public String getConsultName() {
            return consultName;
        }

        public void setConsultName(String consultName) {
            this.consultName = consultName;
        }

        public ExtendDao getExtendDao() {
            return extendDao;
        }

        public void setDynamicId(long dynamicId) {
            this.dynamicId = dynamicId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setVersionNo(int versionNo) {
            this.versionNo = versionNo;
        }

        public void setStudioId(int studioId) {
            this.studioId = studioId;
        }

        public void setAccessoryType(int accessoryType) {
            this.accessoryType = accessoryType;
        }

        public void setStockList(String stockList) {
            this.stockList = stockList;
        }

        /**
         * Keeps the extension text and reads it into extendDao with fastjson; text that does not parse
         * leaves extendDao as it was.
         */
        public void setItemExtend(String itemExtend) {
            this.itemExtend = itemExtend;
            try {
                extendDao = JSONObject.parseObject(itemExtend, ExtendDao.class);
            } catch (Exception e) {

            }
        }
    }

    public static class ExtendDao implements Serializable {

        private String reftype;

        public String getReftype() {
            return reftype;
        }

        public void setReftype(String reftype) {
            this.reftype = reftype;
        }

    }

    public static class PictureListDao {

        private List<PictureInfoBean> picture_info;

        public List<PictureInfoBean> getPicture_info() {
            return picture_info;
        }

        public void setPicture_info(List<PictureInfoBean> picture_info) {
            this.picture_info = picture_info;
        }

        public static class PictureInfoBean {

            private String picture_address;

            public String getPicture_address() {
                return picture_address;
            }

            public void setPicture_address(String picture_address) {
                this.picture_address = picture_address;
            }

        }
    }
}
