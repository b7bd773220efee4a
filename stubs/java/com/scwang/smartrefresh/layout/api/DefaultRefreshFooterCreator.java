/* Stand-in for SmartRefreshLayout's default footer maker; createRefreshFooter() makes the footer of a layout that has none. */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
