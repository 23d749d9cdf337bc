/*
 * Resolves color resources and colors price text by sign.
 */
package com.torsalio.utils;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.widget.TextView;

import com.torsalio.tgw.R;

public class ColorUtils {
    private static final String TAG = ColorUtils.class.getSimpleName();

    /**
     * 获取颜色
     */
    public static int getColor2(Context context, @ColorRes int id) {
        // Uses the Resources.getColor overload that takes no theme argument.
        return context.getResources().getColor(id);
    }

    /**
     * 设置涨跌颜色
     */
    @SuppressWarnings("deprecation")
    public static void setPriceColor(TextView view, double price) {
        // Zero counts as a rise, so zero and positive values get red and only negative ones get
        // green.
        if (price >= 0) {
            //上涨
            view.setTextColor(getColor2(view.getContext(), R.color.market_red_l));
        } else {
            //下跌
            view.setTextColor(getColor2(view.getContext(), R.color.market_green_l));
        }
    }
}
