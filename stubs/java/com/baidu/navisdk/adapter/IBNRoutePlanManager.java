/*
 * Stand-in for the Baidu navigation SDK's route planner. It tells the handler 1000 (planning
 * started), then 1002 (planned) and 8000 (ready to guide), or 1003 (failed).
 */
package com.baidu.navisdk.adapter;

import android.os.Bundle;
import android.os.Handler;

import java.util.List;

public interface IBNRoutePlanManager {
    void routeplanToNavi(List<BNRoutePlanNode> nodes, int entry, Bundle extra, Handler handler);

    void removeRequestByHandler(Handler handler);
}
