/*
 * Static shortcuts for the future-trip A/B test: one reads the controller's plan, the other
 * forwards an event to experiment 2's model.
 */
package com.baidu.navisdk.module.future;

import com.baidu.navisdk.framework.interfaces.AbTestInterface;
import com.baidu.navisdk.framework.interfaces.InterfaceManager;
import com.baidu.navisdk.module.abtest.model.AbTestModel;
import com.baidu.navisdk.module.abtest.model.AbTestModelImpl;

public class FutureTripHelper {

    public static boolean isFutureTripEnabled() {
        final FutureTripController controller = FutureTripController.getInstance();
        // Any plan other than 1 counts as enabled, so the initial plan 0 gives true.
        return 1 != controller.getAbTestPlan();
    }

    public static void recordAbTestEvent(String path, String event) {
        AbTestInterface aBConfig = InterfaceManager.getInstance().getAbTestInterface();
        if (aBConfig == null) {
            return;
        }
        // The cast throws ClassCastException for any other model type. A missing interface or
        // model just drops the event.
        AbTestModel abTestData = (AbTestModelImpl) aBConfig.getModel(2);
        if (abTestData == null) {
            return;
        }
        abTestData.recordEvent(path, event);
    }

}
