/*
 * Stand-in for the mobile ads service, which is not served here. No request ever fills: each load
 * ends in onAdFailedToLoad(ERROR_CODE_NO_FILL), posted to the main thread as the real service
 * answers, and nothing is ever shown.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final int MATCH_PARENT = -1;

    /**
     * Drops both sizes; the real AdSize keeps them for getWidth and getHeight.
     */
    public AdSize(int width, int height) {
    }
}
