/* Stand-in for the Baidu navigation SDK's route result bottom panel, a target of API requests. */
package com.baidu.navisdk.module.routeresult.view.panel.bottom;

public class BottomPanel {
}
