/* Stand-in for the Baidu navigation SDK's screen helper: sizes from the display metrics and system bars. */
package com.baidu.navisdk.util.common;

import android.app.Activity;
import android.content.res.Resources;

public class ScreenUtil {
    private static final ScreenUtil INSTANCE = new ScreenUtil();

    public static ScreenUtil getInstance() {
        return INSTANCE;
    }

    private static int systemDimen(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public boolean isNavibarShown() {
        return systemDimen(Resources.getSystem(), "navigation_bar_height") > 0;
    }

    /** Height without the navigation bar. */
    public int getHeightPixels() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** Height with the navigation bar. */
    public int getAbsoluteHeight() {
        return getHeightPixels() + systemDimen(Resources.getSystem(), "navigation_bar_height");
    }

    public int dip2px(int dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public int getStatusBarHeight(Activity activity) {
        return systemDimen(activity != null ? activity.getResources() : Resources.getSystem(), "status_bar_height");
    }
}
