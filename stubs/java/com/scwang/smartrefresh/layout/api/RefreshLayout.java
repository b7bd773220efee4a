/* Stand-in for SmartRefreshLayout's layout type, as its listeners and creators receive it. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
