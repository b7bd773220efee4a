/* Stand-in for the Baidu navigation SDK's sliding panel callback, which a list inside the panel asks and tells. */
package com.baidu.navisdk.module.routeresultbase.interfaces;

import com.baidu.mapframework.widget.PageScrollStatus;

public interface ScrollCallback {
    PageScrollStatus getStatus();

    boolean isPanelScrollable();

    void onNestedScrollAccepted(int axes);

    void requestDisallowInterceptTouchEvent(boolean disallow);
}
