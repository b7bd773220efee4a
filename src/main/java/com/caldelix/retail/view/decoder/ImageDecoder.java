/*
 * Declares a way to turn a Uri into a Bitmap with a Context, where any exception may be thrown.
 */
package com.caldelix.retail.view.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Interface for image decoding classes.
 */
public interface ImageDecoder {

    Bitmap decode(Context context, Uri uri) throws Exception;

}
