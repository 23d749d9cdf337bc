package com.torsalio.dao;

import java.util.List;

public class StockPickingDao {

    private int errCode;
    private String errMsg;
    private DataBean data;

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ItemsBean> items;
        private int recordsTotal;

        public List<ItemsBean> getItems() {
            return items;
        }

        public int getRecordsTotal() {
            return recordsTotal;
        }

        public static class ItemsBean {

            private int productid;
            private String productname;
            private int holdingSum;
            private ItemsBean.TLastMightyStockBean tLastMightyStock;
            private List<String> labels;
            private String usercnt;
            private String productdescribe;
            private String historyGreateName;
            private double totalUpSpeed;
            private int producttype;
            private String stockspoolidea;
            private String browse_cnt;
            private int mendtime;
            private String producticon;

            public int getProductid() {
                return productid;
            }

            public String getProductname() {
                return productname;
            }

            public int getHoldingSum() {
                return holdingSum;
            }

            public ItemsBean.TLastMightyStockBean getTLastMightyStock() {
                return tLastMightyStock;
            }

            public List<String> getLabels() {
                return labels;
            }

            public String getUsercnt() {
                return usercnt;
            }

            public String getProductdescribe() {
                return productdescribe;
            }

            public String getHistoryGreateName() {
                return historyGreateName;
            }

            public double getTotalUpSpeed() {
                return totalUpSpeed;
            }

            public int getProducttype() {
                return producttype;
            }

            public String getStockspoolidea() {
                return stockspoolidea;
            }

            public String getBrowse_cnt() {
                return browse_cnt;
            }

            public int getMendtime() {
                return mendtime;
            }

            public String getProducticon() {
                return producticon;
            }

            public static class TLastMightyStockBean {

                private String stock;
                private String secucode;
                private double upspeed;
                private double nowprice;
                private double prevClose;

                public String getStock() {
                    return stock;
                }

                public String getSecucode() {
                    return secucode;
                }

                public double getUpspeed() {
                    return upspeed;
                }

                public double getNowprice() {
                    return nowprice;
                }

                public double getPrevClose() {
                    return prevClose;
                }

            }
        }
    }
}
