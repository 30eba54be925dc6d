/*
 * Runs the translation screen: it hosts the header and the translate view, starts translation
 * tasks and stores successful results as history. A translate click picks a forward or reverse
 * task from the header's direction; when the network is available it disables controls, shows
 * loading and starts the task, and onResult or onError later re-enable controls and show the text
 * or a snackbar. On first layout it runs or skips the splash animation and schedules a one-time
 * drawer opening for the first launch. An extra key row is shown only when the event bus or the
 * host reports an open keyboard and the direction is UZ_RUS. The hosting activity must implement
 * DrawerHost.
 */
package sysabex.material.com.materialtarzhimon.translate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import hotchemi.android.rate.AppRate;

import timber.log.Timber;

import ru.uz.dictionary.online.R;

import sysabex.material.com.materialtarzhimon.DrawerHost;
import sysabex.material.com.materialtarzhimon.model.Direction;
import sysabex.material.com.materialtarzhimon.model.HistoryItem;
import sysabex.material.com.materialtarzhimon.db.HistoryRepository;
import sysabex.material.com.materialtarzhimon.api.ForwardTranslateTask;
import sysabex.material.com.materialtarzhimon.api.ReverseTranslateTask;
import sysabex.material.com.materialtarzhimon.api.TranslateCallback;
import sysabex.material.com.materialtarzhimon.api.TranslateError;
import sysabex.material.com.materialtarzhimon.api.TranslateTask;
import sysabex.material.com.materialtarzhimon.state.Flag;
import sysabex.material.com.materialtarzhimon.utils.Analytics;
import sysabex.material.com.materialtarzhimon.utils.AppUtils;
import sysabex.material.com.materialtarzhimon.utils.Prefs;

