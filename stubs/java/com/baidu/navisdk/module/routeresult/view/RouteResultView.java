/* Stand-in for the Baidu navigation SDK's route result route result view, a target of API requests. */
package com.baidu.navisdk.module.routeresult.view;

public class RouteResultView {
}
