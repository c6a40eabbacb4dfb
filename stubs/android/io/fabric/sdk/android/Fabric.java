/*
 * Stand-in for the crash reporting service, which is not served here: starting it does nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
