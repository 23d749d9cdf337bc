/*
 * Describes one item about to be paid for: consultant, product name, an int productType next to a
 * PRODUCT_TYPE value, product id, periods, price, count, a coupon permission flag, extra JSON,
 * order id, and subject, time and order-type codes. Callers fill the nested Build through chained
 * setters or its public fields. build() then passes the builder to the constructor, which copies
 * every builder field once. The outer class exposes only getters, so its own API offers no way to
 * change a config after it is built.
 */
package com.torsalio.dao.PayDao;

import com.torsalio.dao.product.PRODUCT_TYPE;

import java.io.Serializable;

public class ActivityPayConfig implements Serializable {
    private int consultantId;

    private String consultantIconUrl;

    /**
     * The constructor replaces this default, so a builder that never calls setProductName yields
     * null here, not "".
     */
    private String productName = "";

    private int productType;
    /**
     * This is set independently of the int productType, and nothing here checks that the two
     * agree.
     */
    private PRODUCT_TYPE product_type;

    private int productId;//商品的id

    private int periods;//购买周期

    private int queryType;

    private double productPrice;

    /**
     * The constructor replaces this with Build.productCount, which is 0 unless setProductCount is
     * called. A build that never sets it therefore carries a count of 0 rather than 1.
     */
    private int productCount = 1;

    private boolean canUseCoupons;
    private String extendJson;
    private String orderId;

    private String subject;
    private int timetype;
    private int timeunit;
    private int ordertype;

    public String getSubject() {
        return subject;
    }

    public String getExtendJson() {
        return extendJson;
    }

    public PRODUCT_TYPE getProduct_type() {
        return product_type;
    }

    /**
     * This is only a flag passed in through the builder; this class applies no coupon logic.
     */
    public boolean isCanUseCoupons() {
        return canUseCoupons;
    }

    /**
     * Builder whose fields are public and whose setters each return this, so a config can be
     * assembled in one chain. For example, new
     * Build().setProductId(5).setPeriods(3).setProductPrice(99.0).build() gives productId 5,
     * periods 3, price 99.0, and 0, false or null for everything left untouched.
     */
    public static class Build {
        public String productName;//商品名称
        public int productType;//商品类型
        public int periods;//购买周期
        public int queryType = 0;
        public double productPrice;
        public int productId;//商品的id
        public int consultantId;
        public String consultantIconUrl;
        public boolean canUseCoupons;
        public String extendJson;
        public String orderId;
        public int productCount;

        public String subject;
        public int timetype;
        public int timeunit;
        public int ordertype;

        public PRODUCT_TYPE product_type;

        public Build setCanUseCoupons(boolean canUseCoupons) {
            this.canUseCoupons = canUseCoupons;
            return this;
        }

        public Build setConsultantId(int consultantId) {
            this.consultantId = consultantId;
            return this;
        }

        public Build setConsultantIconUrl(String consultantIconUrl) {
            this.consultantIconUrl = consultantIconUrl;
            return this;
        }

        public Build setProductName(String productName) {
            this.productName = productName;
            return this;
        }

        public Build setProduct_type(PRODUCT_TYPE product_type) {
            this.product_type = product_type;
            return this;
        }

        public Build setProductType(int productType) {
            this.productType = productType;
            return this;
        }

        public Build setProductId(int productId) {
            this.productId = productId;
            return this;
        }

        public Build setPeriods(int periods) {
            this.periods = periods;
            return this;
        }

        public Build setQueryType(int queryType) {
            this.queryType = queryType;
            return this;
        }

        public Build setProductPrice(double productPrice) {
            this.productPrice = productPrice;
            return this;
        }

        public Build setExtendJson(String extendJson) {
            this.extendJson = extendJson;
            return this;
        }

        public Build setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Build setSubject(String subject) {
            this.subject = subject;
            return this;
        }

        public Build setTimetype(int timetype) {
            this.timetype = timetype;
            return this;
        }

        public Build setTimeunit(int timeunit) {
            this.timeunit = timeunit;
            return this;
        }

        public Build setOrdertype(int ordertype) {
            this.ordertype = ordertype;
            return this;
        }

        public Build setProductCount(int productCount) {
            this.productCount = productCount;
            return this;
        }

        /**
         * Each call creates a new config from the builder's current values, so one Build can
         * produce several configs.
         */
        public ActivityPayConfig build() {
            return new ActivityPayConfig(this);
        }
    }

    /**
     * Copies each builder value at this moment. Changing the Build after build() therefore leaves
     * this config as it is.
     */
    public ActivityPayConfig(Build build) {
        consultantId = build.consultantId;
        consultantIconUrl = build.consultantIconUrl;
        productName = build.productName;
        productType = build.productType;
        product_type = build.product_type;
        productId = build.productId;
        periods = build.periods;
        queryType = build.queryType;
        productPrice = build.productPrice;
        canUseCoupons = build.canUseCoupons;
        extendJson = build.extendJson;
        orderId = build.orderId;
        subject = build.subject;
        timetype = build.timetype;
        timeunit = build.timeunit;
        ordertype = build.ordertype;
        productCount = build.productCount;
    }

    public int getConsultantId() {
        return consultantId;
    }

    public String getConsultantIconUrl() {
        return consultantIconUrl;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductType() {
        return productType;
    }

    public int getProductId() {
        return productId;
    }

    public int getPeriods() {
        return periods;
    }

    public int getQueryType() {
        return queryType;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getTimetype() {
        return timetype;
    }

    public int getTimeunit() {
        return timeunit;
    }

    public int getOrdertype() {
        return ordertype;
    }

    public int getProductCount() {
        return productCount;
    }
}
