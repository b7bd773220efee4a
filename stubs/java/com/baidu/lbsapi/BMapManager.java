/*
 * Stand-in for the Baidu panorama SDK's manager. Its key check asks Baidu's licence server, which
 * can't be had here: like any licence stand-in it always refuses (state 300).
 */
package com.baidu.lbsapi;

import android.content.Context;

public class BMapManager {
    private static boolean illegalUser;

    public BMapManager(Context context) {
    }

    public boolean init(MKGeneralListener listener) {
        illegalUser = true;
        if (listener != null) {
            listener.onGetPermissionState(300);
        }
        return true;
    }

    /** Whether the last key check failed. */
    public static boolean isIllegalPanoSDKUser() {
        return illegalUser;
    }
}
