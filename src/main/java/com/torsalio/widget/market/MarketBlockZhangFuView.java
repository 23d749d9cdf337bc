/*
 * A RelativeLayout that shows a plate's name and two signed percentage values, read by
 * refreshView() from a MarketBlockZhangFuData holder that is created lazily. Each percentage is
 * formatted with MoneyFormatter.formatSignedPercentTwo and colored with R.color.rise when it is
 * zero or positive, and with R.color.fall when it is negative. Callers either fill the holder and
 * call refreshView(), or call the public setters directly.
 */
package com.torsalio.widget.market;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.tgw.R;
import com.torsalio.utils.MoneyFormatter;

import java.io.Serializable;

/**
 * 行业板块内容(指数信息)
 */

public class MarketBlockZhangFuView extends RelativeLayout {

    /**
     * Creates the holder on first access, so the null check in refreshView always passes.
     */
    public MarketBlockZhangFuData getMarketBlockZhangFuData() {
        if (data == null) {
            data = new MarketBlockZhangFuData();
        }

        return data;
    }

    private MarketBlockZhangFuData data;
    private TextView nameText;
    private TextView zhangSuText;
    private TextView zhangFuText;

    public MarketBlockZhangFuView(Context context) {
        super(context);
        initView();
    }

    public MarketBlockZhangFuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MarketBlockZhangFuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MarketBlockZhangFuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent and attached with addView, so the root gets this
        // RelativeLayout's default layout params.
        View view = inflater.inflate(R.layout.view_market_block_zhangfu, null);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        zhangSuText = (TextView) view.findViewById(R.id.tv_zhangsu);
        zhangFuText = (TextView) view.findViewById(R.id.tv_zhangfu);

        addView(view);

        bindListeners();
    }

    /**
     * Empty hook: this view registers no listeners.
     */
    private void bindListeners() {

    }

    public void refreshView() {
        if (getMarketBlockZhangFuData() != null) {
            setBlockName(getMarketBlockZhangFuData().getName());
            setZhangSuValue(getMarketBlockZhangFuData().getZhangSu());
            setZhangFuValue(getMarketBlockZhangFuData().getZhangFu());
        }
    }

    /**
     * The color is chosen from the raw double before formatting. Example: -1.5 gives the fall
     * color and 0 gives the rise color, because the test is >= 0. setZhangSuValue below follows
     * the same rule.
     */
    public void setZhangFuValue(double zhangFu) {
        String formatSigned = MoneyFormatter.formatSignedPercentTwo(zhangFu);
        if (zhangFuText != null) {
            if (zhangFu >= 0) {
                zhangFuText.setTextColor(getContext().getResources().getColor(R.color.rise));
            } else {
                zhangFuText.setTextColor(getContext().getResources().getColor(R.color.fall));
            }
            zhangFuText.setText(formatSigned);
        }
    }

    public void setZhangSuValue(double zhangSu) {
        String formatSigned = MoneyFormatter.formatSignedPercentTwo(zhangSu);
        if (zhangSuText != null) {
            if (zhangSu >= 0) {
                zhangSuText.setTextColor(getContext().getResources().getColor(R.color.rise));
            } else {
                zhangSuText.setTextColor(getContext().getResources().getColor(R.color.fall));
            }
            zhangSuText.setText(formatSigned);
        }
    }

    public void setBlockName(String name) {
        if (nameText != null) {
            nameText.setText(name);
        }
    }

    /**
     * Serializable holder; the doubles default to 0, so refreshing an unfilled holder shows zero
     * in the rise color.
     */
    public static class MarketBlockZhangFuData implements Serializable {
        String name;
        double zhangSu;
        double zhangFu;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getZhangSu() {
            return zhangSu;
        }

        public void setZhangSu(double zhangSu) {
            this.zhangSu = zhangSu;
        }

        public double getZhangFu() {
            return zhangFu;
        }

        public void setZhangFu(double zhangFu) {
            this.zhangFu = zhangFu;
        }
    }
}
