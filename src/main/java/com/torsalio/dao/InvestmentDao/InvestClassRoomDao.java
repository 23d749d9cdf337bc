/*
 * Models a layered query response as Serializable beans. An outer envelope holds msg, ret and
 * data. A nested DataBean holds its own msg and code plus an info list, and each list item is an
 * InvestClassRoomBean. The sample values in the existing doc comments show the shape each layer
 * expects. Both nested classes are static, so a DataBean or an item can be built without an
 * enclosing instance. No getter creates missing objects, so data and info stay null until a setter
 * assigns them, and a caller walking getData().getInfo() must check for null at each step.
 */
package com.torsalio.dao.InvestmentDao;

import java.io.Serializable;
import java.util.List;

public class InvestClassRoomDao implements Serializable {
    /**
     * msg : success!
     * ret : 0
     */

    private String msg;
    /**
     * The response carries two status values, ret here and code inside data; nothing in this class
     * checks or combines them.
     */
    private DataBean data;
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
     * DataBean does not override toString, so data prints in Object's default class-name-and-hash
     * form (or null) rather than showing its contents.
     */
    @Override
    public String toString() {
        return "InvestClassRoomDao{" +
                "msg='" + msg + '\'' +
                ", data=" + data +
                ", ret=" + ret +
                '}';
    }

    public static class DataBean implements Serializable {
        /**
         * msg : 查询投研产品成功!
         * code : 0
         */

        private String msg;
        private int code;
        /**
         * Items stay in whatever order the caller supplies; getInfo hands back this same list
         * object, so edits made through it change the bean.
         */
        private List<InvestClassRoomBean> info;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public List<InvestClassRoomBean> getInfo() {
            return info;
        }

        public void setInfo(List<InvestClassRoomBean> info) {
            this.info = info;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        /**
         * Every field is a String except serviceid, so numeric-looking values such as ID,
         * ProductID and TotalCount need parsing before use; because the names are capitalised, the
         * setters assign without this.
         */
        public static class InvestClassRoomBean implements Serializable {
            /**
             * ID : 25
             * StudioID : 0
             * Title : 海龟策略
             * ProductID : 20041
             * Pic :
             * PubDate : 2016-08-16
             * UserID : 0
             * RoleNo : 0
             * TotalCount : 0
             * RedirectURL :
             * serviceid : 20041
             */

            private String ID;
            private String StudioID;
            private String Title;
            private String ProductID;
            private String Pic;
            private String PubDate;
            private String UserID;
            private String RoleNo;
            private String TotalCount;
            private String RedirectURL;
            /**
             * The only int field and the only lower-case name; in the sample it carries the same
             * number as ProductID, but the two are stored independently.
             */
            private int serviceid;

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getStudioID() {
                return StudioID;
            }

            public void setStudioID(String studioID) {
                StudioID = studioID;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String title) {
                Title = title;
            }

            public String getProductID() {
                return ProductID;
            }

            public void setProductID(String productID) {
                ProductID = productID;
            }

            public String getPic() {
                return Pic;
            }

            public void setPic(String pic) {
                Pic = pic;
            }

            public String getPubDate() {
                return PubDate;
            }

            public void setPubDate(String pubDate) {
                PubDate = pubDate;
            }

            public String getUserID() {
                return UserID;
            }

            public void setUserID(String userID) {
                UserID = userID;
            }

            public String getRoleNo() {
                return RoleNo;
            }

            public void setRoleNo(String roleNo) {
                RoleNo = roleNo;
            }

            public String getTotalCount() {
                return TotalCount;
            }

            public void setTotalCount(String totalCount) {
                TotalCount = totalCount;
            }

            public String getRedirectURL() {
                return RedirectURL;
            }

            public void setRedirectURL(String redirectURL) {
                RedirectURL = redirectURL;
            }

            public int getServiceid() {
                return serviceid;
            }

            public void setServiceid(int serviceid) {
                this.serviceid = serviceid;
            }
        }
    }
}
