/*
 * Every public entry point ends in the four-argument glideLoad, so all callers share the same
 * request setup and a change there reaches each of them. The class keeps no state: the shared
 * instance and the static calls behave the same.
 */
package com.caldelix.retail.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caldelix.retail.R;

/**
 * Loads a picture by URL into an ImageView, showing the given default picture while it loads and
 * when it fails (R.drawable.default_load_image when none is given).
 */
public class GlideLoadUtils {

    private static final GlideLoadUtils instance = new GlideLoadUtils();

    public static GlideLoadUtils getInstance() {
        return instance;
    }

    /**
     * Glide.with ties the request to the given context's lifecycle. The same resource serves as
     * placeholder and error picture, so a failed load looks the same as one still loading.
     */
    public static void glideLoad(Context context, String url, ImageView imageView, int defaultRes) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(defaultRes).error(defaultRes))
                .into(imageView);
    }

    public static void glideLoad(Context context, String url, ImageView imageView) {
        glideLoad(context, url, imageView, R.drawable.default_load_image);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int defaultRes) {
        glideLoad(context, url, imageView, defaultRes);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        glideLoad(context, url, imageView);
    }

    public static void load(Context context, String url, ImageView imageView) {
        glideLoad(context, url, imageView);
    }
}
