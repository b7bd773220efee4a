/*
 * Offers a static init hook that takes the Application and does nothing.
 */
package com.caldelix.retail.im;

import android.app.Application;

public class IMInitHelper {
    public static void init(Application application) {
    }
}
