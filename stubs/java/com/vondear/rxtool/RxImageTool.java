/* Stand-in for RxTool's image helpers: dp and px conversion. Member names follow the app's calls. */
package com.vondear.rxtool;

import android.content.res.Resources;

public class RxImageTool {

    private static float density() {
        Resources res = RxTool.getContext() != null ? RxTool.getContext().getResources() : Resources.getSystem();
        return res.getDisplayMetrics().density;
    }

    /** dp to px. */
    public static int dp2px(float dpValue) {
        return (int) (dpValue * density() + 0.5f);
    }

    /** px to dp. */
    public static int px2dp(float pxValue) {
        return (int) (pxValue / density() + 0.5f);
    }
}
