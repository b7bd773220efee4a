/* Stand-in for the Baidu navigation SDK's route result head panel, a target of API requests. */
package com.baidu.navisdk.module.routeresult.view.panel.head;

public class HeadPanel {
}
