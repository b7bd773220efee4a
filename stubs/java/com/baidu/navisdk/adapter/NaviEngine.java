/*
 * Part of the Baidu navigation SDK stand-in: a plain engine with no maps, roads or voice. Its key
 * check asks Baidu's licence server, which can't be had here, so it always refuses and init
 * fails; were it initialised, it would accept a route of two or more points as planned,
 * and its guidance screen names the route and ends on back.
 */
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class NaviEngine implements IBaiduNaviManager, IBNRoutePlanManager, IBNRouteGuideManager, IBNTTSManager,
        IBNProfessionalNaviSettingManager {
    private boolean inited;
    private List<BNRoutePlanNode> route = new ArrayList<>();
    private OnNavigationListener guideListener;

    @Override
    public void init(Context context, String sdcardRootPath, String appFolderName, INaviInitListener listener) {
        listener.initStart();
        listener.onAuthResult(1, "licence refused");
        listener.initFailed(1);
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    @Override
    public void routeplanToNavi(List<BNRoutePlanNode> nodes, int entry, Bundle extra, Handler handler) {
        handler.sendEmptyMessage(1000);
        if (!inited || nodes == null || nodes.size() < 2) {
            handler.sendEmptyMessage(1003);
            return;
        }
        route = new ArrayList<>(nodes);
        handler.sendMessage(handler.obtainMessage(1002, new Bundle()));
        handler.sendEmptyMessage(8000);
    }

    @Override
    public void removeRequestByHandler(Handler handler) {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public View onCreate(Activity activity, OnNavigationListener listener) {
        guideListener = listener;
        StringBuilder text = new StringBuilder("导航");
        for (int i = 0; i < route.size(); i++) {
            text.append(i == 0 ? "：" : " → ").append(route.get(i).name);
        }
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy(boolean isNeedClose) {
        guideListener = null;
    }

    /** Back ends the guidance. */
    @Override
    public void onBackPressed(boolean isLandscape) {
        if (guideListener != null) {
            guideListener.onNaviGuideEnd();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void initTTS(Context context, String sdcardRootPath, String appFolderName, String appId) {
    }

    @Override
    public void setOnTTSStateChangedListener(IOnTTSPlayStateChangedListener listener) {
    }

    @Override
    public void setOnTTSStateChangedHandler(Handler handler) {
    }

    @Override
    public void setShowMainAuxiliaryOrBridge(boolean show) {
    }
}
