/*
 * Checks the navigation drawer of MainActivity: switching between the translate and history
 * fragments, the store links and their web fallback, Back closing the drawer before the activity
 * finishes, and the soft keyboard hiding while the drawer slides. Each test launches through
 * Screens, which plays past the splash, and picks menu items the way a tap does, then plays frames
 * so the closing slide ends before the state is read.
 */
package sysabex.material.com.materialtarzhimon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.inputmethod.InputMethodManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

import ru.uz.dictionary.online.R;
import sysabex.material.com.materialtarzhimon.history.HistoryFragment;
import sysabex.material.com.materialtarzhimon.translate.TranslateFragment;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Expected targets, compared as exact Uris, so scheme and query must match: the market scheme
     * goes to a store app, the page forms are the fallback when none handles it.
     */
    private static final String STORE = "market://details?id=ru.uz.dictionary.online";
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=ru.uz.dictionary.online";
    private static final String PUBLISHER = "market://search?q=pub:ExamplePublisher";
    private static final String PUBLISHER_PAGE = "http://play.google.com/store/search?q=pub:ExamplePublisher";

    @Test
    public void translateAndHistorySwitchScreensWithTheirDrawerToggle() {
        // launchController, unlike launch, hands back the controller, which is needed to destroy
        // the activity at the end.
        ActivityController<MainActivity> controller = Screens.launchController();
        MainActivity activity = controller.get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // A toolbar navigation icon shows that the drawer toggle has been set up.
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon());

        Screens.pick(activity, R.id.nav_history);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HistoryFragment);
        assertTrue(nav.getMenu().findItem(R.id.nav_history).isChecked());
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon());
        // The drawer starts open on a fresh first run, so this shows that a pick also closes it.
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));

        Screens.pick(activity, R.id.nav_translate);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TranslateFragment);
        assertTrue(nav.getMenu().findItem(R.id.nav_translate).isChecked());
        // The screens are kept for the whole process: let the next test's activity have them.
        controller.pause().stop().destroy();
    }

    @Test
    public void feedbackAndOtherAppsOpenTheStoreAppOrElseTheWebPage() {
        // One activity serves both halves; picking the same items again repeats the starts under
        // the changed package manager.
        MainActivity activity = Screens.launch();
        Screens.pick(activity, R.id.nav_feedback);
        // By default Robolectric records starts without resolving them, so the market Uri counts
        // as started; getNextStartedActivity also removes the intent, so each assert sees only the
        // newest start.
        assertEquals(Uri.parse(STORE), shadowOf(activity).getNextStartedActivity().getData());
        Screens.pick(activity, R.id.nav_apps);
        assertEquals(Uri.parse(PUBLISHER), shadowOf(activity).getNextStartedActivity().getData());

        // No store app: only a browser handles the web pages.
        shadowOf(activity.getApplication()).checkActivities(true);
        // With activity checking on, a start that no registered entry resolves fails; the market
        // Uris get none, so only these two pages can be started.
        for (String page : new String[]{STORE_PAGE, PUBLISHER_PAGE}) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            // Any package and class name will do; what matters is that the entry is registered for
            // this ACTION_VIEW intent with the page's Uri.
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "Browser";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        }
        Screens.pick(activity, R.id.nav_feedback);
        assertEquals(Uri.parse(STORE_PAGE), shadowOf(activity).getNextStartedActivity().getData());
        Screens.pick(activity, R.id.nav_apps);
        assertEquals(Uri.parse(PUBLISHER_PAGE), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() {
        MainActivity activity = Screens.launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        activity.onBackPressed();
        // Closing is a slide; 500 ms of frames let it finish before the drawer's state is read.
        Screens.play(activity, 500);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first Back is used up by the open drawer, so only the second one finishes the
        // activity.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(shadows = ServingInputMethodManager.class)
    public void keyboardHidesWhenTheDrawerSlides() {
        MainActivity activity = Screens.launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer is open after launch; it is shut first so that openDrawer later makes a real
        // slide.
        drawer.closeDrawers();
        Screens.play(activity, 500);
        // The container's click handler is expected to focus the field and show the soft input.
        activity.findViewById(R.id.edit_text_container).performClick();
        // The host's window keeps no focus of its own: tell it which view the tap focused.
        shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.edit_text));
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        // The opening slide is what must hide the keyboard; the frames let the slide run.
        drawer.openDrawer(GravityCompat.START);
        Screens.play(activity, 500);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    /** The host's input method serves no view; this one serves the focused view, as a phone's does. */
    @Implements(InputMethodManager.class)
    public static class ServingInputMethodManager extends ShadowInputMethodManager {
        @Implementation
        protected boolean isActive() {
            return true;
        }
    }
}
