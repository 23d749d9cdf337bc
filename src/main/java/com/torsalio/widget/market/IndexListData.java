package com.torsalio.widget.market;

import com.torsalio.dao.market.GlobalDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情指数列表数据
 */
public class IndexListData {

    private String title;
    private String orderDescription;
    private String moreDescription;
    private boolean headVisible = false;
    /**
     * 是否显示更多
     */
    private boolean showMore = false;

    /**
     * 调用者填充这个列表
     */
    private List<GlobalDao.DataBean> indexList = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public String getOrderDescription() {
        return orderDescription;
    }

    public String getMoreDescription() {
        return moreDescription;
    }

    public boolean isHeadVisible() {
        return headVisible;
    }

    public List<GlobalDao.DataBean> getIndexList() {
        return indexList;
    }
}
