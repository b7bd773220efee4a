/*
 * Reports whether any of the given runtime permissions is not granted, checking each against the
 * application context.
 */
package com.caldelix.retail.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionsChecker {
    private final Context context;

    public PermissionsChecker(Context context) {
        // Holding the application context means this checker does not keep an Activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns true at the first denied permission; with no arguments it returns false.
     */
    public boolean anyDenied(String... permissions) {

        for (String permission : permissions) {
            if (isDenied(permission)) {
                return true;
            }
        }
        return false;
    }


    private boolean isDenied(String permission) {
        return ContextCompat.checkSelfPermission(context,permission) == PackageManager.PERMISSION_DENIED;
    }
}
