/*
 * A banner variant that refuses empty image lists and draws slides with BannerImageLoader. The
 * other overrides only forward to CustomerBanner, which handles ad loading, caching and clicks.
 * startCarousel and stopCarousel are aliases for starting and stopping auto-play.
 */
package com.torsalio.widget.ad;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

import java.util.List;

public class AdBannerView extends CustomerBanner {

    public static final String TAG = AdBannerView.class.getSimpleName();

    private float aspectRatio = 2.3f;
    public AdBannerView(Context context) {
        super(context);
    }


    public AdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public Banner setImages(List<?> list) {
        // For a null or empty list, this returns null without touching the loader or the current
        // slides, so callers must not chain calls on the result.
        if (list != null && list.size() > 0) {
            setImageLoader(BannerImageLoader.getInstance());
            return super.setImages(list);
        }
        return null;
    }

    @Override
    public void update(List<?> list) {
        super.update(list);
    }

    @Override
    public void startAutoPlay() {
        super.startAutoPlay();
    }

    @Override
    public void stopAutoPlay() {
        super.stopAutoPlay();
    }

    public void startCarousel() {
        startAutoPlay();
    }

    public void stopCarousel() {
        stopAutoPlay();
    }
}