public class TranslateFragment extends Fragment
        implements View.OnClickListener, TranslateCallback,
        HeaderView.TranslateDirectionListener,
        TranslateView.TranslateClickListener {

    /**
     * Read from the activity's content view on the first global layout; in this class it is only
     * logged.
     */
    private int decorHeight;

    private View rootView;

    private DrawerHost drawerHost;

    private HeaderView headerView;

    private View splash;
    private TranslateView translateView;

    private View extendKeyboard;

    /**
     * Taken from the arguments on first creation and from saved state after recreation, so the
     * splash choice survives a configuration change.
     */
    private boolean startWithAnim;

    /**
     * The flag goes into the arguments bundle under the same key onSaveInstanceState later uses.
     */
    public static Fragment newInstance(boolean anim) {
        Fragment result = new TranslateFragment();
        Bundle extras = new Bundle();
        extras.putBoolean("start_with_anim", anim);
        result.setArguments(extras);

        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException if the activity does not implement DrawerHost.
        drawerHost = (DrawerHost) getActivity();
        // Inflated without a parent; this same view is passed back to onViewCreated.
        rootView = View.inflate(getActivity(), R.layout.fragment_translate, null);

        // Bound here because rootView is already inflated and onStart, which can deliver keyboard
        // events, runs later.
        bindKeyboardKeys();

        return rootView;
    }

    @Override
    public void onViewCreated(final View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        this.rootView = rootView;

        if (savedInstanceState != null) {
            startWithAnim = savedInstanceState.getBoolean("start_with_anim");
        } else {
            startWithAnim = getArguments().getBoolean("start_with_anim");
        }

        headerView = (HeaderView) rootView.findViewById(R.id.header);
        headerView.setTranslateDirectionListener(this);

        DrawerLayout drawerLayout = drawerHost.getDrawerLayout();
        headerView.setupDrawer(getActivity(), drawerLayout);

        splash = rootView.findViewById(R.id.splash);

        translateView = (TranslateView) rootView.findViewById(R.id.translate_view);
        translateView.setOnTranslateClickListener(this);

        // Waits for the first global layout so the content height is real and the translate view
        // has a height to offset in hideContent. The listener removes itself, so this body runs
        // once per created view.
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        // Determine decor height
                        decorHeight = getActivity().getWindow().getDecorView()
                                .findViewById(android.R.id.content).getHeight();
                        Timber.d("DecorView height = " + decorHeight);

                        if (startWithAnim) {
                            animateSplashOut();
                        } else {
                            splash.setVisibility(View.GONE);
                        }

                        showFirstLaunchDrawer();

                        // removeOnGlobalLayoutListener exists only from API 16; older versions
                        // must use the earlier method name.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            rootView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        } else {
                            rootView.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }
                    }
                });
    }

    /**
     * Runs 3000 ms later and opens the drawer only while the stored "first_launch" flag is still
     * true, which is its default. The flag is cleared before opening, so this happens once. If the
     * fragment is detached by then, the flag is left true and a later launch tries again.
     */
    private void showFirstLaunchDrawer() {
        final long firstLaunchDrawerDelay = TimeUnit.SECONDS.toMillis(3);
        AppUtils.postOnHandler(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && Prefs.loadFlag("first_launch", true)) {
                    Prefs.saveFlag("first_launch", false);

                    DrawerLayout drawerLayout = drawerHost.getDrawerLayout();
                    if (drawerLayout != null) {
                        drawerLayout.openDrawer(GravityCompat.START);
                    }
                }
            }
        }, firstLaunchDrawerDelay);
    }

    private void bindKeyboardKeys() {
        extendKeyboard = rootView.findViewById(R.id.extend_keyboard);
        extendKeyboard.findViewById(R.id.key_y).setOnClickListener(this);
        extendKeyboard.findViewById(R.id.key_g).setOnClickListener(this);
        extendKeyboard.findViewById(R.id.key_k).setOnClickListener(this);
        extendKeyboard.findViewById(R.id.key_x).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // EventBus rejects registering the same subscriber twice, so registration is skipped when
        // it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Paired with onStart, so events are delivered only while the fragment is started.
        EventBus.getDefault().unregister(this);
    }

    // Invoked by the event bus
    public void onEvent(Flag event) {
        // The flag value is treated as the keyboard-visible state, the same meaning
        // onDirectionChanged gives drawerHost.isKeyboardOpen().
        updateExtendKeyboard(event.getValue());
    }

    /**
     * Returns early when the views are not bound yet. For example, with the keyboard open and
     * direction RUS_UZ the row is GONE; after a switch to UZ_RUS it becomes VISIBLE.
     */
    private void updateExtendKeyboard(boolean visible) {
        if (headerView == null || extendKeyboard == null)
            return;

        if (visible && headerView.getTranslateDirection() == Direction.UZ_RUS) {
            extendKeyboard.setVisibility(View.VISIBLE);
        } else {
            extendKeyboard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saving the original flag means a recreated fragment that started with animation plays
        // the splash again.
        outState.putBoolean("start_with_anim", startWithAnim);
    }

    /**
     * The header drops to alpha 0 and the translate view moves down by its own height. The splash
     * waits 1000 ms and then fades over 800 ms. When it ends, the splash is removed, the content
     * slides back up and then scales its fab in, while the header fades in over 600 ms.
     */
    private void animateSplashOut() {
        headerView.hide();
        translateView.hideContent();
        splash.animate()
                .alpha(0.f)
                .setStartDelay(1000)
                .setDuration(800)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        splash.animate().setListener(null);
                        splash.setVisibility(View.GONE);

                        translateView.showContent();
                        headerView.show();
                    }
                });
    }

    @Override
    public void onTranslateClick(String text) {
        // The task is chosen from the header's direction at the moment of the click.
        TranslateTask task = null;
        switch (headerView.getTranslateDirection()) {
            case RUS_UZ:
                task = new ForwardTranslateTask(text, this);
                break;
            case UZ_RUS:
                task = new ReverseTranslateTask(text, this);
                break;
        }

        // When offline, the task is built but never started and only a snackbar is shown. When
        // online, the header and fab are disabled, so no second request can begin until onResult
        // or onError re-enables them.
        if (AppUtils.isNetworkAvailable()) {
            headerView.disableControls();
            translateView.disableFab();
            translateView.showLoading();
            task.start();
        } else {
            String errorText = getString(R.string.fragment_translate_internet_error);
            Snackbar.make(rootView, errorText, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResult(String result) {
        // Task callbacks can arrive after the fragment is detached; returning early skips both the
        // UI updates and the history save.
        if (!isAdded())
            return;

        Timber.d("onComplete {" + result + "}");
        headerView.enableControls();
        translateView.enableFab();
        translateView.hideLoading();
        translateView.showTranslation(result);
        Analytics.translateCount++;
        // Runs after showTranslation, so the history stores the parsed, trimmed text now shown
        // rather than the raw result.
        saveTranslationHistory();

        AppRate.showRateDialogIfMeetsConditions(getActivity());
    }

    /**
     * Both strings are read on the main thread; only the repository insert runs on a new thread,
     * and a new thread is started for each save.
     */
    private void saveTranslationHistory() {
        String text = translateView.getText();
        String translation = translateView.getTranslation();
        long time = System.currentTimeMillis();

        final HistoryItem historyItem = new HistoryItem()
                .setText(text)
                .setTranslation(translation)
                .setTime(time);

        Thread saveHistoryThread = new Thread(new Runnable() {
            @Override
            public void run() {
                HistoryRepository.insert(historyItem);
            }
        });
        saveHistoryThread.start();
    }

    @Override
    public void onError(TranslateError error) {
        if (!isAdded())
            return;

        headerView.enableControls();
        translateView.enableFab();
        translateView.hideLoading();
        translateView.clearTranslation();
        // An error value not listed leaves errorMsg null, so the UI is still reset but no snackbar
        // appears.
        String errorMsg = null;
        switch (error) {
            case INTERNET_ERROR:
                errorMsg = getString(R.string.fragment_translate_internet_error);
                break;
            case SERVICE_NOT_AVAILABLE:
                errorMsg = getString(R.string.fragment_translate_service_not_available);
                break;
        }
        if (errorMsg != null)
            Snackbar.make(rootView, errorMsg, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        // Each extra key id maps to one fixed character that is appended to the end of the input;
        // any other id is ignored.
        String letter = null;
        switch (v.getId()) {
            case R.id.key_y:
                letter = "\u045e";
                break;
            case R.id.key_g:
                letter = "\u0493";
                break;
            case R.id.key_k:
                letter = "\u049b";
                break;
            case R.id.key_x:
                letter = "\u04b3";
                break;
        }

        if (letter != null) {
            translateView.appendText(letter);
        }
    }

    @Override
    public void onDirectionChanged() {
        // Re-checks the extra key row with the host's current keyboard state, since the row
        // depends on the direction as well.
        updateExtendKeyboard(drawerHost.isKeyboardOpen());
    }

}
