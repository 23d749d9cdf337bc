/*
 * Serializable holder for one fund list section: a list name, order and more descriptions, flags
 * for the header, expansion and the more link, and the fund rows themselves. Every flag starts
 * false. The row list is created eagerly and has no setter, so callers fill it through the
 * reference returned by getDataList. FundSummary is a separate serializable bean holding a title,
 * subtitle, amount and change rate.
 */
package com.torsalio.widget.market;

import com.torsalio.dao.market.FundDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 行情基金列表数据
 */
public class MarketFundListData implements Serializable{

    /**
     * Section title; it stays null until setListName is called.
     */
    private String listName;
    /**
     * 排序描述
     */
    private String orderDescription;

    /**
     * 更多描述
     */
    private String moreDescription;

    /**
     * The header is off by default, unlike MarketStockListView's data, which starts with its
     * header shown.
     */
    private boolean headVisible = false;


    /**
     * Sections start collapsed.
     */
    private boolean expanded = false;
    /**
     * 是否显示更多
     */
    private boolean moreVisible = false;



    /**
     * Never null after construction. getDataList returns this same list, so changes made through
     * that reference are the section's data.
     */
    private List<FundDao.ListBean> dataList=new ArrayList<>();

    public boolean isHeadVisible() {
        return headVisible;
    }

    public void setHeadVisible(boolean headVisible) {
        this.headVisible = headVisible;
    }



    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public String getOrderDescription() {
        return orderDescription;
    }

    public void setOrderDescription(String orderDescription) {
        this.orderDescription = orderDescription;
    }

    public void setMoreVisible(boolean moreVisible) {
        this.moreVisible = moreVisible;
    }
    public boolean isMoreVisible() {
        return moreVisible;
    }

    public String getMoreDescription() {
        return moreDescription;
    }

    public void setMoreDescription(String moreDescription) {
        this.moreDescription = moreDescription;
    }

    public List<FundDao.ListBean> getDataList() {
        return dataList;
    }

    /**
     * Standalone bean; none of the enclosing class's fields refer to it.
     */
    public static class FundSummary implements Serializable{

        private String title;

        private String subtitle;

        private double amount;

        private double changeRate;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public double getChangeRate() {
            return changeRate;
        }

        public void setChangeRate(double changeRate) {
            this.changeRate = changeRate;
        }
    }


}
