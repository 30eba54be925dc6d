/*
 * Checks the analytics hits sent when MainActivity stops. The app's Tracker is replaced with a
 * Mockito spy after launch, one translation is made, and the stop must send exactly two hits: a
 * translate_count event whose action is the count 1, then a session end. Starting again must reset
 * Analytics.translateCount to 0.
 */
package sysabex.material.com.materialtarzhimon;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import android.view.View;
import android.widget.EditText;

import com.google.android.gms.analytics.Tracker;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.uz.dictionary.online.R;
import sysabex.material.com.materialtarzhimon.utils.Analytics;
import translator.TranslationServer;

@RunWith(RobolectricTestRunner.class)
public class UsageTest {

    @Test
    @SuppressWarnings("unchecked")
    public void stopSendsTheVisitsTranslateCountAndSessionEndAndStartResetsIt() throws Exception {
        TranslationServer server = new TranslationServer(0);
        Screens.proxyTo(server.getPort());
        ActivityController<MainActivity> controller = Screens.launchController();
        MainActivity activity = controller.get();
        // Swapped in after launch, so hits sent at startup are not counted by times(2).
        Tracker tracker = spy(TarApplication.tracker);
        TarApplication.tracker = tracker;

        ((EditText) activity.findViewById(R.id.edit_text)).setText("вода");
        View fab = activity.findViewById(R.id.fab);
        fab.performClick();
        Screens.await(activity, fab::isEnabled);
        server.stop();
        controller.pause().stop();

        ArgumentCaptor<Map<String, String>> hits = ArgumentCaptor.forClass(Map.class);
        verify(tracker, times(2)).send(hits.capture());
        List<Map<String, String>> sent = hits.getAllValues();
        // In the hit maps &ec and &ea are the event category and action, and &sc is session
        // control.
        assertEquals("translate_count", sent.get(0).get("&ec"));
        assertEquals("1", sent.get(0).get("&ea"));
        assertEquals("end", sent.get(1).get("&sc"));

        controller.start();
        assertEquals(0, Analytics.translateCount);
    }
}
