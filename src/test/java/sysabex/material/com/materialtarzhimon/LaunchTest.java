/*
 * Checks the first launch after the splash: splash gone, header and translate view at rest, the
 * default direction label and the drawer open. A second launch in the same test finds the drawer
 * closed.
 */
package sysabex.material.com.materialtarzhimon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.uz.dictionary.online.R;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchShowsTranslateScreenAndOpensDrawerOnce() {
        MainActivity activity = Screens.launch();
        assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());
        // Exact values with zero tolerance: the intro animations must have ended within launch's
        // 4000 ms of frames.
        assertEquals(1f, activity.findViewById(R.id.header).getAlpha(), 0f);
        assertEquals(0f, activity.findViewById(R.id.translate_view).getTranslationY(), 0f);
        assertEquals(activity.getString(R.string.foreign_language_uz),
                ((TextView) activity.findViewById(R.id.translate_direction)).getText().toString());
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));

        // Within one test the app's state carries over to a second launch, so the drawer opens on
        // the first run only.
        MainActivity later = Screens.launch();
        assertFalse(((DrawerLayout) later.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }
}
