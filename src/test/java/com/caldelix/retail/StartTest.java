package com.caldelix.retail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.caldelix.retail.activity.VacationPlatformMainActivity;
import com.caldelix.retail.backend.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void launcherShowsVersionAsksPermissionsAndOpensHome() throws Exception {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        assertEquals("Version 2.2.9", ((TextView) welcome.findViewById(R.id.versionNumber)).getText().toString());
        assertEquals(919, shadowOf(welcome).getLastRequestedPermission().requestCode);

        String[] permissions = WelcomeActivity.requiredPermissions;
        int[] granted = new int[permissions.length];
        shadowOf(welcome.getApplication()).grantPermissions(permissions);
        welcome.onRequestPermissionsResult(919, permissions, granted);

        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(welcome).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                next = null; // the system's permission screen
            }
        }
        assertNotNull(next);
        assertEquals(VacationPlatformMainActivity.class.getName(), next.getComponent().getClassName());
        VacationPlatformMainActivity home = Robolectric.buildActivity(VacationPlatformMainActivity.class, next).setup().get();
        assertNotNull(home);
    }
}
