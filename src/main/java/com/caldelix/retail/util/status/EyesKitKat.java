package com.caldelix.retail.util.status;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Status bar colour on Android 4.4: the bar is made translucent, a view of the colour is laid
 * under it and the content is moved down by the bar's height.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
class EyesKitKat {

    static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : Eyes.dpToPx(activity, 25);
        View colorView = new View(activity);
        colorView.setBackgroundColor(color);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(colorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        Eyes.setStatusBarPadding(activity, height);
    }
}
