/*
 * Drives the whole app once inside the test runner and reports what a user would see, as lines
 * starting with "screen: ". Without -Dtext it only prints the screen after launch.
 */
package sysabex.material.com.materialtarzhimon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.uz.dictionary.online.R;
import translator.TranslationServer;

/**
 * The start, not a test: Robolectric, the app's host here, starts TarApplication and MainActivity
 * with the translation stand-in behind the proxy setting, runs past the splash, types the text of
 * -Dtext (if given) and taps the FAB, then prints the texts that the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port; getPort reads the chosen one back for the
        // proxy setting.
        TranslationServer server = new TranslationServer(0);
        Screens.proxyTo(server.getPort());
        final MainActivity activity = Screens.launch();
        String text = System.getProperty("text");
        if (text != null) {
            ((EditText) activity.findViewById(R.id.edit_text)).setText(text);
            activity.findViewById(R.id.fab).performClick();
            // The FAB stays disabled while a request runs, so its return to enabled marks the end,
            // with a result or an error; await gives up after 10 s.
            Screens.await(activity, () -> activity.findViewById(R.id.fab).isEnabled());
        }
        print(activity.getWindow().getDecorView());
        server.stop();
    }

    /**
     * Walks the tree depth first; a view that is not VISIBLE is skipped with all its children, and
     * a TextView with no text prints nothing, while the EditText's typed text does print.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("screen: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
