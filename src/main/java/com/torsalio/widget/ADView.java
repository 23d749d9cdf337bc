package com.torsalio.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.utils.PreferenceCache;

/**
 * 广告位：显示广告图片，右上角可以关闭
 * 关闭后把key记为false，以后不再显示
 */
public class ADView {

    private FrameLayout layoutView;
    private ImageView adImage;
    private String showKey;

    public ADView(BaseActivity activity, String showKey, int defaultImage) {
        this.showKey = showKey;
        layoutView = new FrameLayout(activity);
        adImage = new ImageView(activity);
        adImage.setAdjustViewBounds(true);
        adImage.setScaleType(ImageView.ScaleType.FIT_XY);
        adImage.setImageResource(defaultImage);
        layoutView.addView(adImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        //关闭按钮
        TextView closeView = new TextView(activity);
        closeView.setText("×");
        closeView.setTextSize(18);
        int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
        closeView.setPadding(padding, 0, padding, 0);
        closeView.setGravity(Gravity.TOP | Gravity.RIGHT);
        //触摸区 48dp（6 × 8dp），× 仍在右上角
        layoutView.addView(closeView, new FrameLayout.LayoutParams(6 * padding, 6 * padding, Gravity.TOP | Gravity.RIGHT));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceCache.getInstance().putBoolean2(ADView.this.showKey, false);
                layoutView.setVisibility(View.GONE);
            }
        });
        if (!PreferenceCache.getInstance().getBoolean2(showKey, true)) {
            layoutView.setVisibility(View.GONE);
        }
    }

    /**
     * 点击广告图片
     */
    public void setClick(View.OnClickListener listener) {
        adImage.setOnClickListener(listener);
    }

    public View getLayoutView() {
        return layoutView;
    }
}
