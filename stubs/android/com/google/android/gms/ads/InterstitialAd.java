/*
 * Stand-in for the mobile ads service, which is not served here. No request ever fills: each load
 * ends in onAdFailedToLoad(ERROR_CODE_NO_FILL), posted to the main thread as the real service
 * answers, and nothing is ever shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answer(() -> listener);
    }

    /**
     * Always false; the real class gives true once an ad has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
