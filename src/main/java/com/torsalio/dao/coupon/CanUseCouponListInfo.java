package com.torsalio.dao.coupon;

import com.torsalio.dao.EsbDataDao;
import java.util.List;

public class CanUseCouponListInfo extends EsbDataDao {

    private int currentIndex;
    private int totalCount;
    private List<CanUseCouponInfo> canUseCouponInfoList;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<CanUseCouponInfo> getCanUseCouponInfoList() {
        return canUseCouponInfoList;
    }

    public void setCanUseCouponInfoList(List<CanUseCouponInfo> canUseCouponInfoList) {
        this.canUseCouponInfoList = canUseCouponInfoList;
    }

}
