/* Stand-in for the Baidu navigation SDK's route tab callback. */
package com.baidu.navisdk.module.routeresultbase.view.support.module.routetab;

public interface TabCallback {
}
