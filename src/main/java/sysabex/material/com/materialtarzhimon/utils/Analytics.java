/*
 * Reports usage events through the shared TarApplication tracker. Both methods do nothing while
 * the tracker is null. translateCount is a public static counter that callers update and that
 * sendTranslateCount sends as the event action.
 */
package sysabex.material.com.materialtarzhimon.utils;

import com.google.android.gms.analytics.HitBuilders;

import java.util.Map;

import sysabex.material.com.materialtarzhimon.TarApplication;

public class Analytics {

    public static int translateCount = 0;

    /** Sends the translate count to the tracker */
    public static void sendTranslateCount() {
        if (TarApplication.tracker != null) {
            TarApplication.tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("translate_count")
                    .setAction(String.valueOf(translateCount))
                    .build());
        }
    }

    /** Sends a hit that marks the end of the session */
    public static void sendSessionEnd() {
        if (TarApplication.tracker != null) {
            Map<String,String> data = new HitBuilders.ScreenViewBuilder().build();
            // "&sc" is the session-control field of the hit map.
            data.put("&sc", "end");
            TarApplication.tracker.send(data);
        }
    }
}
