package com.garsalio.videoeditor.glitchvideomaker.newAds;

import a6.f1_2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.garsalio.videoeditor.R;

import java.util.Date;
import java.util.Objects;

import com.google.android.gms.common.internal.Preconditions;

import s5.l_2;
import s5.n;

import x6.fo;
import x6.ip;
import x6.lo;
import x6.no;
import x6.q10;
import x6.rn;
import x6.sn;
import x6.vi;
import x6.xq;
import x6.yn;
import x6.yq;

/**
 * Registers for activity callbacks to track the foreground activity and observes the process
 * lifecycle to show an app open ad on each return to the foreground.
 */
public class MyApplication extends Application
        implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    public AppOpenAdManager appOpenAdManager;
    public static SharedPreferences prefs;

    public Activity currentActivity;

    @Override
    public final void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        // The preference file and key share one name; the edit and read results here are
        // discarded.
        prefs = getSharedPreferences("ads_countter", Context.MODE_PRIVATE);
        prefs.edit();
        prefs.getInt("ads_countter", 0);
        n.a(this,
                new InitCompleteListener());
        // Observe foreground changes of the whole process
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Created after the lifecycle registration, so an ON_START arriving earlier would see a
        // null manager.
        appOpenAdManager = new AppOpenAdManager();
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // The activity is not replaced while an ad is showing, so the ad's own activity never
        // becomes the one ads are shown from.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    /**
     * Callback handed along when an app open ad is shown.
     */
    public interface AppOpenAdCallback {
    }

    /**
     * Inner class that loads and shows app open ads.
     */
    public final class AppOpenAdManager {

        public u5.a_2 appOpenAd = null;
        public boolean isLoadingAd = false;
        public boolean isShowingAd = false;

        /**
         * Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
         */
        public long loadTime = 0;

        /**
         * Load an ad.
         *
         * @param context the context of the activity that loads the ad
         */
        public final void loadAd(Context context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }

            // Reset in both load callbacks, and where the load cannot be started.
            isLoadingAd = true;
            xq requestBuilder = new xq();
            // Register a test device for the request
            requestBuilder.d.add("YOUR_TEST_DEVICE_ID");
            yq request = new yq(requestBuilder);
            String adUnitId = getString(R.string.admob_openapp_ad_unit);
            u5.a_2.a_3 loadCallback = new u5.a_2.a_3() {
                @Override
                public final void a(l_2 loadAdError) {
                    // Called when an app open ad has failed to load.
                    isLoadingAd = false;
                    Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.b);
                    Toast.makeText(context, "onAdFailedToLoad", Toast.LENGTH_SHORT).show();
                }

                @Override
                public final void b(Object loadedAd) {
                    // Called when an app open ad has loaded.
                    appOpenAd = (u5.a_2) loadedAd;
                    isLoadingAd = false;
                    // Wall-clock time of the load, compared against the four-hour limit in
                    // isAdAvailable.
                    loadTime = (new Date()).getTime();
                    Log.d("AppOpenAdManager", "onAdLoaded.");
                    Toast.makeText(context, "onAdLoaded", Toast.LENGTH_SHORT).show();
                }
            };
            Preconditions.checkNotNull(context, "Context cannot be null.");
            Preconditions.checkNotNull(adUnitId, "adUnitId cannot be null.");
            q10 adapterCreator = new q10();
            rn requestParcelFactory = rn.a;
            try {
                sn adSize = sn.t();
                lo clientBroker = no.f.b;
                Objects.requireNonNull(clientBroker);
                ip adLoader = (ip) new fo(clientBroker, context, adSize, adUnitId, adapterCreator).d(context, false);
                yn orientationParams = new yn(1);
                // A null loader or a failed call ends the attempt, so a later load can try again.
                if (adLoader != null) {
                    adLoader.T0(orientationParams);
                    adLoader.h2(new vi(loadCallback, adUnitId));
                    adLoader.r1(requestParcelFactory.a(context, request));
                } else {
                    isLoadingAd = false;
                }
            } catch (RemoteException e) {
                isLoadingAd = false;
                f1_2.l("#007 Could not call remote method.", e);
            }
        }

        /**
         * Check if ad exists and can be shown.
         */
        public final boolean isAdAvailable() {
            // A loaded ad stays usable for four hours
            return appOpenAd != null && (new Date()).getTime() - loadTime < 14400000L;
        }

    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }
    @Override
    public final void onActivityPaused(Activity activity) {
    }
    @Override
    public final void onActivityResumed(Activity activity) {
    }
    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // Show the ad (if available) when the app moves to foreground.
        AppOpenAdManager manager = appOpenAdManager;
        Activity activity = currentActivity;
        AppOpenAdCallback callback = new NoOpAdCallback();
        if (manager.isShowingAd) {
            Log.d("AppOpenAdManager", "The app open ad is already showing.");
        } else if (!manager.isAdAvailable()) {
            Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
            // currentActivity may still be null if no activity has started yet.
            manager.loadAd(activity);
        } else {
            Log.d("AppOpenAdManager", "Will show ad.");
            manager.appOpenAd.a(new FullScreenContentCallback(manager, callback, activity));
            // Set before showing so a second ON_START during display does not show it again.
            manager.isShowingAd = true;
            manager.appOpenAd.b(activity);
        }
    }

}
