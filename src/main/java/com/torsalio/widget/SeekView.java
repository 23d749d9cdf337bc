/*
 * Shows a score as five icons from the include_assess layout, marking some selected and the rest
 * unselected. The total (number) and the selected count (stek) come from styled attributes or from
 * setNumber and setStek, and each change repaints the icons through setStekView. Selected icons
 * are filled from the first icon onward and unselected ones from the fifth icon backward. Any icon
 * that neither loop reaches keeps the image it already had.
 */
package com.torsalio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torsalio.tgw.R;

public class SeekView extends LinearLayout {

    private Context context;
    /**
     * With the default of -1, the selected loop runs zero times.
     */
    private float stek = -1;
    private float number = 5;
    private ImageView seek_1, seek_2, seek_3, seek_4, seek_5, seek_6, seek_7, seek_8, seek_9, seek_10;

    public SeekView(Context context) {
        super(context);
        this.context = context;
        initView();

    }

    public SeekView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initAttrs(context, attributeSet);
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initAttrs(Context context, AttributeSet attributeSet) {
        // Attributes are read by index: 0 gives number (default 5) and 1 gives stek (default -1),
        // so the order of the seekView styleable entries matters.
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.seekView);
        number = ta.getFloat(0, 5);
        stek = ta.getFloat(1, -1);
        ta.recycle();
    }

    private void initView() {
        // The layout is inflated with no parent, so its root's layout_ attributes are not applied.
        // It is added before the lookups below so that findViewById can reach the icons.
        View view = LayoutInflater.from(context).inflate(R.layout.include_assess, null);
        addView(view);

        seek_1 = (ImageView) findViewById(R.id.assess_one);
        seek_2 = (ImageView) findViewById(R.id.assess_two);
        seek_3 = (ImageView) findViewById(R.id.assess_three);
        seek_4 = (ImageView) findViewById(R.id.assess_four);
        seek_5 = (ImageView) findViewById(R.id.assess_fif);

        setStekView();
    }

    private void setStekView() {
        // a is the count to mark unselected. With number 5 and stek 3, a is 2, so icons 1 to 3
        // become selected and icons 5 and 4 become unselected.
        float a = number - stek;
        if (stek > number) {
            return;
        }
        // Because the test is i < stek, a fractional count rounds up: 2.5 selects three icons (i =
        // 0, 1, 2).
        for (int i = 0; i < stek; i++) {
            if (i == 0) {
                seek_1.setImageResource(R.drawable.score_selected);
            }
            if (i == 1) {
                seek_2.setImageResource(R.drawable.score_selected);
            }
            if (i == 2) {
                seek_3.setImageResource(R.drawable.score_selected);
            }
            if (i == 3) {
                seek_4.setImageResource(R.drawable.score_selected);
            }
            if (i == 4) {
                seek_5.setImageResource(R.drawable.score_selected);
            }
        }
        // With the defaults (number 5, stek -1), a is 6, and all five icons are set unselected,
        // because only i values 0 to 4 match a branch.
        for (int i = 0; i < a; i++) {
            if (i == 0) {
                seek_5.setImageResource(R.drawable.score_unselected);
            }
            if (i == 1) {
                seek_4.setImageResource(R.drawable.score_unselected);
            }
            if (i == 2) {
                seek_3.setImageResource(R.drawable.score_unselected);
            }
            if (i == 3) {
                seek_2.setImageResource(R.drawable.score_unselected);
            }
            if (i == 4) {
                seek_1.setImageResource(R.drawable.score_unselected);
            }
        }
    }

    public void setStek(float stek) {
        this.stek = stek;
        setStekView();
    }

    public void setNumber(float number) {
        this.number = number;
        setStekView();
    }
}
