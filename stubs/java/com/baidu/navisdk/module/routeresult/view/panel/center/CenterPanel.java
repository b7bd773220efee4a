/* Stand-in for the Baidu navigation SDK's route result center panel, a target of API requests. */
package com.baidu.navisdk.module.routeresult.view.panel.center;

public class CenterPanel {
}
