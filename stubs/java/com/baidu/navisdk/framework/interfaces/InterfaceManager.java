/* Stand-in for the Baidu navigation SDK's registry of host services; no A/B test source is registered here. */
package com.baidu.navisdk.framework.interfaces;

public class InterfaceManager {
    private static final InterfaceManager INSTANCE = new InterfaceManager();
    private AbTestInterface abTestInterface;

    public static InterfaceManager getInstance() {
        return INSTANCE;
    }

    public AbTestInterface getAbTestInterface() {
        return abTestInterface;
    }
}
