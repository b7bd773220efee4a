/* Stand-in for the Baidu navigation SDK's route result screen panel, a target of API requests. */
package com.baidu.navisdk.module.routeresult.view.panel.screen;

public class ScreenPanel {
}
