/*
 * Renders stock-picking cards in a style chosen by the mode fixed at construction. Mode 4
 * delegates to bindTactics, which draws a strategy card with coloured labels and two
 * stock-and-rate pairs. Every other mode fills a common title, view count, idea text and up to
 * three blue labels. After that, mode 2 adds the mighty-stock subtitle and icon, and mode 3 adds
 * the update time and holding count. Any other mode stops after the common part.
 */
package com.torsalio.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.im.chat.utils.TimeFormatUtils;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.StockPickingDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.FlowLayout;
import com.torsalio.widget.image.ImageHelper;

import java.util.List;

public class StockPickingWatchAdapter extends BaseLoadMoreAdapter {
    private final String tag = StockPickingWatchAdapter.class.getSimpleName();
    // 4: 策略样式; 2: 显示近期强势股; 3: 显示更新时间和持仓数
    private int mode;

    @Override
    protected void bindItem(BaseViewHolder helper, Object item) {
        // The cast makes overload resolution pick the typed bindItem below; without it, the call
        // would resolve to this same method again.
        bindItem(helper, (StockPickingDao.DataBean.ItemsBean) item);
    }

    public StockPickingWatchAdapter(BaseActivity mContext, int layoutResId, @Nullable List<StockPickingDao.DataBean.ItemsBean> data, int mode) {
        super(mContext, layoutResId, data);
        this.mode = mode;
    }

    protected void bindItem(BaseViewHolder helper, StockPickingDao.DataBean.ItemsBean item) {
        if (mode == 4) {
            bindTactics(helper, item);
        } else {
            helper.setText(R.id.stock_picking_title, item.getProductname());
            // A view count of 58 shows "58次".
            helper.setText(R.id.stock_picking_watch_num, item.getBrowse_cnt() + "次");
            helper.setText(R.id.stock_picking_watch_desc, item.getStockspoolidea());
            List<String> labels = item.getLabels();
            FlowLayout flowLayout = ((FlowLayout) helper.getView(R.id.stock_picking_watch_label));
            // The label list must be non-null, since its size is read directly.
            addLabels(flowLayout, labels);

            if (mode == 2) {
                bindSmartStock(helper, item);
            } else if (mode == 3) {
                bindUpdateInfo(helper, item);
            }
        }

    }
    /**
     * The last mighty stock and the label list must both be non-null. Labels here are coloured by
     * index, and up to three are shown.
     */
    private void bindTactics(BaseViewHolder helper, StockPickingDao.DataBean.ItemsBean item){
        helper.setText(R.id.fragment_stock_picking_tactics_name, item.getProductname());
        List<String> labels = item.getLabels();
        FlowLayout flowLayout = ((FlowLayout) helper.getView(R.id.stock_picking_watch_label));
        addColoredLabels(flowLayout, labels);

        helper.setText(R.id.fragment_stock_picking_tactics_Subscribe_num, item.getUsercnt() + "人订阅");
        helper.setText(R.id.fragment_stock_picking_tactics_desc, item.getProductdescribe());

        // An empty stock name or history name falls back to "暂无数据".
        helper.setText(R.id.fragment_stock_picking_tactics_best_stock, TextUtils.isEmpty(item.getTLastMightyStock().getStock()) ? "暂无数据" : item.getTLastMightyStock().getStock());
        AppCommonUtils.setChangeRateColor( ((TextView) helper.getView(R.id.fragment_stock_picking_tactics_best_num)), item.getTLastMightyStock().getUpspeed());

        helper.setText(R.id.fragment_stock_picking_tactics_today_best_stock, TextUtils.isEmpty(item.getHistoryGreateName())?"暂无数据":item.getHistoryGreateName());
        AppCommonUtils.setChangeRateColor( ((TextView) helper.getView(R.id.fragment_stock_picking_tactics_today_best_num)), item.getTotalUpSpeed());
    }

    private void bindUpdateInfo(BaseViewHolder helper, StockPickingDao.DataBean.ItemsBean item) {
        // mendtime is divided by 1000L, so it is taken as milliseconds and passed on as seconds.
        // For example, 90000 becomes 90.
        String strTime = TimeFormatUtils.formatTime(item.getMendtime() / 1000L);
        helper.setText(R.id.stock_picking_time, strTime + "更新");
        // A holding sum of 8 shows "8支".
        helper.setText(R.id.stock_picking_title_stock_num, item.getHoldingSum() + "支");
    }

