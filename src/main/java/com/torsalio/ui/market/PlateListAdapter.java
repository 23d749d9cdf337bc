/*
 * Binds one sector row per item in a load-more list. Each row shows the sector name and code, its
 * change colored by sign, a rise/flat/fall distribution bar, and the leading stock's name and
 * change. bindItem delegates to bindPlateItem, which looks up views by id and fills them from the
 * item's fields.
 */
package com.torsalio.ui.market;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torsalio.adapter.BaseLoadMoreAdapter;
import com.torsalio.dao.market.PlateDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.MoneyFormatter;

import java.util.List;

public class PlateListAdapter extends BaseLoadMoreAdapter<PlateDao.ListBean, BaseViewHolder> {

    @Override
    protected void bindItem(BaseViewHolder holder, PlateDao.ListBean item) {
        bindPlateItem(holder, item);
    }

    public PlateListAdapter(Context context, int layoutResId, List<PlateDao.ListBean> data) {
        super(context, layoutResId, data);
    }

    /**
     * The layout passed to the constructor must contain every view id looked up here, since each
     * lookup is cast and used directly.
     */
    protected void bindPlateItem(BaseViewHolder holder, PlateDao.ListBean data) {
        TextView tvPlateName = (TextView) holder.getView(R.id.tv_plate_name);
        TextView tvPlateCode = (TextView) holder.getView(R.id.tv_plate_code);
        TextView tvPlateZhangFu = (TextView) holder.getView(R.id.tv_plate_zhangfu);

        ZhangDieDistributeView zhangDieDistributeView = (ZhangDieDistributeView) holder.getView(R.id.zhang_die_distribute);
        TextView tvLeadStockName = (TextView) holder.getView(R.id.tv_lead_stock_name);
        TextView tvLeadStockZhangfu = (TextView) holder.getView(R.id.tv_lead_stock_zhangfu);

        tvPlateName.setText(data.getBlockname());
        double delta = data.getDeltapercent();
        // Zero and positive changes take the red color; only negative changes take the green one.
        int zfColorId = delta >= 0 ? R.color.unify_stock_red : R.color.unify_stock_greed;
        tvPlateCode.setText(data.getBlockcode());
        tvPlateZhangFu.setTextColor(context.getResources().getColor(zfColorId));
        // The stored change is multiplied by 100 before formatting. For example, 0.0123 becomes
        // 1.23 and is then passed to formatSignedPercentTwo.
        tvPlateZhangFu.setText(MoneyFormatter.formatSignedPercentTwo(delta * 100));

        int riseCount = data.getRise();
        int fallCount = data.getFall();
        int noriseFall = data.getNorisefall();
        // The setters chain, so all three counts are set before the single refresh redraws the
        // bar.
        zhangDieDistributeView.setRiseCount(riseCount).setPingCount(noriseFall).setFallCount(fallCount).refresh();

        String topStockCode = data.getTopstock();
        String topStockCodeMarket = data.getExchange();
        int topStockType = data.getSecutype();
        int topStockMarketCode = AppCommonUtils.getMarketCodeWithIndex(topStockCodeMarket, topStockType);
        // The leading stock's display name is resolved from its code together with the exchange
        // and security type fields.
        tvLeadStockName.setText(AppCommonUtils.getSecurityNameByCode(topStockCode, topStockCodeMarket, topStockType));
        // The leading stock's change goes through Double.valueOf. It is then colored by the same
        // sign rule and scaled by 100 like the sector change.
        double topDeltaPercent = Double.valueOf(data.getTopdeltapercen());
        int topZfColorId = topDeltaPercent >= 0 ? R.color.unify_stock_red : R.color.unify_stock_greed;
        tvLeadStockZhangfu.setTextColor(context.getResources().getColor(topZfColorId));
        tvLeadStockZhangfu.setText(MoneyFormatter.formatSignedPercentTwo(topDeltaPercent * 100));
    }

}
