package com.caldelix.retail.view.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts one banner item (whatever object was given to the banner) into a page's ImageView.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
