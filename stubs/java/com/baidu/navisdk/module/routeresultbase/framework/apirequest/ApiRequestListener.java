/* Stand-in for the Baidu navigation SDK's API request listener. */
package com.baidu.navisdk.module.routeresultbase.framework.apirequest;

public interface ApiRequestListener {
}
