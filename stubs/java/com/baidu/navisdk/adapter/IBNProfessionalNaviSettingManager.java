/* Stand-in for the Baidu navigation SDK's expert settings. */
package com.baidu.navisdk.adapter;

public interface IBNProfessionalNaviSettingManager {
    void setShowMainAuxiliaryOrBridge(boolean show);
}
