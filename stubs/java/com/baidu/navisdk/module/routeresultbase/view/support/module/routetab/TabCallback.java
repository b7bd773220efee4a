package com.baidu.navisdk.module.routeresultbase.view.support.module.routetab;

/** Stand-in for the Baidu navigation SDK's route tab callback. */
public interface TabCallback {
}
