/*
 * Sets up process-wide state when the application is created: a static application context and
 * main-thread handler, a Timber tree that discards all logs, crash reporting, and a Google
 * Analytics tracker. The static fields are read elsewhere, for example HistoryRepository uses
 * appContext, so they are only valid after onCreate has run.
 */
package sysabex.material.com.materialtarzhimon;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import timber.log.Timber;

public class TarApplication extends Application {

    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    public static Context appContext;
    public static Handler mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is stored, not the Application, and it stays valid for the life
        // of the process.
        appContext = getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());

        // With only this tree planted, calls such as Timber.d in MainActivity produce no output.
        Timber.plant(new NoOpLogger());
        Fabric.with(this, new Crashlytics());

        initAnalytics();
    }

    private void initAnalytics() {
        analytics = GoogleAnalytics.getInstance(this);
        // Hits queued locally are dispatched every 30 seconds.
        analytics.setLocalDispatchPeriod(30);
        analytics.setDryRun(false);
        //Setup tracker
        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(false);
        tracker.enableAdvertisingIdCollection(true);
        // Activity screens are tracked automatically, with no per-screen calls.
        tracker.enableAutoActivityTracking(true);
        tracker.setAppName("SYSABEX_RU_UZ");

    }

    /**
     * Empty log method, so every message given to Timber is dropped.
     */
    private class NoOpLogger extends Timber.Tree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
        }
    }
}
