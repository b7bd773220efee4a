package com.baidu.navisdk.module.routeresultbase.interfaces;

public interface ScrollCallback {
}
