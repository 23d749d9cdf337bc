/*
 * Renders smart-beta product cards. Each item is cast to ItemsBean and bound with its product name
 * and label list. Its background cycles through four drawables by adapter position. When a last
 * mighty stock is present, its name and change rate are shown, and otherwise a placeholder.
 */
package com.torsalio.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.StockPickingDao;
import com.torsalio.mode.stockpicking.widget.LabelLinearlayout;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;

import java.util.List;

/**
 * 智能贝塔
 */

public class SmartBetaAdapter extends BaseLoadMoreAdapter {
    private final String tag = SmartBetaAdapter.class.getSimpleName();

    @Override
    protected void bindItem(BaseViewHolder helper, Object item) {
        // The cast holds only while the list holds ItemsBean items, as the constructor declares.
        bindSmartBetaItem(helper, (StockPickingDao.DataBean.ItemsBean) item);
    }

    public SmartBetaAdapter(BaseActivity mContext, int layoutResId, @Nullable List<StockPickingDao.DataBean.ItemsBean> data) {
        super(mContext, layoutResId, data);
    }

    protected void bindSmartBetaItem(BaseViewHolder helper, StockPickingDao.DataBean.ItemsBean item) {
        helper.setText(R.id.fragment_stock_picking_smartbeta_productitle, item.getProductname());
        LabelLinearlayout labelLinearlayout = (LabelLinearlayout) helper.getView(R.id.stock_picking_watch_label);
        List<String> labels = item.getLabels();
        // The whole label list is handed to LabelLinearlayout, which decides how many labels to
        // show.
        labelLinearlayout.setLabelArray(labels);

        setBackgroundByPosition(helper, item);
        // A null last mighty stock takes the placeholder path. The rate text is then blanked, so a
        // reused card shows no stale rate.
        if (item.getTLastMightyStock() != null) {
            // An empty or null stock name also shows the "暂无数据" placeholder.
            helper.setText(R.id.fragment_stock_picking_smartbeta_stock_name, TextUtils.isEmpty(item.getTLastMightyStock().getStock()) ? "暂无数据" : item.getTLastMightyStock().getStock());
            AppCommonUtils.setChangeRateColor(((TextView) helper.getView(R.id.fragment_stock_picking_smartbeta_stock_num)), item.getTLastMightyStock().getUpspeed());
        } else {
            helper.setText(R.id.fragment_stock_picking_smartbeta_stock_name, "暂无数据");
            helper.setText(R.id.fragment_stock_picking_smartbeta_stock_num, "");
        }
    }

    private void setBackgroundByPosition(BaseViewHolder helper, StockPickingDao.DataBean.ItemsBean item) {
        RelativeLayout mRelativeLayout = ((RelativeLayout) helper.getView(R.id.fragment_stock_picking_smartbeta_bg));
        // Backgrounds repeat every four rows, so position 5 gives 1 and uses the second drawable.
        // A negative position gives a negative remainder and lands in the last branch, which uses
        // the fourth drawable.
        int position = helper.getAdapterPosition() % 4;
        if (position == 0) {
            mRelativeLayout.setBackgroundResource(R.drawable.fragment_smartbeta_first);
        } else if (position == 1) {
            mRelativeLayout.setBackgroundResource(R.drawable.fragment_smartbeta_second);
        } else if (position == 2) {
            mRelativeLayout.setBackgroundResource(R.drawable.fragment_smartbeta_thrid);
        } else {
            mRelativeLayout.setBackgroundResource(R.drawable.fragment_smartbeta_four);
        }
    }

}
