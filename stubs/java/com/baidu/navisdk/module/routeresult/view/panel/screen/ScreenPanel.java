package com.baidu.navisdk.module.routeresult.view.panel.screen;

public class ScreenPanel {
}
