/*
 * Shows a signed percentage rate and a description text, read from XML attributes at construction
 * and changeable later through setRate and setDescription. The rate is stored as a fraction and
 * displayed multiplied by 100 with two decimal places. Its sign is shown in a separate prefix
 * view.
 */
package com.torsalio.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.tgw.R;

import java.math.BigDecimal;

/**
 * @fileName RateAndDescriptionView
 * @title 展示收益率和产品描述
 */

public class RateAndDescriptionView extends LinearLayout {
    private String description;
    private float rate;
    private TextView prefixView;
    private TextView rateNumberView;
    private TextView rateUnitView;
    private TextView descriptionView;

    public RateAndDescriptionView(Context context) {
        this(context, null);
    }

    public RateAndDescriptionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RateAndDescriptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        description = "-";
        rate = 0;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RateAndDescriptionView);

        // A missing description attribute yields null here, which setDescription below turns into
        // "-"; a missing rate defaults to 0.
        description = typedArray.getString(0);
        rate = typedArray.getFloat(1, 0);
        typedArray.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.layout_rate_description_view, this);
        prefixView = (TextView) rootView.findViewById(R.id.tv_pre);
        rateNumberView = (TextView) rootView.findViewById(R.id.tv_rate_number);
        rateUnitView = (TextView) rootView.findViewById(R.id.tv_rate_unit);
        descriptionView = (TextView) rootView.findViewById(R.id.tv_description);
        // setRate writes to prefixView and rateNumberView without null checks, so it may only run
        // after the lookups above.
        setRate(rate);
        setDescription(description);
    }

    /**
     * 设置产品描述的文字，若空字符串则默认为-
     */
    public void setDescription(String description) {
        if (TextUtils.isEmpty(description)) {
            description = "-";
        }
        this.description = description;
        if (descriptionView != null) {
            descriptionView.setText(description);
        }
    }

    /**
     * 设置收益率
     */
    public void setRate(float rate) {
        float tmpRate;
        this.rate = rate;
        if (rate > 0) {
            prefixView.setText("+");
        } else if (rate < 0) {
            prefixView.setText("-");
        } else if (rate == 0) {
            // Zero shows an empty prefix and the fixed text "00.00", and it skips the formatting
            // below.
            prefixView.setText("");
            rateNumberView.setText("00.00");
            return ;
        }
        // Example: -0.5 gives prefix "-", then 50.0 after scaling and abs, rounded half-up to
        // 50.00; String.valueOf of the double prints "50.0", so trailing zeros are not kept.
        tmpRate = rate*100;
        tmpRate = Math.abs(tmpRate);
        BigDecimal decimal = new BigDecimal(tmpRate);
        double tmp = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        rateNumberView.setText(String.valueOf(tmp));
    }
}
