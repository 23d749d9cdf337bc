/*
 * Shows a rating as a row of star icons inside the star_group layout. setStar clears the row, adds
 * one full star per whole point up to five, and then adds a half star for any fraction when there
 * are fewer than five whole points. getImageView builds each 10 dp square icon, with a 2 dp left
 * gap on every icon except the first full star.
 */
package com.torsalio.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torsalio.tgw.R;
import com.torsalio.utils.DensityUtils;

public class StarGroup extends FrameLayout {

    private LinearLayout linearLayout;
    private View rootView;
    private static final int IMAGE_SIZE = 10;
    private static final int IMAGE_MARGIN_SIZE = 2;
    public StarGroup(Context context) {
        super(context);
        init();
    }

    public StarGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StarGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.star_group, null);
        linearLayout = (LinearLayout) rootView.findViewById(R.id.group_view);
        addView(rootView);
    }

    public void setStar(float star) {
        // A rating of 0 returns before clearing, so any stars already shown stay in place.
        if (star == 0) {
            return;
        }
        if (linearLayout != null) {
            linearLayout.removeAllViews();
        }
        // Example: 3.5 gives three full stars and a half star, and 5.7 gives five full stars and
        // no half.
        int starCount = (int) Math.floor(star);
        int maxCount = starCount > 5 ? 5 : starCount;
        for (int i=0; i < maxCount; i++) {
            if (i == 0){
                linearLayout.addView(getImageView(false, false));
            } else {
                linearLayout.addView(getImageView(false, true));
            }
        }
        if (starCount >= 5) {
            return;
        }
        if ((star - starCount) > 0) {
            // The half star always gets the left gap, even when it is the only icon, as with a
            // rating of 0.5.
            linearLayout.addView(getImageView(true, true));
        }

    }


    private ImageView getImageView(boolean isHalf, boolean isLeftMargin) {
        int sizePx = DensityUtils.dip2px(getContext(), IMAGE_SIZE);
        int marginPx = DensityUtils.dip2px(getContext(), IMAGE_MARGIN_SIZE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sizePx, sizePx);
        ImageView imageView = new ImageView(getContext());
        if (isLeftMargin) {
            params.leftMargin = marginPx;
        }
        if (isHalf) {
            // The drawable is set as the background, so it is stretched to fill the 10 dp square.
            imageView.setBackgroundResource(R.drawable.half_star);
        } else {
            imageView.setBackgroundResource(R.drawable.all_star);
        }
        imageView.setLayoutParams(params);
        return imageView;
    }
}
