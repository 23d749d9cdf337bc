/*
 * Shows a remaining duration as two-digit day, hour and minute fields, one TextView per digit.
 * init inflates the layout and keeps the six digit views. setDayData then splits a count of
 * seconds and writes the tens and units digit of each part.
 */
package com.torsalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torsalio.tgw.R;

/**
 * 计划剩余时间控件
 */
public class PlanDayShowWidget extends FrameLayout{

    private View view;
    private TextView day_one;
    private TextView day_two;
    private TextView hour_one;
    private TextView hour_two;
    private TextView minute_one;
    private TextView minute_two;

    public PlanDayShowWidget(Context context) {
        super(context);
        init();
    }

    public PlanDayShowWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlanDayShowWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With a null root, layout_ attributes on the inflated root are not applied. The layout
        // therefore takes FrameLayout's default params when it is added below.
        view = LayoutInflater.from(getContext()).inflate(R.layout.widget_plan_day, null);
        day_one = (TextView) view.findViewById(R.id.combination_state_day_one);
        day_two = (TextView) view.findViewById(R.id.combination_state_day_two);
        hour_one = (TextView) view.findViewById(R.id.combination_state_hour_one);
        hour_two = (TextView) view.findViewById(R.id.combination_state_hour_two);
        minute_one = (TextView) view.findViewById(R.id.combination_state_minute_one);
        minute_two = (TextView) view.findViewById(R.id.combination_state_minute_two);
        addView(view);
    }
    public void setDayData(int endDay) {
        // endDay is in seconds, and leftover seconds are dropped. For example, 93784 gives 1 day,
        // 7384 / 3600 = 2 hours and (93784 % 3600) / 60 = 3 minutes, shown as 01, 02 and 03.
        int endDay_day = endDay/(24*60*60) ;
        int endDay_hour = (endDay%(24*60*60))/(60*60);
        int endDay_minute = (endDay%(60*60))/60;
        if (endDay_day != 0) {
            // A day count of 100 or more puts several characters in the tens field; for example,
            // 123 days shows 12 and 3.
            day_one.setText(endDay_day /10+"");
            day_two.setText(endDay_day%10 +"");
        } else {
            // These zero branches write the same "0" that the digit arithmetic would give.
            // Negative input yields negative parts, because Java division truncates toward zero.
            day_one.setText("0");
            day_two.setText("0");
        }
        if (endDay_hour != 0) {
            hour_one.setText(endDay_hour /10+"");
            hour_two.setText(endDay_hour%10 +"");
        } else {
            hour_one.setText("0");
            hour_two.setText("0");
        }
        if (endDay_minute != 0) {
            minute_one.setText(endDay_minute/10  +"");
            minute_two.setText(endDay_minute%10 +"");
        } else {
            minute_one.setText("0");
            minute_two.setText("0");
        }
    }

}