    /**
     * Clears the subtitle and shows the default icon when there is no mighty stock, so the
     * product icon is not loaded either.
     */
    private void bindSmartStock(BaseViewHolder helper, StockPickingDao.DataBean.ItemsBean item) {
        if (item.getTLastMightyStock() != null) {
            // formatTrimmed gives the number. Positive rates gain a leading "+" and a trailing
            // "%". Zero is replaced by the fixed text "0.00%". Negative rates keep the sign from
            // formatting and only gain "%".
            String zhangfu = NumberFormatUtil.formatTrimmed(item.getTLastMightyStock().getUpspeed());
            if (item.getTLastMightyStock().getUpspeed() > 0) {
                zhangfu = "+" + zhangfu + "%";
            } else if (item.getTLastMightyStock().getUpspeed() == 0) {
                zhangfu = "0.00%";
            } else {
                zhangfu = zhangfu + "%";
            }
            // The subtitle reads "近期强势股: " followed by the name, or "暂无数据" if the name is empty,
            // then a space and the rate text.
            helper.setText(R.id.stock_picking_watch_sub_title, "近期强势股: " + (TextUtils.isEmpty(item.getTLastMightyStock().getStock()) ? "暂无数据"
                    : item.getTLastMightyStock().getStock())
                    + " " + zhangfu);
            // default_bg_img is passed for both fallback drawables, so any case where the icon
            // does not load shows the same default image.
            ImageHelper.getInstance().displayInternal(context, item.getProducticon(), ((ImageView) helper.getView(R.id.stock_picking_icon)), 0, R.drawable.default_bg_img, R.drawable.default_bg_img);
        } else {
            // Clearing the subtitle and resetting the icon keeps a reused card from showing the
            // previous item's stock.
            helper.setText(R.id.stock_picking_watch_sub_title, "");
            ((ImageView) helper.getView(R.id.stock_picking_icon)).setImageResource(R.drawable.default_bg_img);
        }
    }

    private void addLabels(FlowLayout mFlowLayout, List<String> labels) {
        // The layout is emptied first, so labels from a reused card do not pile up.
        mFlowLayout.removeAllViews();
        // At most three labels are shown, all in the same blue text on one background. Four labels
        // show the first three.
        int count = labels.size() < 3 ? labels.size() : 3;
        for (int i = 0; i < count; i++) {
            TextView mTextView = new TextView(context);
            mTextView.setText(labels.get(i));
            mTextView.setTextColor(context.getResources().getColor(R.color.color_4990e2));
            mTextView.setBackgroundResource(R.drawable.bg_item_invest_workroom_name);
            // The padding is 2dp converted to pixels, applied on the left and right only.
            int income = DensityUtils.dip2px(context, 2);
            mTextView.setPadding(income, 0, income, 0);
            mTextView.setTextSize(11);
            mFlowLayout.addView(mTextView);
        }
    }

    private void addColoredLabels(FlowLayout mFlowLayout, List<String> labels) {
        mFlowLayout.removeAllViews();
        // Up to three labels are added. Indexes 0, 1 and 2 get the pink, blue and purple
        // backgrounds in that order.
        int count = labels.size() < 3 ? labels.size() : 3;
        for (int i = 0; i < count; i++) {
            TextView mTextView = new TextView(context);
            mTextView.setText(labels.get(i));
            mTextView.setTextColor(context.getResources().getColor(R.color.white));
            if (i == 0) {
                mTextView.setBackgroundResource(R.drawable.bg_fragment_stock_picking_label_pink);
            } else if (i == 1) {
                mTextView.setBackgroundResource(R.drawable.bg_fragment_stock_picking_label_blue);
            } else if (i == 2) {
                mTextView.setBackgroundResource(R.drawable.bg_fragment_stock_picking_label_purpose);
            }
            int income = DensityUtils.dip2px(context, 2);
            mTextView.setPadding(income, 0, income, 0);
            mTextView.setTextSize(11);
            mFlowLayout.addView(mTextView);
        }
    }
}
