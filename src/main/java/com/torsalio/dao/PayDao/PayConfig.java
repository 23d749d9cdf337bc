/*
 * Gathers what one payment needs: the PAY_TYPE, the current BaseActivity, the PayCallback for the
 * result, user, service and product ids, price, periods, count, amounts, coupon data, order id,
 * extra JSON, gift data and subject, time and order-type codes. It is filled through the nested
 * Build, whose setters mostly chain, and build() hands the builder to the constructor, which
 * copies each value across. The outer class also has setters, so values can still change after
 * construction. Build.setExtendJson also pulls a coupon id out of the JSON.
 */
package com.torsalio.dao.PayDao;

import com.torsalio.base.BaseActivity;
import com.torsalio.dao.GiftDao;
import com.torsalio.dao.product.PRODUCT_TYPE;
import com.torsalio.utils.pay2.PayCallback;

import org.json.JSONObject;

public class PayConfig {
    private PAY_TYPE PAYTYPE;//支付类型
    private BaseActivity baseActivity;//当前的activity
    private PayCallback payCallBack;//支付结果回调
    private int userId;//客户的userid
    private int serviceId;//产品的id
    private int productId;//商品的id
    private String productName;//商品名称
    private String productDetail;//商品描述
    private double productPrice;//商品单价
    private PRODUCT_TYPE product_type;
    private int productType;//商品类型
    /**
     * periods defaults to 1 both here and in Build, so a config built without setPeriods covers
     * one period.
     */
    private int periods = 1;//购买周期
    /**
     * productCount likewise defaults to 1 in both places.
     */
    private int productCount = 1;//该商品的购买个数
    /**
     * amount, privilegedAmount and couponAmount are stored as given. Nothing in this class derives
     * one from productPrice, productCount or the coupon.
     */
    private double amount;//支付金额
    private double privilegedAmount;
    //优惠券id和优惠金额
    private int couponId;
    private double couponAmount;
    /**
     * The constructor always overwrites this with the builder's orderId. A built config therefore
     * holds null, not "-1", unless Build.setOrderId was called.
     */
    private String orderId = "-1";
    private String extendJson;
    private GiftDao giftDao;
    /**
     * This flag is off unless set and is only carried for readers of isNewPayFlow; nothing in this
     * class branches on it.
     */
    private boolean newPayFlow = false;

    private String subject;
    private int timetype;
    private int timeunit;
    private int ordertype;

    public int getTimetype() {
        return timetype;
    }

    public void setTimetype(int timetype) {
        this.timetype = timetype;
    }

    public int getTimeunit() {
        return timeunit;
    }

    public void setTimeunit(int timeunit) {
        this.timeunit = timeunit;
    }

