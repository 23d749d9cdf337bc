package com.torsalio.adapter.stockinfo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.torsalio.dao.SecuritiesDetailsDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.MoneyFormatter;

/**
 * 个股详情第一部分：行情（最新价、涨跌、涨跌幅、最高、最低、今开、昨收、成交量、成交额、换手率）
 * 数据可能在视图创建之前到达，所以先保存，绑定时再显示
 */
public class StockFirstPartAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private LayoutHelper layoutHelper;
    private int itemCount;
    private QuoteViewHolder currentHolder;

    private double todayHigh, todayLow, todayOpen, volume, amount, circulation, nowPrice, prevClose;

    public StockFirstPartAdapter(Context context, LayoutHelper layoutHelper, int itemCount, String name, String market,
                                 String code, DataCache2 cacheHelper) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.itemCount = itemCount;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new QuoteViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_stock_first_part,
                viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        currentHolder = (QuoteViewHolder) holder;
        showQuote();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public void updateQuote(double todayHigh, double todayLow, double todayOpen, double volume, double amount,
                            double circulation, double nowPrice, double prevClose) {
        this.todayHigh = todayHigh;
        this.todayLow = todayLow;
        this.todayOpen = todayOpen;
        this.volume = volume;
        this.amount = amount;
        this.circulation = circulation;
        this.nowPrice = nowPrice;
        this.prevClose = prevClose;
        showQuote();
    }

    /**
     * 显示某一条明细（按住分时线时的那个点），流通股本和昨收不变
     */
    public void updateDetail(SecuritiesDetailsDao dao) {
        updateQuote(dao.getTodayHigh(), dao.getTodayLow(), dao.getTodayOpen(), dao.getVolume(), dao.getAmount(),
                circulation, dao.getNowPrice(), prevClose);
    }

    public void updatePrevClose(double prevClose) {
        this.prevClose = prevClose;
        showQuote();
    }

    public void updateNowPrice(double nowPrice) {
        this.nowPrice = nowPrice;
        showQuote();
    }

    private void showQuote() {
        if (currentHolder == null) {
            return;
        }
        double upDown = nowPrice - prevClose;
        // 昨收为0时没有涨跌幅
        double upDownRate = prevClose == 0 ? 0 : upDown / prevClose * 100;
        int color = context.getResources().getColor(AppCommonUtils.getColorResByChange(upDown));
        currentHolder.nowPriceText.setText(MoneyFormatter.formatTwoDecimals(nowPrice));
        currentHolder.nowPriceText.setTextColor(color);
        currentHolder.upDownText.setText(MoneyFormatter.formatSignedAmount(upDown));
        currentHolder.upDownText.setTextColor(color);
        currentHolder.upDownRateText.setText(MoneyFormatter.formatSignedPercentTwo(upDownRate));
        currentHolder.upDownRateText.setTextColor(color);
        currentHolder.highText.setText(MoneyFormatter.formatTwoDecimals(todayHigh));
        currentHolder.lowText.setText(MoneyFormatter.formatTwoDecimals(todayLow));
        currentHolder.openText.setText(MoneyFormatter.formatTwoDecimals(todayOpen));
        currentHolder.prevCloseText.setText(MoneyFormatter.formatTwoDecimals(prevClose));
        currentHolder.volumeText.setText(MoneyFormatter.formatCompactAmount(volume));
        currentHolder.amountText.setText(MoneyFormatter.formatCompactAmount(amount));
        // 换手率 = 成交量 / 流通股本
        double turnover = circulation == 0 ? 0 : volume / circulation * 100;
        currentHolder.turnoverText.setText(MoneyFormatter.formatTwoDecimals(turnover) + "%");
    }

    class QuoteViewHolder extends RecyclerView.ViewHolder {
        TextView nowPriceText, upDownText, upDownRateText, highText, lowText, openText, prevCloseText,
                volumeText, amountText, turnoverText;

        QuoteViewHolder(View view) {
            super(view);
            nowPriceText = (TextView) view.findViewById(R.id.tv_now_price);
            upDownText = (TextView) view.findViewById(R.id.tv_zhangdie);
            upDownRateText = (TextView) view.findViewById(R.id.tv_zhangfu);
            highText = (TextView) view.findViewById(R.id.tv_high);
            lowText = (TextView) view.findViewById(R.id.tv_low);
            openText = (TextView) view.findViewById(R.id.tv_open);
            prevCloseText = (TextView) view.findViewById(R.id.tv_prev_close);
            volumeText = (TextView) view.findViewById(R.id.tv_volume);
            amountText = (TextView) view.findViewById(R.id.tv_amount);
            turnoverText = (TextView) view.findViewById(R.id.tv_turnover);
        }
    }
}
