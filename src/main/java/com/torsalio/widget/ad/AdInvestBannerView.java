/*
 * An investment banner variant that refuses empty image lists. Its slides come from
 * InvestBannerImageLoader, which inflates its own slide layout, and the remaining overrides
 * forward to CustomerBanner.
 */
package com.torsalio.widget.ad;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

import java.util.List;

public class AdInvestBannerView extends CustomerBanner {

    public static final String TAG = AdInvestBannerView.class.getSimpleName();

    private float aspectRatio = 2.1f;
    public AdInvestBannerView(Context context) {
        super(context);
    }


    public AdInvestBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The banner style is set to 0 only in the constructor used for XML inflation, so the
        // other two constructors keep the base style.
        setBannerStyle(0);
    }

    public AdInvestBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public Banner setImages(List<?> list) {
        // For a null or empty list, this returns null without touching the loader or the current
        // slides.
        if (list != null && list.size() > 0) {
            setImageLoader(InvestBannerImageLoader.getInstance());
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
