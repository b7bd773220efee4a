package com.caldelix.retail.scan.impl;

import com.google.zxing.Result;

/**
 * Receives the code that a ZXingView decoded, on the main thread.
 */
public interface OnResultListerner {
    void onResult(Result result);
}
