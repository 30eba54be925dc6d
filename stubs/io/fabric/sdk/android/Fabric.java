/*
 * Stand-in for the crash reporting kit's entry point, which no registry serves: it only lets the
 * app start. No crash is reported anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    /**
     * Returns void and sets nothing up, while Fabric's own with initializes the given kits and
     * returns a Fabric.
     */
    public static void with(Context context, Crashlytics... kits) {
    }
}
