/*
 * Shows up to the first two strings of a list as small tags in a row, rebuilding its children on
 * every call to setLabelArray.
 */
package com.torsalio.mode.stockpicking.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.tgw.R;
import com.torsalio.utils.DensityUtils;

import java.util.List;

public class LabelLinearlayout extends LinearLayout {


    public LabelLinearlayout(Context context) {
        super(context);
        init();
    }

    public LabelLinearlayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LabelLinearlayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }


    /**
     * Earlier tags are removed first, so each call replaces the whole row. An empty list leaves
     * the row empty, and items past the second are ignored, so three labels give two tags.
     */
    public void setLabelArray(List<String> labelsArray) {
        removeAllViews();
        for (int i = 0; i < (labelsArray.size()<2?labelsArray.size():2); i++) {
            TextView textView = new TextView(getContext());
            textView.setText(labelsArray.get(i));
            textView.setTextColor(getContext().getResources().getColor(R.color.white));
            textView.setBackgroundResource(R.drawable.bg_item_invest_workroom_name_white);
            int imageP = DensityUtils.dip2px(getContext(), 2);
            textView.setPadding(imageP, 0, imageP, 0);
            // TextView reads this value as 11 sp.
            textView.setTextSize(11);
            LinearLayout.LayoutParams tx_lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // Only tags after the first get a 5 dp gap on their left, so the row starts flush with
            // the layout's edge.
            if (i != 0)
                tx_lp.leftMargin = DensityUtils.dip2px(getContext(), 5);
            textView.setLayoutParams(tx_lp);
            addView(textView);
        }
    }

}
