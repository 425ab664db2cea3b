/*
 * Checks the launcher screen Splash under Robolectric with the stub ad SDK: when its views hide,
 * what a View Quote tap does with or without an ad, and the handover to DailyActivity. launch
 * keeps the ActivityController so tests can later drive pause, stop, destroy and user leaving.
 * Time moves only through runClock, so the millisecond limits asserted below are exact.
 * Preferences are written before launch to set what Splash finds when it starts.
 */
package com.cyvobex.dailyapp;

import static com.cyvobex.dailyapp.Device.runClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.dailypedia.DailyActivity;
import com.dailypedia.MyApplication;
import com.facebook.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * The cast needs MyApplication to be the app's application class; Robolectric builds a fresh
     * one for each test, so preferences written in one test don't reach another.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private ActivityController<Splash> controller;

    private Intent launcherIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private Splash launch() {
        controller = Robolectric.buildActivity(Splash.class, launcherIntent()).setup();
        return controller.get();
    }

    // Only a test may store the purchase as done.
    private void subscribe() {
        // commit writes at once, so a Splash launched afterwards already finds the flag.
        app.getSharedPreferences().edit().putBoolean("IsSubscriptionDone", true).commit();
    }

    private void assertDailyOpened(Splash splash) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DailyActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TOP is one bit of the flags, so it is tested with a mask; other flags may be set
        // as well.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(splash.isFinishing());
    }

    private static boolean dialogShowing() {
        // Callers must have made Splash show a dialog first; with none, getLatestDialog gives
        // null.
        return ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void launcherOpensSplashWhichHandsOverSettingsThenHidesItsViews() {
        assertEquals(Splash.class.getName(), launcherIntent().getComponent().getClassName());
        Splash splash = launch();
        assertSame(app, MyApplication.getInstance());
        View first = splash.findViewById(R.id.splash_first), logo = splash.findViewById(R.id.splash_logo);

        // 100 ms and then 1499 ms put the clock 1599 ms after launch with the first view still
        // shown; one more millisecond hides it and the logo.
        runClock(100);
        runClock(1499);
        assertEquals(View.VISIBLE, first.getVisibility());
        runClock(1);
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.GONE, logo.getVisibility());
    }

    @Test
    public void viewQuoteShowsLoadedAdAndOpensDailyWhenItCloses() {
        Splash splash = launch();
        splash.findViewById(R.id.viewQuoteBtn).performClick();
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.viewQuoteBtn).getVisibility());
        assertFalse(dialogShowing());

        // 799 ms and then 1 ms pin the start of DailyActivity to 800 ms after the tap.
        runClock(799);
        assertNull(shadowOf(app).getNextStartedActivity());
        runClock(1);
        assertDailyOpened(splash);
        // Three more seconds pass any timed start; none comes, so DailyActivity is opened just
        // once.
        runClock(3000);
        assertNull("the timed move is dropped", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void adLoadedWhileDialogIsUpShowsAtOnce() {
        // Built with create and start only, unlike launch, so the load the stub posts is still
        // waiting when View Quote is tapped and the dialog comes up first.
        controller = Robolectric.buildActivity(Splash.class, launcherIntent()).create().start();
        Splash splash = controller.get();
        splash.findViewById(R.id.viewQuoteBtn).performClick();
        assertTrue(dialogShowing());

        // Running the queued load fires onAdLoaded; the stub ad then shows and closes at once, and
        // the dialog is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialogShowing());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.viewQuoteBtn).getVisibility());
    }

    @Test
    public void subscriptionMakesNoAdAndViewQuoteOpensDailyAfterThreeSeconds() {
        subscribe();
        Splash splash = launch();
        long tapped = SystemClock.uptimeMillis();
        splash.findViewById(R.id.viewQuoteBtn).performClick();
        assertTrue(dialogShowing());

        // Showing the dialog moves the clock, so the 3 s count from before the tap.
        runClock(tapped + 2999 - SystemClock.uptimeMillis());
        assertNull(shadowOf(app).getNextStartedActivity());
        runClock(1);
        assertFalse(dialogShowing());
        assertDailyOpened(splash);
    }

    @Test
    public void lowAdCountMakesNoAdAndIsCountedUpForTheNextStart() {
        // With a count of 0, Splash stores 1 and loads no ad, so nothing closes the dialog after
        // the tap.
        app.getSharedPreferences().edit().putInt("isShowFulScreenAd", 0).commit();
        Splash splash = launch();
        assertEquals(1, app.getSharedPreferences().getInt("isShowFulScreenAd", -1));

        splash.findViewById(R.id.viewQuoteBtn).performClick();
        assertTrue("no ad closed the dialog", dialogShowing());
    }

    @Test
    public void leavingDropsTheTimedMoveAndBackKeepsSplashOpen() {
        subscribe();
        Splash splash = launch();
        splash.findViewById(R.id.viewQuoteBtn).performClick();
        // userLeaving calls onUserLeaveHint; three seconds later no screen has started and the
        // dialog is down.
        controller.userLeaving();
        runClock(3000);
        assertFalse(dialogShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        splash.onBackPressed();
        assertFalse(splash.isFinishing());
    }

    @Test
    public void closingDestroysTheAd() throws Exception {
        Splash splash = launch();
        // The private field is read by reflection, so renaming it in Splash makes this test throw
        // NoSuchFieldException.
        java.lang.reflect.Field field = Splash.class.getDeclaredField("interstitial");
        field.setAccessible(true);
        InterstitialAd ad = (InterstitialAd) field.get(splash);
        assertTrue(ad.isAdLoaded());

        // The stub's destroy clears its loaded flag, so false here shows Splash destroyed the ad
        // during these steps.
        controller.pause().stop().destroy();
        assertFalse(ad.isAdLoaded());
    }
}
