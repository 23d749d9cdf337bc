package com.torsalio.widget.market;

import android.content.Context;
import android.widget.TextView;

import com.torsalio.base.BaseRecyclerAdapter;
import com.torsalio.dao.market.FiveDown;
import com.torsalio.holder.RecyclerHolder;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.MoneyFormatter;

import java.util.List;

/**
 * 涨跌幅榜（股票列表）Adapter：名称、代码、最新价、涨跌幅
 */
public class MarketStockListAdapter extends BaseRecyclerAdapter<FiveDown.DataBean> {

    public MarketStockListAdapter(Context context, int layoutRes, List<FiveDown.DataBean> dataList) {
        super(context, layoutRes, dataList);
    }

    @Override
    public void bindItem(RecyclerHolder holder, FiveDown.DataBean bean, int position) {
        TextView nameView = (TextView) holder.findView(R.id.name);
        TextView codeView = (TextView) holder.findView(R.id.code);
        TextView priceView = (TextView) holder.findView(R.id.text_price);
        TextView upDownView = (TextView) holder.findView(R.id.text_up_down);
        nameView.setText(bean.getSecuname());
        codeView.setText(bean.getSecucode());
        priceView.setText(MoneyFormatter.formatTwoDecimals(bean.getPrice()));
        // 涨跌幅是小数，乘以100显示百分数
        double upDown = bean.getUpdownScope();
        upDownView.setText(MoneyFormatter.formatSignedPercentTwo(upDown * 100));
        int color = context.getResources().getColor(AppCommonUtils.getColorResByChange(upDown));
        priceView.setTextColor(color);
        upDownView.setTextColor(color);
    }

    @Override
    public int getItemLayoutType(int position) {
        return nullLayoutType;
    }
}
