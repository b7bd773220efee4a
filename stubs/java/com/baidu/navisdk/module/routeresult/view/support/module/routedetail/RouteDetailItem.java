/* Stand-in for the Baidu navigation SDK's route detail row data: its type (1 start, 3 end, else a turn), its step and the route info. */
package com.baidu.navisdk.module.routeresult.view.support.module.routedetail;

import android.os.Bundle;

import com.baidu.navisdk.module.routeresultbase.logic.calcroute.model.StepModel;
import com.baidu.navisdk.ui.widget.recyclerview.BaseData;

public class RouteDetailItem extends BaseData {
    private int type;
    private StepModel stepModel;
    private Bundle routeInfo;

    public int getType() {
        return type;
    }

    public StepModel getStepModel() {
        return stepModel;
    }

    public Bundle getRouteInfo() {
        return routeInfo;
    }
}
