package com.baidu.mapframework.widget;

/** Stand-in for the Baidu map framework's sliding page status: where a sliding panel rests. */
public enum PageScrollStatus {
    TOP,
    BOTTOM,
    NULL
}
