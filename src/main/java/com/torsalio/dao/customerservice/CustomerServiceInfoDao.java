package com.torsalio.dao.customerservice;

public class CustomerServiceInfoDao {

    private String serviceid;
    private String servicename;
    private String serviceIcon;

    public String getServiceid() {
        return serviceid;
    }

    public String getServicename() {
        return servicename;
    }

    public String getServiceIcon() {
        return serviceIcon;
    }

}
