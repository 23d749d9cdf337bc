/*
 * Renders strategy cards from ItemsBean items. Each card shows the product name, up to two
 * coloured labels in a FlowLayout and the subscriber count. It also shows the description and two
 * stock-and-rate pairs: the last mighty stock with its change rate, and the history name with the
 * total change. bindItem casts each item and forwards it to bindTacticsItem.
 */
package com.torsalio.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.StockPickingDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.widget.FlowLayout;

import java.util.List;

/**
 * 策略
 */

public class StockPickingTacticsAdapter extends BaseLoadMoreAdapter {
    private final String tag = StockPickingTacticsAdapter.class.getSimpleName();

    @Override
    protected void bindItem(BaseViewHolder helper, Object item) {
        bindTacticsItem(helper, (StockPickingDao.DataBean.ItemsBean) item);
    }

    public StockPickingTacticsAdapter(BaseActivity mContext, int layoutResId, @Nullable List<StockPickingDao.DataBean.ItemsBean> data) {
        super(mContext, layoutResId, data);
    }

    protected void bindTacticsItem(BaseViewHolder helper, StockPickingDao.DataBean.ItemsBean item) {
        helper.setText(R.id.fragment_stock_picking_tactics_name, item.getProductname());
        List<String> labels = item.getLabels();
        FlowLayout flowLayout = ((FlowLayout) helper.getView(R.id.stock_picking_watch_label));
        // The label list must be non-null, because addLabels reads its size directly.
        addLabels(flowLayout, labels);
        // A user count of 120 shows "120人订阅".
        helper.setText(R.id.fragment_stock_picking_tactics_Subscribe_num, item.getUsercnt() + "人订阅");
        helper.setText(R.id.fragment_stock_picking_tactics_desc, item.getProductdescribe());
        // The last mighty stock must be non-null here, since it is dereferenced without a check.
        // An empty name falls back to "暂无数据".
        helper.setText(R.id.fragment_stock_picking_tactics_best_stock, TextUtils.isEmpty(item.getTLastMightyStock().getStock()) ? "暂无数据" : item.getTLastMightyStock().getStock());
        AppCommonUtils.setChangeRateColor(((TextView) helper.getView(R.id.fragment_stock_picking_tactics_best_num)), item.getTLastMightyStock().getUpspeed());
        // This pair fills the "today best" views from the history name and the total change rate.
        helper.setText(R.id.fragment_stock_picking_tactics_today_best_stock, TextUtils.isEmpty(item.getHistoryGreateName()) ? "暂无数据" : item.getHistoryGreateName());
        AppCommonUtils.setChangeRateColor(((TextView) helper.getView(R.id.fragment_stock_picking_tactics_today_best_num)), item.getTotalUpSpeed());
    }

    private void addLabels(FlowLayout mFlowLayout, List<String> labels) {
        // The layout is cleared first, because a reused card's FlowLayout still holds the previous
        // card's labels and new ones would stack on them.
        mFlowLayout.removeAllViews();
        // At most two labels are added. Five labels show the first two, and one label shows just
        // that one.
        int count = labels.size() < 2 ? labels.size() : 2;
        for (int i = 0; i < count; i++) {
            TextView mTextView = new TextView(context);
            mTextView.setText(labels.get(i));
            mTextView.setTextColor(context.getResources().getColor(R.color.white));
            // Label colour depends on its index: the first is pink and the second is blue.
            if (i == 0) {
                mTextView.setBackgroundResource(R.drawable.bg_fragment_stock_picking_label_pink);
            } else if (i == 1) {
                mTextView.setBackgroundResource(R.drawable.bg_fragment_stock_picking_label_blue);
            } else if (i == 2) {
                mTextView.setBackgroundResource(R.drawable.bg_fragment_stock_picking_label_purpose);
            }
            // The 2dp horizontal padding is converted to pixels for the current density. The size
            // of 11 is in sp, the default unit of setTextSize.
            int income = DensityUtils.dip2px(context, 2);
            mTextView.setPadding(income, 0, income, 0);
            mTextView.setTextSize(11);
            mFlowLayout.addView(mTextView);
        }
    }

}
