package com.baidu.navisdk.module.routeresult.view;

/** Stand-in for the Baidu navigation SDK's route result route result view, a target of API requests. */
public class RouteResultView {
}
