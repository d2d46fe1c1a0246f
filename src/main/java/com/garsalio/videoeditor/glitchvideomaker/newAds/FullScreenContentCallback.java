package com.garsalio.videoeditor.glitchvideomaker.newAds;

import android.app.Activity;
import android.util.Log;

import java.util.Objects;

import s5.k_2;

/**
 * Ends the show cycle: both dismissal and failure clear the ad and the showing flag, then start
 * the next load.
 */
public final class FullScreenContentCallback extends k_2 {

        public final Activity activity;
        public final MyApplication.AppOpenAdCallback callback;
        public final MyApplication.AppOpenAdManager adManager;

        public FullScreenContentCallback(MyApplication.AppOpenAdManager adManager,
                MyApplication.AppOpenAdCallback callback, Activity activity) {
            super();
            this.adManager = adManager;
            this.callback = callback;
            this.activity = activity;
        }

        @Override
        public final void a() {
            // Set the ad reference to null so you don't show the ad a second time.
            adManager.appOpenAd = null;
            adManager.isShowingAd = false;
            Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");

            Objects.requireNonNull(callback);
            // Load the next ad.
            adManager.loadAd(activity);
        }

        @Override
        public final void b(s5.a_2 adError) {
            // Set the ad reference to null so you don't show the ad a second time.
            adManager.appOpenAd = null;
            // The flag is cleared here too, or a failed show would block every later show.
            adManager.isShowingAd = false;
            Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.b);

            Objects.requireNonNull(callback);
            // Load the next ad.
            adManager.loadAd(activity);
        }

        @Override
        public final void c() {
            Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
        }

    }
