package com.torsalio.widget.market;

import com.torsalio.dao.market.PlateDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情板块列表数据
 */
public class MarketPlateGatherData {

    /**
     * 板块名称
     */
    private String name;
    /**
     * 排序描述
     */
    private String orderDescription;
    /**
     * 更多描述
     */
    private String moreDescription;
    private boolean expanded = false;
    /**
     * 是否显示更多
     */
    private boolean moreVisible = false;

    /**
     * 调用者填充这个列表
     */
    private List<PlateDao.ListBean> list = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderDescription() {
        return orderDescription;
    }

    public void setOrderDescription(String orderDescription) {
        this.orderDescription = orderDescription;
    }

    public String getMoreDescription() {
        return moreDescription;
    }

    public void setMoreDescription(String moreDescription) {
        this.moreDescription = moreDescription;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isMoreVisible() {
        return moreVisible;
    }

    public void setMoreVisible(boolean moreVisible) {
        this.moreVisible = moreVisible;
    }

    public List<PlateDao.ListBean> getList() {
        return list;
    }
}
