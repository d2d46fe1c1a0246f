/*
 * Tests the application's app-open ad manager as the home activity leaves the foreground and
 * returns to it. ProcessLifecycleOwner is initialised, so stopping and restarting the activity
 * counts as the app going to the background and coming back. The static x6.ip.fill decides whether
 * a load succeeds or fails with "No fill.". The first test follows a failed load, a load, then a
 * show ended by dismissal and a show ended by failure; the second checks the four-hour age limit.
 */
package com.garsalio.videoeditor.start;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.garsalio.videoeditor.glitchvideomaker.activity.MainActivity;
import com.garsalio.videoeditor.glitchvideomaker.newAds.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class StartAppOpenAdTest {
    private ActivityController<MainActivity> home;

    @After
    public void tearDown() {
        // fill is static, so it is put back to false for later tests.
        x6.ip.fill = false;
        // Leave the process lifecycle stopped: it is a singleton shared by later tests.
        if (home != null) waitOutStopDelay(home.pause().stop().destroy());
    }

    /** Waits out ProcessLifecycleOwner's 700 ms delay after the activity stopped: the app is in the background. */
    private static void waitOutStopDelay(ActivityController<?> stopped) {
        // 701 ms is one past the 700 ms delay, so the background event has already been dispatched
        // when this returns.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(701));
    }

    private void returnToForeground() {
        waitOutStopDelay(home.pause().stop());
        home.restart().resume();
    }

    @Test
    public void eachReturnToForegroundLoadsOrShowsTheAppOpenAd() {
        // Initialises ProcessLifecycleOwner, which the foreground returns below depend on.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        home = Robolectric.buildActivity(MainActivity.class).setup();
        MyApplication.AppOpenAdManager ads = ((MyApplication) RuntimeEnvironment.getApplication()).appOpenAdManager;
        assertEquals("onAdFailedToLoad", ShadowToast.getTextOfLatestToast());
        assertNull(ads.appOpenAd);
        assertFalse(ads.isLoadingAd);

        // From here loads succeed, so the next return to the foreground loads an ad instead of
        // showing one.
        x6.ip.fill = true;
        returnToForeground();
        assertEquals("onAdLoaded", ShadowToast.getTextOfLatestToast());
        u5.a_2 ad = ads.appOpenAd;
        // The ad has no callback yet, so it has been loaded but not shown.
        assertNull(ad.callback);

        returnToForeground();
        assertTrue(ads.isShowingAd);
        // Dismissal clears the showing flag and replaces the ad with a newly loaded one.
        ad.callback.a();
        assertFalse(ads.isShowingAd);
        assertNotSame(ad, ad = ads.appOpenAd);
        assertNotNull(ad);

        returnToForeground();
        assertTrue(ads.isShowingAd);
        // A failure to show ends the showing state the same way and also loads a new ad.
        ad.callback.b(new s5.a_2(0, "Activity is not available."));
        assertFalse(ads.isShowingAd);
        assertNotSame(ad, ads.appOpenAd);
        assertNotNull(ads.appOpenAd);
    }

    @Test
    public void aLoadedAdIsShownForFourHours() {
        MyApplication.AppOpenAdManager ads = ((MyApplication) RuntimeEnvironment.getApplication()).appOpenAdManager;
        ads.appOpenAd = new u5.a_2();
        // 14400000 ms is four hours. A load made one minute inside that age is still available,
        // and moving it two more minutes back puts it one minute past the limit.
        ads.loadTime = new Date().getTime() - 14400000L + 60000;
        assertTrue(ads.isAdAvailable());
        ads.loadTime -= 120000;
        assertFalse(ads.isAdAvailable());
    }
}
