/* Stand-in for SmartRefreshLayout's default footer maker; a() makes the footer of a layout that has none. */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {
    RefreshFooter a(Context context, RefreshLayout layout);
}
