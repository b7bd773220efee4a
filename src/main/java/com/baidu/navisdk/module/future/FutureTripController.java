/*
 * Holds process-wide future-trip state in one lazily created instance and copies A/B test settings
 * for experiment id 2 from the framework's AbTestInterface into that experiment's model.
 * syncAbTestData caches the fetched Bundle so later calls reuse it, and the getters expose the
 * flags and plan to callers such as FutureTripHelper.
 */
package com.baidu.navisdk.module.future;

import android.os.Bundle;

import com.baidu.navisdk.framework.interfaces.AbTestInterface;
import com.baidu.navisdk.framework.interfaces.InterfaceManager;
import com.baidu.navisdk.module.abtest.model.AbTestModel;
import com.baidu.navisdk.util.common.LogUtil;

public class FutureTripController {
    private Bundle cachedBundle;
    private boolean guidanceEnabled = false;
    private boolean futureEnabled;
    private boolean pending = false;
    private boolean started = false;
    private boolean loaded = false;
    private int abTestPlan = 0;

    /**
     * The holder class is initialized on the first call, so the JVM creates the instance exactly
     * once without explicit locking.
     */
    public static FutureTripController getInstance() {
        return FutureTripController.SingletonHolder.instance;
    }

    public int getAbTestPlan() {
        if (LogUtil.LOGGABLE) {
            LogUtil.e("FutureTripController", "getABTestPlan,plan:" + abTestPlan);
        }
        return abTestPlan;
    }

    public boolean isGuidanceEnabled() {
        return guidanceEnabled;
    }

    public void setFutureEnabled(boolean enabled) {
        futureEnabled = enabled;
    }

    public boolean isFutureEnabled() {
        return futureEnabled;
    }

    /**
     * Does nothing when no AbTestInterface is registered. An empty cached Bundle is fetched again,
     * and a null result skips updating the model.
     */
    public void syncAbTestData() {
        AbTestInterface config = InterfaceManager.getInstance().getAbTestInterface();
        if (config != null) {
            // Fetch the bundle only when nothing usable is cached yet
            if (cachedBundle == null || cachedBundle.isEmpty()) {
                cachedBundle = config.getBundle(2);
            }
            if (cachedBundle != null) {
                AbTestModel abTestData = config.getModel(2);
                if (abTestData != null) {
                    abTestData.applyBundle(cachedBundle);
                }
            }
        }
    }

    private FutureTripController() {
    }

    private static final class SingletonHolder {
        private static final FutureTripController instance = new FutureTripController();
    }
}
