/*
 * Stand-in for RxTool's entry point: keeps the application context that the other helpers use.
 * Member names follow the app's calls.
 */
package com.vondear.rxtool;

import android.content.Context;

public class RxTool {
    private static Context context;

    /** Init: keeps the application context. */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    static Context getContext() {
        return context;
    }
}
