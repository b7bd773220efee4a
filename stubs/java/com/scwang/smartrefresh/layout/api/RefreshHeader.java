/*
 * Stand-in for SmartRefreshLayout's header type: the view shown above the content while it is
 * pulled down or refreshing, told each state (see SmartRefreshLayout's STATE_ constants).
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    void onState(int state);
}
