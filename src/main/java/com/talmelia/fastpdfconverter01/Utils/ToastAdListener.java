/*
 * Ad listener for Google Mobile Ads whose callbacks do nothing. Loading, opening, closing and
 * leaving the app are all ignored.
 */
package com.talmelia.fastpdfconverter01.Utils;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class ToastAdListener extends AdListener {
    /** The application context. */
    private Context mContext;

    /**
     * Creates a new ToastAdListener instance.
     *
     * @param context The application context.
     */
    public ToastAdListener(Context context) {
        mContext = context;
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Each of the four known error codes falls into an empty branch, and any other code
        // matches no case, so no failure is reported.
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                break;
        }
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdLeftApplication() {

    }
}
