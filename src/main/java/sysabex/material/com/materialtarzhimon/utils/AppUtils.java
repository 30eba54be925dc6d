/*
 * Static helpers built on TarApplication's application context and main handler. They cover
 * dp-to-pixel conversion, action bar and status bar heights, showing and hiding the soft keyboard,
 * a connectivity check, posting work to the main thread and reading a view's bottom stable inset.
 */
package sysabex.material.com.materialtarzhimon.utils;

import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

import app.log.Logger;
import sysabex.material.com.materialtarzhimon.TarApplication;

public class AppUtils {

    public static int dpToPx(int dps) {
        // The scale is densityDpi over 160, and the cast truncates toward zero. For example, at
        // 480 dpi, 8 dp gives 3.0 × 8 = 24 px, and at 420 dpi, 5 dp gives 13.125, which becomes
        // 13.
        return (int)(TarApplication.appContext.getResources().getDisplayMetrics().densityDpi / 160.0f * dps);
    }

    public static int getActionBarHeight() {
        // Returns -1 when the theme does not resolve actionBarSize.
        int result = -1;
        TypedValue tv = new TypedValue();
        if (TarApplication.appContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            result = TypedValue.complexToDimensionPixelSize(tv.data, TarApplication.appContext.getResources().getDisplayMetrics());
        }
        return result;
    }

    /**
     * Hide software keyboard for given view
     * @param view View to get InputMethodManager instance from
     */
    public static void hideKeyboard(View view){
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The hide request is sent only when the input method manager is active, and it uses
            // flags 0.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Show software keyboard for given view
     * @param view View to get InputMethodManager instance from
     */
    public static void showKeyboard(View view) {
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
        }
    }

    public static boolean isNetworkAvailable() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) TarApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // An active network counts when it is connected, connecting or merely available. Both
            // flags are set, so the result is true.
            if (activeNetwork != null && (activeNetwork.isConnectedOrConnecting() || activeNetwork.isAvailable())) {
                haveConnectedWifi = true;
                haveConnectedMobile = true;
            } else {

                // With no usable active network, the mobile network is checked first, then Wi-Fi.
                // Either one connected or connecting makes the result true.
                NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                    haveConnectedMobile = true;
                } else {
                    netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                        haveConnectedWifi = true;
                    }
                }
            }
        } catch (Exception e){
            // Any failure while reading the connectivity state is logged, and the method returns
            // true.
            Logger.log(e, "");
            // Assume a connection when the state can't be read
            haveConnectedWifi = true;
        }

        return haveConnectedWifi || haveConnectedMobile;
    }

    public static void postOnHandler(Runnable run, long delay) {
        // A delay of 0 uses post and any other value uses postDelayed. Either way the runnable
        // runs on the main handler's thread.
        if (delay == 0) {
            TarApplication.mainHandler.post(run);
        } else {
            TarApplication.mainHandler.postDelayed(run, delay);
        }
    }

    public static int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the resource is missing, so the height stays 0.
        int resourceId = TarApplication.appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = TarApplication.appContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getBottomInset(View view) {
        int result = 0;
        // Before Lollipop, or for a null view, the inset is 0.
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Reads the hidden stable insets of the view's attach info via reflection
                Field attachInfoField = View.class.getDeclaredField("mAttachInfo");
                attachInfoField.setAccessible(true);
                Object attachInfo = attachInfoField.get(view);
                // mAttachInfo is null while the view is detached, which gives 0. Any reflection
                // failure is caught and logged, and 0 is returned.
                if (attachInfo != null) {
                    Field stableInsetsField = attachInfo.getClass().getDeclaredField("mStableInsets");
                    stableInsetsField.setAccessible(true);
                    Rect insets = (Rect) stableInsetsField.get(attachInfo);
                    result = insets.bottom;
                }
            } catch (Exception e) {
                Logger.log(e, "");
            }
        }
        return result;
    }
}
