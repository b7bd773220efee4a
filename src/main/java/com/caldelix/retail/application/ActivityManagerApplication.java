package com.caldelix.retail.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Application that keeps the stack of live activities, oldest first, so that screens can close
 * the ones above them.
 */
public class ActivityManagerApplication extends Application {

    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Finishes every activity above the topmost one of the given class. Nothing is finished when
     * no activity of that class is live.
     */
    public static void backToActivity(Class<? extends Activity> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass() == cls) {
                for (int j = activities.size() - 1; j > i; j--) {
                    activities.get(j).finish();
                }
                return;
            }
        }
    }

    /**
     * Finishes the top count activities, the current one included.
     */
    public static void finishActivities(int count) {
        int bottom = Math.max(0, activities.size() - count);
        for (int i = activities.size() - 1; i >= bottom && i < activities.size(); i--) {
            activities.get(i).finish();
        }
    }
}
