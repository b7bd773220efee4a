/*
 * Wraps a bitmap for SubsamplingScaleImageView; only the static factory creates one.
 */
package com.caldelix.retail.view;

import android.graphics.Bitmap;

/**
 * The picture a SubsamplingScaleImageView shows.
 */
public final class ImageSource {

    private final Bitmap bitmap;

    private ImageSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static ImageSource bitmap(Bitmap bitmap) {
        return new ImageSource(bitmap);
    }

    /**
     * Package-private, so only classes in this package read the bitmap.
     */
    Bitmap getBitmap() {
        return bitmap;
    }
}
