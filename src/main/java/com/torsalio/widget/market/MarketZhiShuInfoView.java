/*
 * Index info bar that shows a name, a value, a change amount and a change rate in four text views
 * inflated from one layout. Setting the change amount picks a color from its sign and applies it
 * to the value, the change and the rate together, so the rate's color follows the amount rather
 * than the rate. The other setters only format text: the value and the change with two decimals,
 * the rate as a signed percentage.
 */
package com.torsalio.widget.market;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.MoneyFormatter;

/**
 * 行情指数信息条
 */
public class MarketZhiShuInfoView extends RelativeLayout {


    private TextView nameText;
    private TextView valueText;
    private TextView changeText;
    private TextView changeRateText;

    public MarketZhiShuInfoView(@NonNull Context context) {
        super(context);
        initView();
    }

    public MarketZhiShuInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MarketZhiShuInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MarketZhiShuInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Inflated without a parent and added as the only child. The child is centered through
        // RelativeLayout gravity.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_market_zhi_shu_info, null);
        nameText = (TextView) rootView.findViewById(R.id.tv_zhishu_name);
        valueText = (TextView) rootView.findViewById(R.id.tv_zhishu_value);
        changeText = (TextView) rootView.findViewById(R.id.tv_zhishu_zhangdie);
        changeRateText = (TextView) rootView.findViewById(R.id.tv_zhishu_zhangfu);
        addView(rootView);
        setGravity(Gravity.CENTER);
    }

    public void setZhiShuName(String name) {
        if (nameText != null) {
            nameText.setText(name);
        }
    }

    /**
     * Sets text only; the color comes from setZhiShuZhangDie, so call that as well for a colored
     * value.
     */
    public void setZhiShuValue(double zhishuValue) {
        if (valueText != null) {
            valueText.setText(MoneyFormatter.formatTwoDecimals(zhishuValue));
        }

    }

    /**
     * 设置指数涨跌额，根据涨跌额设置配色
     */
    public void setZhiShuZhangDie(double zhishuZhangdie) {
        // Holds a color resource id at first and is then replaced by the resolved color int; one
        // variable carries both meanings.
        int baseResColor = AppCommonUtils.getColorResByChange(zhishuZhangdie);
        Resources resources = getResources();
        if (resources != null) {
            baseResColor = resources.getColor(baseResColor);
        }
        // The color is applied before the text, and to all three numeric views at once.
        setBaseColor(baseResColor);
        String valueStr = MoneyFormatter.formatTwoDecimals(zhishuZhangdie);
        if (changeText != null) {
            changeText.setText(valueStr);
        }
    }

    /**
     * 根据涨跌幅颜色显示
     * @param baseResColor 颜色值
     */
    private void setBaseColor(int baseResColor) {
        if (valueText != null) {
            valueText.setTextColor(baseResColor);
        }
        if (changeText != null) {
            changeText.setTextColor(baseResColor);
        }
        if (changeRateText != null) {
            changeRateText.setTextColor(baseResColor);
        }
    }

    /**
     * Sets the rate text only; its color is whatever the last setZhiShuZhangDie call chose.
     */
    public void setZhiShuZhangfu(double zhishuZhangfu) {
        if (changeRateText != null) {
            changeRateText.setText(MoneyFormatter.formatSignedPercentTwo(zhishuZhangfu));
        }
    }


}
