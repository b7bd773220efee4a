/* Stand-in for the Baidu navigation SDK's route result constants. */
package com.baidu.navisdk.module.routeresult.model;

public class RouteResultConstants {
    /** Space in dp left above the route result panel when it is all the way up. */
    public static final int TOP_MARGIN_DP = 60;
}
