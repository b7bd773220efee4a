/*
 * Stand-in for SmartRefreshLayout's footer type: the view shown below the content while it is
 * pulled up or loading more, told each state (see SmartRefreshLayout's STATE_ constants).
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    void onState(int state);
}