    public int getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(int ordertype) {
        this.ordertype = ordertype;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setNewPayFlow(boolean newPayFlow) {
        this.newPayFlow = newPayFlow;
    }

    public boolean isNewPayFlow() {
        return newPayFlow;
    }

    public PRODUCT_TYPE getProduct_type() {
        return product_type;
    }

    public void setProduct_type(PRODUCT_TYPE product_type) {
        this.product_type = product_type;
    }

    public GiftDao getGiftDao() {
        return giftDao;
    }

    public void setGiftDao(GiftDao giftDao) {
        this.giftDao = giftDao;
    }

    /**
     * giftType is declared among the accessors but is copied by the constructor like every other
     * field.
     */
    private int giftType;

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public int getPeriods() {
        return periods;
    }

    public void setPeriods(int periods) {
        this.periods = periods;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDetail() {
        return productDetail;
    }

    public void setProductDetail(String productDetail) {
        this.productDetail = productDetail;
    }

    public String getExtendJson() {
        return extendJson;
    }

    public void setExtendJson(String extendJson) {
        this.extendJson = extendJson;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public PayCallback getPayCallBack() {
        return payCallBack;
    }

    public void setPayCallBack(PayCallback payCallBack) {
        this.payCallBack = payCallBack;
    }

    public PAY_TYPE getPAYTYPE() {
        return PAYTYPE;
    }

    public void setPAYTYPE(PAY_TYPE PAYTYPE) {
        this.PAYTYPE = PAYTYPE;
    }

    public BaseActivity getBaseActivity() {
        return baseActivity;
    }

    public void setBaseActivity(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getPrivilegedAmount() {
        return privilegedAmount;
    }

    public void setPrivilegedAmount(double privilegedAmount) {
        this.privilegedAmount = privilegedAmount;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Builder whose private fields are reachable only through its setters. Every setter except
     * setPeriods returns this for chaining.
     */
    public static class Build {
        private PAY_TYPE PAYTYPE;//支付类型
        private BaseActivity baseActivity;//当前的activity
        private PayCallback payCallBack;//支付结果回调
        private int periods = 1;//购买周期
        private int serviceId;//产品的id
        private int productId;//商品的id
        private String productName;//商品名称
        private String productDetail;//商品描述
        private double productPrice;//商品单价
        private int productType;//商品类型
        private int productCount = 1;//购买数量
        private double amount;//支付金额
        private double privilegedAmount;
        private int couponId;//优惠券信息
        private double couponAmount;//优惠券信息
        private int userId;
        private String orderId;
        private String extendJson;
        private GiftDao giftDao;
        private int giftType;
        private PRODUCT_TYPE product_type;
        private boolean newPayFlow = false;

        private String subject;
        private int timetype;
        private int timeunit;
        private int ordertype;

        public Build setNewPayFlow(boolean newPayFlow) {
            this.newPayFlow = newPayFlow;
            return this;
        }

        public Build setProduct_type(PRODUCT_TYPE product_type) {
            this.product_type = product_type;
            return this;
        }

        public Build setGiftDao(GiftDao giftDao) {
            this.giftDao = giftDao;
            return this;
        }

        public Build setGiftType(int giftType) {
            this.giftType = giftType;
            return this;
        }

        /**
         * This setter returns void, so it cannot sit inside a setter chain. Call it as its own
         * statement on the Build before build().
         */
        public void setPeriods(int periods) {
            this.periods = periods;
        }

        public Build setPAYTYPE(PAY_TYPE PAYTYPE) {
            this.PAYTYPE = PAYTYPE;
            return this;
        }

        public Build setBaseActivity(BaseActivity baseActivity) {
            this.baseActivity = baseActivity;
            return this;
        }

        public Build setPayCallBack(PayCallback payCallBack) {
            this.payCallBack = payCallBack;
            return this;
        }

        public Build setServiceId(int serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public Build setUserId(int userId) {
            this.userId = userId;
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

        public Build setProductName(String productName) {
            this.productName = productName;
            return this;
        }

        public Build setProductDetail(String productDetail) {
            this.productDetail = productDetail;
            return this;
        }

        public Build setProductPrice(double productPrice) {
            this.productPrice = productPrice;
            return this;
        }

        /**
         * Stores the string first and then tries to parse it as a JSON object. If it has a
         * CouponID key, that value is parsed as an int and passed to setCouponId, so
         * {"CouponID":"12"} makes couponId 12. A null string, malformed JSON or a non-numeric
         * CouponID throws inside the try and is ignored, which leaves extendJson stored and
         * couponId unchanged.
         */
        public Build setExtendJson(String extendJson) {
            this.extendJson = extendJson;
            try {
                JSONObject jsonObject = new JSONObject(extendJson);
                // Because this path writes couponId, the call order on the builder matters. A
                // later setCouponId call replaces the JSON value, and an earlier one is replaced
                // by it.
                if (jsonObject.has("CouponID"))
                    setCouponId(Integer.valueOf(jsonObject.getString("CouponID")));
            } catch (Exception e) {

            }
            return this;
        }

        public Build setProductCount(int productCount) {
            this.productCount = productCount;
            return this;
        }

        public Build setAmount(double amount) {
            this.amount = amount;
            return this;
        }

        public Build setPrivilegedAmount(double privilegedAmount) {
            this.privilegedAmount = privilegedAmount;
            return this;
        }

        public Build setCouponId(int couponId) {
            this.couponId = couponId;
            return this;
        }

        public Build setCouponAmount(double couponAmount) {
            this.couponAmount = couponAmount;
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

        /**
         * Each call creates a new PayConfig from the builder's current values, so the same Build
         * can yield several configs.
         */
        public PayConfig build() {
            return new PayConfig(this);
        }
    }

    /**
     * Copies each builder field in turn, after which the config and the builder are separate
     * objects. Both still point at the same BaseActivity, PayCallback and GiftDao instances.
     */
    public PayConfig(Build build) {
        this.PAYTYPE = build.PAYTYPE;
        this.baseActivity = build.baseActivity;
        this.payCallBack = build.payCallBack;
        this.userId = build.userId;
        this.serviceId = build.serviceId;
        this.productId = build.productId;
        this.productName = build.productName;
        this.productDetail = build.productDetail;
        this.productPrice = build.productPrice;
        this.product_type = build.product_type;
        this.productType = build.productType;
        this.periods = build.periods;
        this.productCount = build.productCount;
        this.amount = build.amount;
        this.privilegedAmount = build.privilegedAmount;
        this.couponId = build.couponId;
        this.couponAmount = build.couponAmount;
        this.extendJson = build.extendJson;
        this.giftDao = build.giftDao;
        this.giftType = build.giftType;
        this.newPayFlow = build.newPayFlow;
        this.orderId = build.orderId;

        this.subject = build.subject;
        this.timetype = build.timetype;
        this.timeunit = build.timeunit;
        this.ordertype = build.ordertype;

    }

    @Override
    public String toString() {
        // Lists most fields for logs, including baseActivity and payCallBack through their own
        // toString. orderId, subject and newPayFlow are not printed, and a null String shows as
        // 'null' in quotes.
        return "PayConfig{" +
                "PAYTYPE=" + PAYTYPE +
                ", baseActivity=" + baseActivity +
                ", payCallBack=" + payCallBack +
                ", userId=" + userId +
                ", serviceId=" + serviceId +
                ", productId=" + productId +
                ", productName='" + productName + '\'' +
                ", productDetail='" + productDetail + '\'' +
                ", productPrice=" + productPrice +
                ", product_type=" + product_type +
                ", productType=" + productType +
                ", periods=" + periods +
                ", productCount=" + productCount +
                ", amount=" + amount +
                ", couponId=" + couponId +
                ", couponAmount=" + couponAmount +
                ", privilegedAmount=" + privilegedAmount +
                ", extendJson='" + extendJson + '\'' +
                ", giftDao=" + giftDao +
                ", giftType=" + giftType +
                ", timetype=" + timetype +
                ", timeunit =" + timeunit +
                ", ordertype=" + ordertype +
                '}';
    }
}
