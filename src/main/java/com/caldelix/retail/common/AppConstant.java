package com.caldelix.retail.common;

/**
 * State kept for the life of the process.
 */
public class AppConstant {
    /**
     * The city last found by location, or null before one is found.
     */
    public static String currentCity;
    /**
     * Whether the V club pop-up has been shown.
     */
    public static boolean hasShowVPop;
}
