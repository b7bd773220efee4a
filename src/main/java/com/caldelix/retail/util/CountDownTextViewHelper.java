/*
 * Holds an optional finish callback that CountDownTextViewHelperTimer calls when its countdown
 * ends.
 */
package com.caldelix.retail.util;

public class CountDownTextViewHelper {

    OnFinishListener finishListener;

    public CountDownTextViewHelper() {
    }

    public interface OnFinishListener {
        void finish();
    }
}
