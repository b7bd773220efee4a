/*
 * Hosts the Baidu navigation SDK's turn-by-turn guidance screen. onCreate gets the route guide
 * manager and lets it build the content view. It also turns on the main/auxiliary road and bridge
 * display, and registers a TTS listener and a TTS handler that only log. Back presses,
 * configuration changes, pause, resume and stop are all passed to that same manager. onDestroy
 * destroys the manager, unregisters the TTS callbacks and sets the field to null, so naviManager
 * is set only between onCreate and onDestroy.
 */
package com.caldelix.retail.activity;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRouteGuideManager;
import com.baidu.navisdk.adapter.IBNTTSManager;
import com.caldelix.retail.base.CommonActivity;

/**
 * 驾车导航过程页面
 */
public class BaiduGuideActivity extends CommonActivity {


    /**
     * Assigned in onCreate and nulled in onDestroy; every forwarding callback dereferences it
     * without a check.
     */
    private IBNRouteGuideManager naviManager;

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the platform has no such dimen, and the height then stays
        // 0.
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // 根据资源ID获取响应的尺寸值
            statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    // 设置TTS状态回调监听器
    private void registerTtsCallbacks() {
        // The listener only logs start, end and error events, and it does not change navigation
        // state.
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedListener(new IBNTTSManager.IOnTTSPlayStateChangedListener() {
            @Override
            public void onPlayStart() {
                Log.e("BNSDKDemo", "ttsCallback.onPlayStart");
            }

            @Override
            public void onPlayEnd(String speechId) {
                Log.e("BNSDKDemo", "ttsCallback.onPlayEnd");
            }

            @Override
            public void onPlayError(int code, String message) {
                Log.e("BNSDKDemo", "code:" + code + " ttsCallback.onPlayError:" + message);
            }
        });


        // The handler is bound to the main looper, so TTS state messages are handled on the UI
        // thread; it logs msg.what.
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String logStr = "ttsHandler.msg.what=" + msg.what;
                Log.e("BNSDKDemo", logStr);
            }
        });
    }

    /**
     * 退出导航前，将TTS的Listener以及Handler进行反注册。
     */
    private void unregisterTtsCallbacks() {
        // Passing null to both setters detaches this activity's callbacks from the SDK-wide TTS
        // manager.
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedListener(null);
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedHandler(null);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back does not itself finish the activity. The
        // activity closes through onNaviGuideEnd, which calls finish.
        naviManager.onBackPressed(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        naviManager.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
        naviManager = BaiduNaviManagerFactory.getRouteGuideManager();
        // onCreate on the manager may return null, and in that case no content view is set.
        View view = naviManager.onCreate(this, new IBNRouteGuideManager.OnNavigationListener() {
            @Override
            public void onNaviGuideEnd() {
                finish();
            }

            @Override
            public void notifyOtherAction(int actionType, int arg1, int arg2, Object obj) {
            }
        });


        if (view != null) {
            // The top padding equals the status bar height, so guidance content starts below the
            // status bar.
            view.setPadding(0, getStatusBarHeight(), 0, 0);
            setContentView(view);
        }

        //点亮辅路桥下功能
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setShowMainAuxiliaryOrBridge(true);

        // 注册 TTS 回调监听器
        registerTtsCallbacks();

    }


    @Override
    protected void onDestroy() {
        // The manager is torn down before super.onDestroy. The TTS callbacks are unregistered only
        // after that.
        naviManager.onDestroy(false);
        super.onDestroy();
        unregisterTtsCallbacks();
        naviManager = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The order is mirrored: on pause the manager is told after super, and on resume before
        // super.
        naviManager.onPause();
    }

    @Override
    protected void onResume() {
        naviManager.onResume();
        super.onResume();
    }

    @Override
    protected void onStop() {
        naviManager.onStop();
        super.onStop();
    }

}
