/*
 * Wraps a three-level response (envelope, data, info) that ends in a set of contact strings, using
 * nested classes that are not static. Each getter on the path getData, getInfo and
 * getContactInformation creates and stores an empty object when its field is null. The chained
 * call therefore never yields null, and the object created on the first call is the one later
 * calls return. Because the nested classes are inner classes, each created object stays tied to
 * the instance that created it.
 */
package com.torsalio.dao.InvestmentDao;

import java.io.Serializable;

public class InvestmentInfo implements Serializable{
    private int ret;
    private String msg;
    private InvestmentDateDao data;


    /**
     * As a non-static inner class, an instance needs an enclosing InvestmentInfo, which getData
     * supplies by creating it inside the outer instance; Java serialization of an instance also
     * writes that enclosing object.
     */
    public class InvestmentDateDao implements Serializable{
        private int code;
        private String msg;
        private InvestmentInfoDao info;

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

        public InvestmentInfoDao getInfo() {
            // The lazy creation changes the bean during a read: after setInfo(null), the next
            // getInfo stores and returns a new, empty InvestmentInfoDao.
            if(info==null){
                info=new InvestmentInfoDao();
            }
            return info;
        }

        public void setInfo(InvestmentInfoDao info) {
            this.info = info;
        }

        public class InvestmentInfoDao implements Serializable{
            private ContactInformationDao contactInformation;

            public ContactInformationDao getContactInformation() {
                // Same lazy pattern; the fresh object starts with all five contact strings null,
                // so callers still need to null-check the strings themselves.
                if(contactInformation==null){
                    contactInformation=new ContactInformationDao();
                }
                return contactInformation;
            }

            public void setContactInformation(ContactInformationDao contactInformation) {
                this.contactInformation = contactInformation;
            }

            public class ContactInformationDao implements Serializable{
                private  String help_phone;
                private  String complain_phone;
                private  String work_adress;
                private  String stock_identify;
                private  String consult_phone;

                public String getHelp_phone() {
                    return help_phone;
                }

                public void setHelp_phone(String help_phone) {
                    this.help_phone = help_phone;
                }

                public String getComplain_phone() {
                    return complain_phone;
                }

                public void setComplain_phone(String complain_phone) {
                    this.complain_phone = complain_phone;
                }

                public String getWork_adress() {
                    return work_adress;
                }

                public void setWork_adress(String work_adress) {
                    this.work_adress = work_adress;
                }

                public String getStock_identify() {
                    return stock_identify;
                }

                public void setStock_identify(String stock_identify) {
                    this.stock_identify = stock_identify;
                }

                public String getConsult_phone() {
                    return consult_phone;
                }

                public void setConsult_phone(String consult_phone) {
                    this.consult_phone = consult_phone;
                }
            }
        }
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public InvestmentDateDao getData() {
        // Creates the data level on first access, so getData().getInfo().getContactInformation()
        // can be chained without null checks.
        if(data==null){
            data=new InvestmentDateDao();
        }
        return data;
    }

    public void setData(InvestmentDateDao data) {
        this.data = data;
    }
}
