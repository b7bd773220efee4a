package com.caldelix.retail;

import android.app.Activity;
import android.content.Intent;

import com.caldelix.retail.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: runs the app from its launcher with the backend stand-in and prints what a user sees
 * on each screen it reaches (README, Start). With -Dscreen=CLASS it opens that screen instead.
 * Surefire runs it only when asked: mvn -q test -Dtest=ScreenTour [-Dscreen=...]
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenTour {

    @Test
    public void tour() throws Exception {
        Backend.start();
        String screen = System.getProperty("screen");
        if (screen != null && !screen.isEmpty()) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(screen));
            show(Robolectric.buildActivity(intent.getComponent() == null ? null
                    : (Class<Activity>) Class.forName(screen), intent).setup().get());
            return;
        }
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show(welcome);
        int[] granted = new int[WelcomeActivity.requiredPermissions.length];
        welcome.onRequestPermissionsResult(919, WelcomeActivity.requiredPermissions, granted);
        Intent next = Screens.nextScreen(welcome);
        if (next != null) {
            Activity home = Robolectric.buildActivity(
                    (Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            Screens.settle(3000);
            show(home);
        }
    }

    private static void show(Activity activity) throws InterruptedException {
        Screens.settle(1500);
        System.out.println("=== " + activity.getClass().getSimpleName());
        for (String text : Screens.texts(activity)) {
            System.out.println("  " + text);
        }
    }
}
