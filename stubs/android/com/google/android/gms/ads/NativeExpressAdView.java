/*
 * Stand-in for the mobile ads service, which is not served here. No request ever fills: each load
 * ends in onAdFailedToLoad(ERROR_CODE_NO_FILL), posted to the main thread as the real service
 * answers, and nothing is ever shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class NativeExpressAdView extends AdView {
    public NativeExpressAdView(Context context) {
        super(context);
    }
}
