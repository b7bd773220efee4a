package com.baidu.navisdk.module.routeresultbase.framework.apirequest;

public class ApiRequest {
}
