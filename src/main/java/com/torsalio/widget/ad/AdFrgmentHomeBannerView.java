/*
 * A home-page banner variant with a fixed height that draws its slides through BannerImageLoader.
 * Any list, including null or empty, is passed straight to the base setImages.
 */
package com.torsalio.widget.ad;

import android.content.Context;
import android.util.AttributeSet;

import com.torsalio.utils.DensityUtils;
import com.youth.banner.Banner;

import java.util.List;

public class AdFrgmentHomeBannerView extends CustomerBanner {

    public static final String TAG = AdFrgmentHomeBannerView.class.getSimpleName();

    private float aspectRatio = 0.5f;
    public AdFrgmentHomeBannerView(Context context) {
        super(context);
    }


    public AdFrgmentHomeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdFrgmentHomeBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to the screen width divided by 2.3, whatever the parent allows. A
        // screen width of 1080 gives (int) 469.56 = 469.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)(DensityUtils.getInstance(getContext()).getScreenWidth()/2.3f),MeasureSpec.EXACTLY));
    }

    @Override
    public Banner setImages(List<?> list) {
        // The loader is set again on each call, before the images are handed over.
        setImageLoader(BannerImageLoader.getInstance());
        return super.setImages(list);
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
