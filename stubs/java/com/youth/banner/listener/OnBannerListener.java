// Stand-in for youth banner 1.4.10 (com.youth.banner.listener.OnBannerListener): told which page was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
