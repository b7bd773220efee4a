/* Stand-in for the Baidu map framework's sliding page status: where a sliding panel rests. */
package com.baidu.mapframework.widget;

public enum PageScrollStatus {
    TOP,
    BOTTOM,
    NULL
}
