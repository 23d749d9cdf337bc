/*
 * Fills sector rows, each holding a MarketPlateView: the sector name, its five-day change, the top
 * stock's change and that stock's name. The stock name is looked up from its code, exchange and
 * security type. Both changes are scaled by 100 into percent. The row count is fixed at six, and a
 * null item leaves its row untouched.
 */
package com.torsalio.widget.market;

import android.content.Context;

import com.torsalio.base.BaseRecyclerAdapter;
import com.torsalio.dao.market.PlateFiveDeltaPercentDao;
import com.torsalio.holder.RecyclerHolder;
import com.torsalio.tgw.R;
import com.torsalio.utils.MoneyFormatter;
import com.torsalio.utils.AppCommonUtils;

import java.util.List;

public class MarketPlateFiveDayAdapter extends BaseRecyclerAdapter<PlateFiveDeltaPercentDao.ListBean> {


    public MarketPlateFiveDayAdapter(Context context, int layoutRes, List<PlateFiveDeltaPercentDao.ListBean> dataList) {
        super(context, layoutRes, dataList);
    }

    @Override
    public int getItemCount() {
        // Six rows are always reported, even when the list holds fewer beans.
        return 6;
    }

    @Override
    public void bindItem(RecyclerHolder holder, PlateFiveDeltaPercentDao.ListBean listBean, int position) {
        if (listBean != null) {
            MarketPlateView marketPlateView = (MarketPlateView) holder.findView(R.id.market_block_zhangfu);
            marketPlateView.setPlateName(listBean.getBlockname());
            // Fractions become percent, e.g. 0.0345 × 100 = 3.45. The stock's change arrives as
            // text and is parsed before the same scaling.
            marketPlateView.setPlateZhangFu(listBean.getFiveDeltaPercent() * 100);
            marketPlateView.setStockZhangFu(MoneyFormatter.parseDouble(listBean.getTopdeltapercen()) * 100);

            String stockName = AppCommonUtils.getSecurityNameByCode(listBean.getTopstock(), listBean.getExchange(), Integer.valueOf(listBean.getSecutype()));

            marketPlateView.setStockName(stockName);

        }
    }


    @Override
    public int getItemLayoutType(int position) {
        return nullLayoutType;
    }
}
