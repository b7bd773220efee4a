package com.baidu.navisdk.module.routeresult.view.panel.head;

/** Stand-in for the Baidu navigation SDK's route result head panel, a target of API requests. */
public class HeadPanel {
}
