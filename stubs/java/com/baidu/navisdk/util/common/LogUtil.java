/* Stand-in for the Baidu navigation SDK's log helper: logging is off, as in a release build. */
package com.baidu.navisdk.util.common;

import android.util.Log;

public class LogUtil {
    public static final boolean LOGGABLE = false;

    public static void e(String tag, String msg) {
        if (LOGGABLE) {
            Log.e(tag, msg);
        }
    }
}
