/*
 * A singleton image loader for investment banners. createImageView inflates layout_invest_banner
 * for each slide, and displayImage fills its banner_icon either with a default drawable or through
 * ImageHelper. The holder class delays creating the instance until getInstance first runs.
 */
package com.torsalio.widget.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.torsalio.tgw.R;
import com.torsalio.widget.image.ImageHelper;
import com.youth.banner.loader.ImageLoaderInterface;

public class InvestBannerImageLoader implements ImageLoaderInterface<View> {

    private InvestBannerImageLoader() {

    }

    public static class InvestLoaderHolder {
        public static InvestBannerImageLoader instance = new InvestBannerImageLoader();
    }

    public static InvestBannerImageLoader getInstance() {
        return InvestLoaderHolder.instance;
    }

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        ImageView imageCover = (ImageView) imageView.findViewById(R.id.banner_icon);
        // Null paths and strings that do not start with "http" show the default icon. Any other
        // path is cast to String and loaded through ImageHelper.
        if (path == null) {
            imageCover.setImageResource(com.torsalio.tgw.R.drawable.icon_banner_default);
        } else if (path instanceof String && !((String) path).startsWith("http")) {
            imageCover.setImageResource(com.torsalio.tgw.R.drawable.icon_banner_default);
        } else {
            ImageHelper.getInstance().displayBanner(context, (String) path, imageCover);
        }
    }

    @Override
    public View createImageView(Context context) {

        // With a null root, the layout_ attributes of the XML root are not applied, and the banner
        // attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_invest_banner, null);

        return view;
    }
}
