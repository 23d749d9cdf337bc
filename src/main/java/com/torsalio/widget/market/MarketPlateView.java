/*
 * Compound view for one sector cell: the sector name, the sector change, the top stock's name and
 * the stock's change. The double setters format a signed amount, pick a text color from the sign
 * of the value and then pass the text to the string setters, which append a percent sign. Every
 * constructor inflates the child views once through initView.
 */
package com.torsalio.widget.market;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.MoneyFormatter;

public class MarketPlateView extends RelativeLayout {

    private TextView plateNameText;
    private TextView plateZhangFuText;
    private TextView stockZhangFuText;
    private TextView stockNameText;

    public MarketPlateView(Context context) {
        super(context);
        initView();
    }

    public MarketPlateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MarketPlateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MarketPlateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Inflated with no parent, then attached as the only child.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_market_plate, null);
        plateNameText = (TextView) rootView.findViewById(R.id.tv_plate_name);
        plateZhangFuText = (TextView) rootView.findViewById(R.id.tv_plate_zhangfu);
        stockNameText = (TextView) rootView.findViewById(R.id.tv_stock_name);
        stockZhangFuText = (TextView) rootView.findViewById(R.id.tv_stock_zhangfu);
        addView(rootView);

        // Hook with an empty body, called once after the child views are found.
        onViewReady();
    }

    private void onViewReady() {
    }

    public void setPlateName(String plateName) {
        if (plateNameText != null) {
            plateNameText.setText(plateName);
        }
    }

    public void setStockName(String stockName) {
        if (stockNameText != null) {
            stockNameText.setText(stockName);
        }
    }

    /**
     * A percent sign is appended to whatever text arrives, so '3.45' shows as '3.45%'.
     */
    public void setPlateZhangFu(String plateZhangFu) {
        if (plateZhangFuText != null) {
            plateZhangFu = plateZhangFu + "%";
            plateZhangFuText.setText(plateZhangFu);
        }
    }

    public void setStockZhangFu(String stockZhangFu) {
        if (stockZhangFuText != null) {
            stockZhangFu = stockZhangFu + "%";
            stockZhangFuText.setText(stockZhangFu);
        }
    }

    /**
     * The color is resolved from the raw change value before the text is set, e.g. 3.45 from the
     * five-day adapter. The string overload then adds the percent sign.
     */
    public void setPlateZhangFu(double zhangFu) {
        String zhangFuStr = MoneyFormatter.formatSignedAmount(zhangFu);
        int resColor = AppCommonUtils.getColorResByChange(zhangFu);
        plateZhangFuText.setTextColor(getResources().getColor(resColor));
        setPlateZhangFu(zhangFuStr);
    }

    /**
     * Same steps as the sector change, applied to the stock's change text.
     */
    public void setStockZhangFu(double zhangFu) {
        String zhangFuStr = MoneyFormatter.formatSignedAmount(zhangFu);
        int resColor = AppCommonUtils.getColorResByChange(zhangFu);
        stockZhangFuText.setTextColor(getResources().getColor(resColor));
        setStockZhangFu(zhangFuStr);
    }
}
