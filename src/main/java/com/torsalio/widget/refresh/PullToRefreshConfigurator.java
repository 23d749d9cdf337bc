/*
 * Applies one fixed set of pull-to-refresh settings and a custom header to a PtrFrameLayout.
 * Refreshing starts on release, and the header stays visible while it runs.
 */
package com.torsalio.widget.refresh;

import android.content.Context;

import com.torsalio.callback.RefreshSetup;
import com.torsalio.widget.MyPtrClassicHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * @title PullToRefresh配置类
 * @fileName PullToRefreshConfigurator
 */

public class PullToRefreshConfigurator implements RefreshSetup {
    @Override
    public void setupRefresh(Context context, PtrFrameLayout refresh) {
        // headAndFootView 阻尼弹性系数
        refresh.setResistance(1.7f);
        // 刷新的距离是HeadView高度的多少倍时就去刷新数据
        refresh.setRatioOfHeaderHeightToRefresh(1.2f);
        // 释放后头部View回弹动画时长
        refresh.setDurationToClose(500);
        // 回弹到头部时长
        refresh.setDurationToCloseHeader(800);
        // 下拉到刷新距离时是否立即刷新（false 为释放后刷新）
        refresh.setPullToRefresh(false);
        // 是否在刷新的时候让头部View固定（头部View不跟着回弹）
        refresh.setKeepHeaderWhenRefresh(true);
        // The header is both the displayed view and a UI handler, so it receives pull and refresh
        // state changes to update itself.
        MyPtrClassicHeader header = new MyPtrClassicHeader(context);
        refresh.setHeaderView(header);
        refresh.addPtrUIHandler(header);
        // Horizontal drags are not treated as pulls, so horizontally scrolling children keep those
        // gestures.
        refresh.disableWhenHorizontalMove(true);
    }
}
