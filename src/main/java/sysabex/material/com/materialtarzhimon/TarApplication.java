package sysabex.material.com.materialtarzhimon;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.a.a.a.c_2;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class TarApplication extends Application {

    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    public static Context appContext;
    public static Handler mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());

        e.a.a_2.a(new NoOpLogger());
        c_2.a(this, new com.a.a.a_2());

        initAnalytics();
    }

    private void initAnalytics() {
        analytics = GoogleAnalytics.getInstance(this);
        analytics.setLocalDispatchPeriod(30);
        analytics.a(false);
        //Setup tracker
        tracker = analytics.newTracker("UA-00000000-0");
        tracker.a(false);
        tracker.c(true);
        tracker.b(true);
        tracker.a("SYSABEX_RU_UZ");

    }

    private class NoOpLogger extends e.a.a_2.a_3 {
        @Override
        protected void a(int priority, String tag, String message, Throwable t) {
        }
    }
}
