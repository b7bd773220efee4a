/*
 * Declares a region decoder. init takes a Context and Uri and returns a Point, decodeRegion
 * returns a Bitmap for a source Rect at a sample size, and isReady and recycle report and release
 * its state.
 */
package com.caldelix.retail.view.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * Interface for region decoding.
 */
public interface ImageRegionDecoder {

    Point init(Context context, Uri uri) throws Exception;

    Bitmap decodeRegion(Rect sRect, int sampleSize);

    boolean isReady();

    void recycle();

}
