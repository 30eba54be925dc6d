/*
 * Checks the history screen against HistoryRepository: a row for each saved item, a row's detail
 * dialog, the empty state, and the clear-all menu action that deletes only after confirmation.
 * Each test inserts its items before launching, then opens history through the drawer and waits,
 * with the preloader up, until the list gets its adapter. The activity is built in openHistory, so
 * every test must call it before tearDown destroys the controller.
 */
package sysabex.material.com.materialtarzhimon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ru.uz.dictionary.online.R;
import sysabex.material.com.materialtarzhimon.db.HistoryRepository;
import sysabex.material.com.materialtarzhimon.model.HistoryItem;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        // HistoryRepository is reached statically and other tests, such as TranslateTest, add to
        // it, so each test starts from empty.
        HistoryRepository.clearAll();
    }

    @After
    public void tearDown() {
        // The history screen is one fragment for the whole process: let the next test's activity have it.
        controller.pause().stop().destroy();
    }

    private void openHistory(String... texts) throws InterruptedException {
        for (String text : texts) {
            // The translation is the upper-cased text, so a row's two fields can be told apart:
            // "хлеб" gives "ХЛЕБ".
            HistoryRepository.insert(new HistoryItem().setText(text).setTranslation(text.toUpperCase()).setTime(1));
        }
        controller = Screens.launchController();
        activity = controller.get();
        Screens.pick(activity, R.id.nav_history);
        list = activity.findViewById(R.id.recycler_view);
        // Read right after the pick's 500 ms, while the items are still loading.
        assertTrue(Screens.preloaderShown(activity));
        Screens.await(activity, () -> list.getAdapter() != null);
        // A further 100 ms lets the preloader hide and the rows lay out.
        Screens.play(activity, 100);
        assertFalse(Screens.preloaderShown(activity));
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private boolean clearShown() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.clear_all).isVisible();
    }

    @Test
    public void savedTranslationsAreListedAndARowOpensItsDialog() throws Exception {
        openHistory("вода", "хлеб");
        // getChildCount counts laid-out rows, so it equals the item count only while every row
        // fits on screen, as two do.
        assertEquals(2, list.getChildCount());
        assertEquals("вода", text(list.getChildAt(0), R.id.text));
        assertEquals("ХЛЕБ", text(list.getChildAt(1), R.id.translate));

        list.getChildAt(1).performClick();
        // getLatestDialog gives the most recent dialog shown, here the one the click on the second
        // row opened.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("хлеб", text(dialog.getCustomView(), R.id.text));
        assertEquals("ХЛЕБ", text(dialog.getCustomView(), R.id.translate));
        assertEquals(activity.getString(R.string.close), dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
    }

    @Test
    public void emptyHistoryShowsTheEmptyTextAndNoClearAction() throws Exception {
        // No texts: the repository stays as empty as setUp left it.
        openHistory();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertFalse(clearShown());
    }

    @Test
    public void clearAllAsksFirstAndDeletesOnlyOnOk() throws Exception {
        openHistory("вода");
        assertTrue(clearShown());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);

        // Runs the item's action as a tap would, which shows the confirmation dialog.
        toolbar.getMenu().performIdentifierAction(R.id.clear_all, 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // 1500 ms of frames give a deletion time to happen, so the counts below show that Cancel
        // really deleted nothing.
        Screens.play(activity, 1500);
        assertEquals(1, HistoryRepository.getAll().size());
        assertEquals(1, list.getChildCount());

        toolbar.getMenu().performIdentifierAction(R.id.clear_all, 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The list hides only when an adapter with no items is set, so this waits out both the
        // deletion and the reload.
        Screens.await(activity, () -> list.getVisibility() == View.GONE);
        assertTrue(HistoryRepository.getAll().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertFalse(clearShown());
    }
}
