package com.baidu.navisdk.module.routeresult.model;

public class RouteResultConstants {
}
