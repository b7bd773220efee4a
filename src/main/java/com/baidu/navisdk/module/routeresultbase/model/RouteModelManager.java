/*
 * Holds its own ModelProvider and forwards putModel and getModel to it unchanged; the static
 * enabled flag starts false and isEnabled reports it.
 */
package com.baidu.navisdk.module.routeresultbase.model;

/**
 * 描述：model管理类
 */
public class RouteModelManager {

    private static boolean enabled = false;
    private static boolean initialized = false;

    private ModelProvider provider = new ModelProvider();

    public static boolean isEnabled() {
        return enabled;
    }


    public <T extends RouteModel> void putModel(Class<T> type, T model) {
        provider.putModel(type, model);
    }

    public <T extends RouteModel> T getModel(Class<T> type) {
        return provider.getModel(type);
    }
}
