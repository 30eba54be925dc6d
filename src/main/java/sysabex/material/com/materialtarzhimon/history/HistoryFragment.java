/*
 * Shows the saved translation history in a fragment. onViewCreated sets up the list, its empty
 * view, the toolbar and the drawer toggle, then calls loadHistory. That method reads every item
 * from HistoryRepository on a worker thread and passes them to showHistory. showHistory posts to
 * the main handler with a 1000 ms delay, installs a fresh HistoryAdapter and reveals the clear-all
 * action when there are items. Tapping a row opens a dialog with its text and translation.
 * Clear-all asks for confirmation, wipes the repository on a worker thread and swaps in an empty
 * adapter. The preloader covers the list while loading or clearing.
 */
package sysabex.material.com.materialtarzhimon.history;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import ru.uz.dictionary.online.R;

import app.log.Logger;
import sysabex.material.com.materialtarzhimon.DrawerHost;
import sysabex.material.com.materialtarzhimon.KeyboardHidingDrawerListener;
import sysabex.material.com.materialtarzhimon.model.HistoryItem;
import sysabex.material.com.materialtarzhimon.db.HistoryRepository;
import sysabex.material.com.materialtarzhimon.utils.AppUtils;
import sysabex.material.com.materialtarzhimon.utils.DividerDecoration;
import sysabex.material.com.materialtarzhimon.utils.FontManager;
import sysabex.material.com.materialtarzhimon.view.EmptyRecyclerView;
import sysabex.material.com.materialtarzhimon.view.LoadableFrameLayout;

public class HistoryFragment extends Fragment implements HistoryAdapter.OnItemClickListener {

    private Toolbar toolbar;
    private EmptyRecyclerView recyclerView;
    private LoadableFrameLayout loadableLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must provide loadable_layout, recycler_view, empty_view and toolbar, because
        // onViewCreated looks each of them up.
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        loadableLayout = (LoadableFrameLayout) v.findViewById(R.id.loadable_layout);
        // The preloader stays visible until showHistory hides it.
        loadableLayout.showPreloader();
        recyclerView = (EmptyRecyclerView) v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(false);
        // In the colour string the leading byte is alpha: 0x1e is 30 of 255, a faint black line.
        recyclerView.addItemDecoration(new DividerDecoration(LinearLayoutManager.VERTICAL, Color.parseColor("#1e000000")));

        TextView emptyView = (TextView) v.findViewById(R.id.empty_view);
        emptyView.setTypeface(FontManager.getTypeface(FontManager.FontType.ROBOTO_REGULAR));
        recyclerView.setEmptyView(emptyView);

        // setupToolbar runs before loadHistory, so the toolbar field is assigned before
        // showHistory's callback reads its menu.
        setupToolbar(v);
        loadHistory();
    }

    private void loadHistory() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The repository is read off the main thread, and showHistory then moves the
                // result back to the main handler for the view changes.
                List<HistoryItem> items = HistoryRepository.getAll();
                showHistory(items);
            }
        }).start();
    }

    private void showHistory(final List<HistoryItem> items) {
        AppUtils.postOnHandler(new Runnable() {
            @Override
            public void run() {
                // The post runs 1000 ms later, and by then the fragment may be gone. isAdded skips
                // all view work in that case.
                if (isAdded()) {
                    recyclerView.setVisibility(View.VISIBLE);
                    HistoryAdapter adapter = new HistoryAdapter(items);
                    adapter.setOnItemClickListener(HistoryFragment.this);
                    recyclerView.setAdapter(adapter);
                    // clear-all starts hidden in setupToolbar and is shown only when at least one
                    // item was loaded.
                    if (!items.isEmpty()) {
                        toolbar.getMenu().findItem(R.id.clear_all).setVisible(true);
                    }
                    loadableLayout.hidePreloader();
                }
            }
        }, 1000);
    }

    private void setupToolbar(View v) {
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.nav_drawer_history));
        toolbar.inflateMenu(R.menu.history);
        // Hidden until showHistory finds items, and hidden again by clearHistory.
        toolbar.getMenu().findItem(R.id.clear_all).setVisible(false);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Returning true marks the click as handled, and any menu id other than clear_all
                // returns false.
                boolean result = false;
                if (menuItem.getItemId() == R.id.clear_all) {
                    confirmClear();
                    result = true;
                }

                return result;
            }
        });


        // The hosting activity must implement DrawerHost, or this cast throws ClassCastException.
        DrawerLayout drawer = ((DrawerHost) getActivity()).getDrawerLayout();
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(
                getActivity(),
                drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );
        // setDrawerListener replaces any earlier drawer listener with one built around this
        // toggle. syncState then matches the toggle icon to the drawer's current state.
        drawer.setDrawerListener(new KeyboardHidingDrawerListener(getActivity(), mDrawerToggle));
        mDrawerToggle.syncState();
    }

    @Override
    public void onItemClick(final HistoryItem item) {
        // Logs the clicked item's text, translation and time before building the dialog.
        Logger.log("{" + item.getText() + ", " + item.getTranslation() + ", " + item.getTime() + "}");
        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .customView(R.layout.fragment_history_translate_dialog_view, false)
                .positiveText(R.string.close)
                .build();

        View dialogView = materialDialog.getCustomView();
        // The item is shown only when getCustomView() returns a view; otherwise the click has no visible
        // effect.
        if (dialogView != null) {
            TextView textView = (TextView) dialogView.findViewById(R.id.text);
            TextView translateView = (TextView) dialogView.findViewById(R.id.translate);
            textView.setText(item.getText());
            translateView.setText(item.getTranslation());
            materialDialog.show();
        }
    }

    /**
     * clearHistory runs only from the onPositive callback, never directly from the menu click.
     */
    private void confirmClear() {
        // Cancelling or pressing the negative button leaves the history untouched.
        new MaterialDialog.Builder(getActivity())
                .content(R.string.fragment_history_clear_dialog_message)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    // The library's own positive handling runs first, then the
                                    // clear starts.
                                    super.onPositive(dialog);
                                    clearHistory();
                                }
                            })
                            .show();
    }

    private void clearHistory() {
        // The menu item is hidden and the preloader shown at once, on the calling thread, before
        // the worker thread starts.
        toolbar.getMenu().findItem(R.id.clear_all).setVisible(false);
        loadableLayout.showPreloader();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // clearAll runs on the worker thread, and the view update after it is posted back
                // to the main handler with a 1000 ms delay.
                HistoryRepository.clearAll();
                AppUtils.postOnHandler(new Runnable() {
                    @Override
                    public void run() {
                        // An adapter with a null list reports zero rows, which empties the list.
                        recyclerView.setAdapter(new HistoryAdapter(null));
                        loadableLayout.hidePreloader();
                    }
                }, 1000);
            }
        }).start();
    }
}
