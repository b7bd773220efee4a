/* Stand-in for the Baidu navigation SDK's route result page manager; no route result page is open here. */
package com.baidu.navisdk.module.routeresult;

import android.app.Activity;

public class RouteResultManager {
    private static final RouteResultManager INSTANCE = new RouteResultManager();
    private Activity activity;

    public static RouteResultManager getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return activity;
    }
}
