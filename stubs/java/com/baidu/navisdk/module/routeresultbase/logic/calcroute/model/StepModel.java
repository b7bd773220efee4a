/* Stand-in for the Baidu navigation SDK's route step model: one step of a planned route. */
package com.baidu.navisdk.module.routeresultbase.logic.calcroute.model;

import com.baidu.entity.pb.Cars;

public class StepModel {
    private Cars.Content.Steps step;

    public Cars.Content.Steps getStep() {
        return step;
    }
}
