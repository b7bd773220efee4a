package com.baidu.navisdk.adapter;

/** Stand-in for the Baidu navigation SDK's expert settings. */
public interface IBNProfessionalNaviSettingManager {
    void setShowMainAuxiliaryOrBridge(boolean show);
}
