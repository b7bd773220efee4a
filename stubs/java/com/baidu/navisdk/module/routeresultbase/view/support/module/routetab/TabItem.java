package com.baidu.navisdk.module.routeresultbase.view.support.module.routetab;

public class TabItem {
}
