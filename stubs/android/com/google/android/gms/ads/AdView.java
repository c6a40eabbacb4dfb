/*
 * Stand-in for the mobile ads service, which is not served here. No request ever fills: each load
 * ends in onAdFailedToLoad(ERROR_CODE_NO_FILL), posted to the main thread as the real service
 * answers, and nothing is ever shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drops the id; the real AdView throws from loadAd when no id was set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answer(() -> listener);
    }
}
