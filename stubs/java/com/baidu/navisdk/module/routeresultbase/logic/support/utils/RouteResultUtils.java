package com.baidu.navisdk.module.routeresultbase.logic.support.utils;

public class RouteResultUtils {
}
