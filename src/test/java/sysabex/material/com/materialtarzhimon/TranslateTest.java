/*
 * Drives the translate screen against a local TranslationServer reached through the proxy setting.
 * It covers a translation's round trip, the request's fields and the saved history item, the
 * direction switch and its lang code, and the handling of blank input, a failing server, a refused
 * connection and no network. Each test starts its own server on a free port and stops it in
 * tearDown, so received holds only that test's requests.
 */
package sysabex.material.com.materialtarzhimon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

import ru.uz.dictionary.online.R;
import sysabex.material.com.materialtarzhimon.db.HistoryRepository;
import sysabex.material.com.materialtarzhimon.model.HistoryItem;
import translator.TranslationServer;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest {

    private TranslationServer server;
    private MainActivity activity;
    private View fab;
    private View direction;
    private TextView result;

    @Before
    public void setUp() throws Exception {
        server = new TranslationServer(0);
        Screens.proxyTo(server.getPort());
        activity = Screens.launch();
        fab = activity.findViewById(R.id.fab);
        direction = activity.findViewById(R.id.translate_direction);
        result = activity.findViewById(R.id.translate_result);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void translate(String text) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.edit_text)).setText(text);
        fab.performClick();
        // Waits on the FAB because it stays disabled while a request runs and is enabled again
        // after a result or an error.
        Screens.await(activity, () -> fab.isEnabled());
    }

    private String snackbar() {
        return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void russianTextIsTranslatedShownAndSaved() throws Exception {
        // Emptied so that item 0 of the history below is this translation.
        HistoryRepository.clearAll();
        ((EditText) activity.findViewById(R.id.edit_text)).setText("Привет, мир и солнце!");
        fab.performClick();
        // Read right after the click with no frames played: the lock and the preloader come at
        // once.
        assertFalse(fab.isEnabled());
        assertFalse(direction.isEnabled());
        assertTrue(Screens.preloaderShown(activity));

        Screens.await(activity, () -> fab.isEnabled());
        assertEquals("Салом, дунё и қуёш!", result.getText().toString());
        assertTrue(direction.isEnabled());
        assertFalse(Screens.preloaderShown(activity));
        // "2" is the code the server translates from Russian to Uzbek, the default direction.
        assertEquals("2", server.received.get(0).get("lang"));
        assertEquals("Привет, мир и солнце!", server.received.get(0).get("translateText"));
        assertEquals("XMLHttpRequest", server.received.get(0).get("X-Requested-With"));

        // Saving may finish after the result shows, so it is awaited on its own.
        Screens.await(activity, () -> !HistoryRepository.getAll().isEmpty());
        List<HistoryItem> history = HistoryRepository.getAll();
        assertEquals("Привет, мир и солнце!", history.get(0).getText());
        assertEquals("Салом, дунё и қуёш!", history.get(0).getTranslation());
    }

    @Test
    public void directionLabelSwitchesToUzbekRussianAndBack() throws Exception {
        direction.performClick();
        Screens.play(activity, 600);
        assertEquals(activity.getString(R.string.uz_foreign_language), ((TextView) direction).getText().toString());

        translate("Салом дўст");
        assertEquals("Привет друг", result.getText().toString());
        // After one switch the request carries "1", the Uzbek to Russian code.
        assertEquals("1", server.received.get(0).get("lang"));

        direction.performClick();
        Screens.play(activity, 600);
        assertEquals(activity.getString(R.string.foreign_language_uz), ((TextView) direction).getText().toString());
        translate("друг");
        // get(1) is the second request this server received, sent after switching back.
        assertEquals("2", server.received.get(1).get("lang"));
    }

    @Test
    public void failuresShowTheirMessageUnlockAndClearTheResult() throws Exception {
        // Whitespace-only text is turned away before any request; the field is emptied.
        translate("   ");
        assertEquals("", ((EditText) activity.findViewById(R.id.edit_text)).getText().toString());
        assertTrue(server.received.isEmpty());

        translate("вода");
        // A good result first, so the assertion below shows that a failure clears it.
        assertEquals("сув", result.getText().toString());
        // A second server on a free port that answers every path with 503 and no body.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        failing.start();
        Screens.proxyTo(failing.getAddress().getPort());
        fab.performClick();
        Screens.await(activity, () -> fab.isEnabled());
        failing.stop(0);
        assertEquals(activity.getString(R.string.fragment_translate_service_not_available), snackbar());
        assertEquals("", result.getText().toString());
        assertTrue(direction.isEnabled());
        // 4000 ms of frames before the next case, so the previous snackbar has time to go before a
        // new message is read.
        Screens.play(activity, 4000);

        // A port that was bound and then closed has no listener, so the connection is refused,
        // which gives the internet error rather than the service one.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        Screens.proxyTo(closed.getLocalPort());
        translate("вода");
        assertEquals(activity.getString(R.string.fragment_translate_internet_error), snackbar());
        Screens.play(activity, 4000);

        Screens.proxyTo(server.getPort());
        // With no active network and none listed, the app sends nothing: the FAB never locks and
        // the message is up within 100 ms.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setActiveNetworkInfo(null);
        network.clearAllNetworks();
        fab.performClick();
        assertTrue(fab.isEnabled());
        Screens.play(activity, 100);
        assertEquals(activity.getString(R.string.fragment_translate_internet_error), snackbar());
        // Only the first "вода" reached this server: the blank and last attempts sent nothing, and
        // the middle two went to other ports.
        assertEquals(1, server.received.size());
    }
}
