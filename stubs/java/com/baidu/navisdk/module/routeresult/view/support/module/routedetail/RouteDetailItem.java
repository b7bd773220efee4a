package com.baidu.navisdk.module.routeresult.view.support.module.routedetail;

public class RouteDetailItem {
}
