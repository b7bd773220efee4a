package com.baidu.navisdk.module.routeresult.view.panel.center;

/** Stand-in for the Baidu navigation SDK's route result center panel, a target of API requests. */
public class CenterPanel {
}
