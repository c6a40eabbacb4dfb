/*
 * Stand-in for the mobile ads service, which is not served here. No request ever fills: each load
 * ends in onAdFailedToLoad(ERROR_CODE_NO_FILL), posted to the main thread as the real service
 * answers, and nothing is ever shown.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    interface ListenerSource {
        AdListener listener();
    }

    /** Tells the listener set by the time of the answer that nothing filled. */
    static void answer(final ListenerSource source) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = source.listener();
            if (listener != null) {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
