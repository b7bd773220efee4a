package com.baidu.navisdk.module.routeresult.view.panel.center;

public class CenterPanel {
}
