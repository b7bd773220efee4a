/* Stand-in for the Baidu navigation SDK's entry point: every manager is the one stand-in engine. */
package com.baidu.navisdk.adapter;

public class BaiduNaviManagerFactory {
    private static final NaviEngine ENGINE = new NaviEngine();

    public static IBaiduNaviManager getBaiduNaviManager() {
        return ENGINE;
    }

    public static IBNRoutePlanManager getRoutePlanManager() {
        return ENGINE;
    }

    public static IBNRouteGuideManager getRouteGuideManager() {
        return ENGINE;
    }

    public static IBNTTSManager getTTSManager() {
        return ENGINE;
    }

    public static IBNProfessionalNaviSettingManager getProfessionalNaviSettingManager() {
        return ENGINE;
    }
}
