/* Stand-in for the Baidu navigation SDK's guidance screen manager. */
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

public interface IBNRouteGuideManager {

    interface OnNavigationListener {
        void onNaviGuideEnd();

        void notifyOtherAction(int actionType, int arg1, int arg2, Object obj);
    }

    View onCreate(Activity activity, OnNavigationListener listener);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy(boolean isNeedClose);

    void onBackPressed(boolean isLandscape);

    void onConfigurationChanged(Configuration newConfig);
}
