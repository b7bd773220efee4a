/* Stand-in for RxTool's device helpers: the screen size. Member names follow the app's calls. */
package com.vondear.rxtool;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class RxDeviceTool {

    private static DisplayMetrics metrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            dm.setTo(context.getResources().getDisplayMetrics());
        }
        return dm;
    }

    /** Screen height in px. */
    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** Screen width in px. */
    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }
}
