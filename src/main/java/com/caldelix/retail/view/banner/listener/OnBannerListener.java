package com.caldelix.retail.view.banner.listener;

/**
 * Told the index, within the images given to the banner, of the page that was tapped.
 */
public interface OnBannerListener {
    void onBannerClick(int position);
}
