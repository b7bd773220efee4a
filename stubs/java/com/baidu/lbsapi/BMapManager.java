/*
 * Stand-in for the Baidu panorama SDK's manager. With no key server here, the key check it runs is
 * the part that can be done on the device: the app's manifest must carry a key
 * (meta-data com.baidu.lbsapi.API_KEY); without one the check fails (state 300).
 */
package com.baidu.lbsapi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class BMapManager {
    private static boolean illegalUser;
    private final Context context;

    public BMapManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public boolean init(MKGeneralListener listener) {
        String key = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            key = info.metaData == null ? null : info.metaData.getString("com.baidu.lbsapi.API_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            key = null;
        }
        illegalUser = TextUtils.isEmpty(key);
        if (listener != null) {
            listener.onGetPermissionState(illegalUser ? 300 : 0);
        }
        return true;
    }

    /** Whether the last key check failed. */
    public static boolean isIllegalPanoSDKUser() {
        return illegalUser;
    }
}
