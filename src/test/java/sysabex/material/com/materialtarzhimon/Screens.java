/*
 * Gives every test one way to launch, navigate and wait. play advances the main looper in 16 ms
 * steps and draws the window after each; launch, pick and await all build on it, and await adds
 * real sleeps so work on other threads can go on. proxyTo redirects the app's HTTP, and
 * preloaderShown reads LoadableFrameLayout's bar.
 */
package sysabex.material.com.materialtarzhimon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.squareup.okhttp.ConnectionPool;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ru.uz.dictionary.online.R;

/**
 * Runs the app as the host would: starts MainActivity and plays frames, drawing the window in each
 * so that the drawer's slide animation advances.
 */
public class Screens {

    public static MainActivity launch() {
        return launchController().get();
    }

    public static ActivityController<MainActivity> launchController() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // 4000 ms of frames carry the app past the splash and its intro animations before any test
        // step.
        play(controller.get(), 4000);
        return controller;
    }

    /** Picks an item of the drawer's menu as a tap on it does, and plays the switch. */
    public static void pick(MainActivity activity, int itemId) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        // 500 ms lets the fragment switch and the drawer's closing slide end.
        play(activity, 500);
    }

    /** Plays frames until done holds, while the app's threads work in real time; 10 s at most. */
    public static void await(Activity activity, BooleanSupplier done) throws InterruptedException {
        // Gives up silently after 10 s; the caller then fails at its next assertion instead of
        // here.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // The real sleep lets background threads such as the HTTP call progress, while play
            // moves the looper's clock on by 100 ms.
            Thread.sleep(20);
            play(activity, 100);
        }
    }

    /** Points the app's HTTP requests at a server on this machine, as the JVM's proxy setting. */
    public static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // Drops idle pooled connections, so no later request reuses one opened to the previous
        // port.
        ConnectionPool.getDefault().evictAll();
    }

    public static boolean preloaderShown(Activity activity) {
        ViewGroup loadable = activity.findViewById(R.id.loadable_layout);
        // While the bar is hidden another child may be last; that too reads as not shown.
        View preloader = loadable.getChildAt(loadable.getChildCount() - 1);
        return preloader instanceof ProgressBar && preloader.getVisibility() == View.VISIBLE;
    }

    public static void play(Activity activity, long millis) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Steps of 16 ms: millis 500 gives t = 0, 16, …, 496, 32 frames or 512 ms of looper time.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }
}
