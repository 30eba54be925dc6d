/*
 * Hides the soft keyboard whenever the navigation drawer moves or closes, while passing every
 * drawer event on to an ActionBarDrawerToggle so the toggle icon still animates. It needs the
 * activity to find the view that has focus, and delegates the hiding to AppUtils.hideKeyboard.
 */
package sysabex.material.com.materialtarzhimon;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import sysabex.material.com.materialtarzhimon.utils.AppUtils;

/**
 * Drawer listener that forwards events to the toggle and hides the keyboard
 * while the drawer slides or after it closes.
 */
public class KeyboardHidingDrawerListener implements DrawerLayout.DrawerListener {

    private ActionBarDrawerToggle toggle;
    private Activity activity;

    public KeyboardHidingDrawerListener(Activity activity, ActionBarDrawerToggle toggle) {
        this.toggle = toggle;
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // The toggle gets the event first, so its icon follows the slide even if hiding the
        // keyboard does work of its own.
        toggle.onDrawerSlide(drawerView, slideOffset);
        // getCurrentFocus returns null when no view in the window has focus, and then there is no
        // keyboard to hide.
        View view = activity.getCurrentFocus();
        if (view != null) AppUtils.hideKeyboard(view);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Nothing is hidden here, because every slide toward the open position has already run
        // onDrawerSlide.
        toggle.onDrawerOpened(drawerView);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        toggle.onDrawerClosed(drawerView);
        View view = activity.getCurrentFocus();
        if (view != null) AppUtils.hideKeyboard(view);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        toggle.onDrawerStateChanged(newState);
    }
}
