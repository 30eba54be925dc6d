/*
 * showBanner initialises the Mobile Ads SDK with an app id when its guard passes. It then
 * schedules a banner: after 2000 ms, an AdView of standard banner size is created, added to the
 * activity's ads_container frame and asked to load an ad request.
 */
package sysabex.material.com.materialtarzhimon.utils;

import android.app.Activity;
import android.os.Handler;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import ru.uz.dictionary.online.R;

public class AdsHelper {

    public static void showBanner(final Activity activity) {
        if (!"".isEmpty()) {
            // Initialize the Mobile Ads SDK.
            MobileAds.initialize(activity, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

            // The container is looked up before the delay, so the activity's layout must already
            // hold ads_container.
            final FrameLayout container = (FrameLayout)activity.findViewById(R.id.ads_container);
            // A Handler built without a Looper binds to the calling thread's looper, so showBanner
            // must run on a looper thread and the banner code runs there.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final AdView adView = new AdView(activity);
                    adView.setAdSize(AdSize.BANNER);
                    adView.setAdUnitId("");
                    container.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
                    adView.loadAd(adRequest);
                }
            }, 2000);

        }
    }
}
