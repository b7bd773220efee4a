package com.baidu.navisdk.module.routeresultbase.framework.apirequest;

/** Stand-in for the Baidu navigation SDK's API request listener. */
public interface ApiRequestListener {
}
