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

    /** Short form of dp2px. */
    public static int a(float dpValue) {
        return dp2px(dpValue);
    }

    /** px to dp. */
    public static int b(float pxValue) {
        return (int) (pxValue / density() + 0.5f);
    }
}
