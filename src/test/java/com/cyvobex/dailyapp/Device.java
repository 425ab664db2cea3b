/*
 * Runs the app under Robolectric as one long test: start resolves the launcher screen, builds it,
 * taps a button, then keeps building whichever activity was started last and moving time, until
 * nothing more is started. SplashTest reuses runClock to move time in exact steps.
 */
package com.cyvobex.dailyapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * Does the device's part when the app is started under Robolectric: it opens the launcher entry, taps
 * View Quote, lets the clock run and prints each screen that comes to the front.
 * Run it with: mvn test -Dtest=Device
 */
@RunWith(RobolectricTestRunner.class)
public class Device {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Read from the manifest's launcher entry, so the test follows whatever activity is
        // declared there instead of naming Splash.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        front(intent).findViewById(R.id.viewQuoteBtn).performClick();
        runClock(5000);
        // Each pass takes one started intent from the application's queue; a screen that starts
        // nothing ends the loop.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            front(intent);
            runClock(5000);
        }
    }

    private static Activity front(Intent intent) throws Exception {
        // The class is loaded by name, so the started activity must be on the test classpath or
        // Class.forName throws.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println(screen.getSimpleName());
        // setup takes the activity through create, start and resume and makes it visible, so its
        // views can be clicked at once.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Moves the clock, then runs what is due on every looper, the handler threads' and then the main one. */
    static void runClock(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // The main looper is idled again after this, so tasks that handler threads post back
            // to it still run in this call.
            shadowOf(looper).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
