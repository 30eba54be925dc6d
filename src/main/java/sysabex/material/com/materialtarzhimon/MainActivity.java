/*
 * Hosts the app's single screen: a navigation drawer over a container that shows either the
 * translate or the history fragment. Drawer items are handled after a short delay, then the drawer
 * closes. A global layout listener posts a Flag event with the keyboard state after every layout
 * pass; isKeyboardOpen works that state out from window geometry. Start and stop reset and send
 * the per-session translate counter in Analytics.
 */
package sysabex.material.com.materialtarzhimon;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import de.greenrobot.event.EventBus;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

import ru.uz.dictionary.online.R;

import sysabex.material.com.materialtarzhimon.state.Flag;
import sysabex.material.com.materialtarzhimon.history.HistoryFragment;
import sysabex.material.com.materialtarzhimon.utils.AdsHelper;
import sysabex.material.com.materialtarzhimon.utils.Analytics;
import sysabex.material.com.materialtarzhimon.utils.AppUtils;
import sysabex.material.com.materialtarzhimon.translate.TranslateFragment;

public class MainActivity extends AppCompatActivity implements DrawerHost {

    /**
     * Maps drawer menu ids to the fragments they show. It is filled once per process in the static
     * block, so the same instances are reused each time an item is chosen.
     */
    public static final Map<Integer, Fragment> fragments;
    private DrawerLayout drawerLayout;
    private View contentContainer;

    static {
        fragments = new HashMap<>();
        fragments.put(R.id.nav_translate, TranslateFragment.newInstance(false));
        fragments.put(R.id.nav_history, new HistoryFragment());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // contentContainer must be assigned before setupKeyboardDetection, which registers its
        // listener on this view.
        contentContainer = findViewById(R.id.container);
        setupKeyboardDetection();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        if (navigationView != null) {
            setupNavigation(navigationView);
        }


        // The first screen is a new TranslateFragment built with true, not the instance in the
        // map, which was built with false.
        showFragment(TranslateFragment.newInstance(true));

        AdsHelper.showBanner(this);

        // The rate dialog is configured with no install-day wait, three launches and a two-day
        // remind interval, and has no "later" button. Clicks on its buttons are only logged.
        AppRate.with(this).setInstallDays(0).setLaunchTimes(3).setRemindInterval(2).setShowLaterButton(false).setDebug(false).setOnClickButtonListener(new OnClickButtonListener() {
            @Override
            public void onClickButton(int i) {
                Log.d(MainActivity.class.getName(), Integer.toString(i));
            }
        }).monitor();
    }

    private void setupNavigation(NavigationView navigationView) {

        // Set up the navigation drawer.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        onMenuItemSelected(item);
                        // Returning true marks the tapped item as the selected one in the
                        // NavigationView.
                        return true;
                    }
                });
        //Select first tab
        MenuItem item = navigationView.getMenu().findItem(R.id.nav_translate);
        if (item != null) item.setChecked(true);
    }

    private void onMenuItemSelected(final MenuItem menuItem) {

        // The chosen action and the closing of the drawer run 200 ms later on a handler, not
        // inside the tap callback.
        AppUtils.postOnHandler(new Runnable() {
            @Override
            public void run() {
                if (menuItem.getItemId() == R.id.nav_feedback) {
                    rateApp();
                } else if (menuItem.getItemId() == R.id.nav_apps) {
                    openPublisherApps();
                } else if (fragments.containsKey(menuItem.getItemId())) {
                    showFragment(fragments.get(menuItem.getItemId()));
                    menuItem.setChecked(true);
                }
                drawerLayout.closeDrawers();
            }
        }, 200);
    }

    private void rateApp() {
        String appPackage = getPackageName();
        try {
            // Tries the market: scheme first. If no app handles it, startActivity throws
            // ActivityNotFoundException and the same page opens as a web URL.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
        }
    }

    private void openPublisherApps() {
        try {
            // Any exception, not only ActivityNotFoundException, falls back to the web search URL.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher")));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:ExamplePublisher")));
        }
    }

    private void showFragment(Fragment fragment) {

        // The transaction may run from the delayed menu callback after the state is saved.
        // commitAllowingStateLoss avoids the IllegalStateException that commit would throw in that
        // case.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commitAllowingStateLoss();
    }

    private void setupKeyboardDetection() {
        contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This fires on every layout pass, so subscribers get a Flag even when the
                // keyboard state has not changed.
                EventBus.getDefault().post(new Flag(isKeyboardOpen()));
            }
        });
    }

    @Override
    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    @Override
    public boolean isKeyboardOpen() {
        boolean result = false;

        // A height of 0 means the container has not been laid out yet, so false is returned.
        if (contentContainer != null && contentContainer.getHeight() != 0) {
            Rect visibleRect = new Rect();
            View rootView = contentContainer.getRootView();
            // The usable height is the root view height minus the status bar and the bottom inset,
            // so that only the keyboard is left as the gap.
            int rootHeight = rootView.getHeight() - AppUtils.getStatusBarHeight() - AppUtils.getBottomInset(rootView);

            contentContainer.getWindowVisibleDisplayFrame(visibleRect);
            // Example: root 1920 with status bar 75 and inset 0 gives 1845. A visible frame from
            // 75 to 1120 spans 1045, so keyboardHeight is 800 and the result is true. With no
            // keyboard the frame spans 1845 and the height is 0.
            int keyboardHeight = rootHeight - (visibleRect.bottom - visibleRect.top);

            Timber.d("keyboard_height:" + keyboardHeight);

            // Any nonzero difference counts as an open keyboard, a negative one included.
            result = keyboardHeight != 0;
        }

        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The counter is reset on every start, so the value sent in onStop covers one visible
        // session.
        Analytics.translateCount = 0;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.sendTranslateCount();
        Analytics.sendSessionEnd();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open start-side drawer. Only when the drawer is closed does it go
        // to the default back handling.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
