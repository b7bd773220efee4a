package com.baidu.navisdk.module.routeresultbase.framework.utils;

public class TurnIconUtils {
}
