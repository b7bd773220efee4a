package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for the Baidu map SDK's initializer: the stand-in map has no engine to start. */
public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
