package com.baidu.navisdk.module.routeresult.view.panel.bottom;

public class BottomPanel {
}
