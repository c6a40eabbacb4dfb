/*
 * Holds one shared instance and the interstitial it last built: createAd builds, configures and
 * starts loading a new ad, and getAd returns it, which is null until createAd has run.
 */
package com.talmelia.fastpdfconverter01.Utils;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.talmelia.fastpdfconverter01.R;

/**
 * Keeps the one interstitial that the home screen loads at start and shows on later taps.
 */
public class AdManager {
    private static AdManager instance;
    private InterstitialAd interstitialAd;

    public AdManager() {
        // Each new AdManager replaces the shared instance, so getInstance returns the latest one
        // constructed.
        instance = this;
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void createAd(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.intertial_id));
        interstitialAd.setAdListener(new ToastAdListener(activity));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public InterstitialAd getAd() {
        return interstitialAd;
    }
}
