package com.torsalio.dao.InvestmentDao;

import com.torsalio.dao.CustomerGroupListDao;
import java.util.ArrayList;

public class CustomerListDao {

    private ArrayList<CustomerGroupListDao> customerGroupList;
    private String groupName;
    private int listType;
    private int groupID;

    public ArrayList<CustomerGroupListDao> getCustomerGroupList() {
        return customerGroupList;
    }

    public void setCustomerGroupList(ArrayList<CustomerGroupListDao> customerGroupList) {
        this.customerGroupList = customerGroupList;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

}
