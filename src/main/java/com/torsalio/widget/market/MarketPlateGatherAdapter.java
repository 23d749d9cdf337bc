package com.torsalio.widget.market;

import android.content.Context;

import com.torsalio.base.BaseRecyclerAdapter;
import com.torsalio.dao.market.PlateDao;
import com.torsalio.holder.RecyclerHolder;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.MoneyFormatter;

import java.util.List;

/**
 * 板块（热门、行业）Adapter
 */
public class MarketPlateGatherAdapter extends BaseRecyclerAdapter<PlateDao.ListBean> {

    public MarketPlateGatherAdapter(Context context, int layoutRes, List<PlateDao.ListBean> dataList) {
        super(context, layoutRes, dataList);
    }

    @Override
    public void bindItem(RecyclerHolder holder, PlateDao.ListBean listBean, int position) {
        if (listBean != null) {
            MarketPlateView marketPlateView = (MarketPlateView) holder.findView(R.id.market_block_zhangfu);
            marketPlateView.setPlateName(listBean.getBlockname());
            // 涨幅是小数，乘以100后MarketPlateView加上"%"
            marketPlateView.setPlateZhangFu(listBean.getDeltapercent() * 100);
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
