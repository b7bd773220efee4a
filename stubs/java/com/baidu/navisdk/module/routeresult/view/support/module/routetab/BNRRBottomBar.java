package com.baidu.navisdk.module.routeresult.view.support.module.routetab;

public class BNRRBottomBar {
}
