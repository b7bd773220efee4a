/*
 * Holds two public, non-final static String keys that any code can read or reassign.
 */
package com.caldelix.retail.im;

public class IMLoginHelper {

    public static String app_key = "YOUR_APP_KEY";
    public static String waiter_appKey  ="YOUR_WAITER_APP_KEY";
}
