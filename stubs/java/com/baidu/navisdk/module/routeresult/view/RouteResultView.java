package com.baidu.navisdk.module.routeresult.view;

public class RouteResultView {
}
