package com.scwang.smartrefresh.layout.api;

/** Stand-in for SmartRefreshLayout's layout type, as its listeners and creators receive it. */
public interface RefreshLayout {
}
