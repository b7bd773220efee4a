package com.caldelix.retail.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caldelix.retail.R;

/**
 * Loads a picture by URL into an ImageView, with the default picture while loading or on failure.
 */
public class GlideLoadUtil {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.default_load_image).error(R.drawable.default_load_image))
                .into(imageView);
    }

    /**
     * Banner pictures fill the whole view.
     */
    public static void loadBannerImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.default_load_image).error(R.drawable.default_load_image))
                .into(imageView);
    }
}
