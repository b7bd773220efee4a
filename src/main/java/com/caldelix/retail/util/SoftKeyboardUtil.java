package com.caldelix.retail.util;

import android.app.Activity;
import android.view.View;

/**
 * Hides the soft keyboard of an activity.
 */
public class SoftKeyboardUtil {

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        KeyboardUtil.hideSoftInput(view != null ? view : activity.getWindow().getDecorView());
    }
}
