package com.baidu.navisdk.module.routeresult.view.panel.head;

public class HeadPanel {
}
