/* Stand-in for the Baidu navigation SDK's route result helper. */
package com.baidu.navisdk.module.routeresultbase.logic.support.utils;

import android.os.Bundle;

public class RouteResultUtils {
    /** Whether the route info has items after the route detail (the stand-in engine plans none). */
    public static boolean hasMoreItems(Bundle routeInfo) {
        return false;
    }
}
