/*
 * Provides the input and result panel with a floating action button that passes the typed text to
 * a listener. Its height is forced to the parent's height minus the header height plus 28 dp. Any
 * edit to the input clears the shown result. The fragment drives the loading indicator, the
 * enabled state of the fab, the result text and the slide-in entry animation through its public
 * methods.
 */
package sysabex.material.com.materialtarzhimon.translate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import timber.log.Timber;

import ru.uz.dictionary.online.R;

import sysabex.material.com.materialtarzhimon.TarApplication;
import sysabex.material.com.materialtarzhimon.utils.AppUtils;
import sysabex.material.com.materialtarzhimon.utils.FontManager;
import sysabex.material.com.materialtarzhimon.utils.FontManager.FontType;
import sysabex.material.com.materialtarzhimon.view.LoadableFrameLayout;
import sysabex.material.com.materialtarzhimon.view.TarFab;

public class TranslateView extends RelativeLayout implements View.OnClickListener {

    /**
     * Set to three action bar heights, the same as HeaderView's height, so the panel takes the
     * space left below the header.
     */
    private int bottomInset;
    /**
     * 28 dp added to the height left below the header in onMeasure.
     */
    private int extraPadding;

    private TarFab fab;

    private LoadableFrameLayout loadableLayout;

    private EditText inputText;
    private TextView resultText;

    private TranslateClickListener clickListener;

    public interface TranslateClickListener {

        void onTranslateClick(String text);

    }

    public TranslateView(Context context) {
        super(context);
        initViews();
    }

    public TranslateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TranslateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.fragment_translate_content_view, this);
        bottomInset = AppUtils.getActionBarHeight() * 3;
        extraPadding = AppUtils.dpToPx(28);

        fab = (TarFab) findViewById(R.id.fab);
        // API 21 and newer get a ripple colour. Older versions get a pressed colour instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fab.setColorRipple(TarApplication.appContext.getResources()
                    .getColor(R.color.fragment_translate_fab_ripple));
        } else {
            fab.setColorPressed(TarApplication.appContext.getResources()
                    .getColor(R.color.fragment_translate_fab_pressed));
        }
        fab.setShadow(false);
        fab.setOnClickListener(this);

        loadableLayout = (LoadableFrameLayout) findViewById(R.id.loadable_layout);

        inputText = (EditText) findViewById(R.id.edit_text);
        inputText.setTypeface(FontManager.getTypeface(FontType.ROBOTO_REGULAR));
        // Any edit, including appendText and the clear on a blank submit, empties a non-empty
        // result. resultText is assigned after this watcher is added, but no edit happens in
        // between.
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (resultText.getText().length() != 0) {
                    resultText.setText("");
                }
            }
        });

        resultText = (TextView) findViewById(R.id.translate_result);
        resultText.setTypeface(FontManager.getTypeface(FontType.ROBOTO_REGULAR));

        // A tap anywhere in the container focuses the input and opens the keyboard.
        findViewById(R.id.edit_text_container).setOnClickListener(this);
    }

    public void setOnTranslateClickListener(TranslateClickListener listener) {
        clickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Timber.d("onMeasure: " + MeasureSpec.getSize(heightMeasureSpec));

        // For example, a 1800 px parent, a 56 px action bar (bottomInset 168) and 28 dp at density
        // 3 (84 px) give 1800 - 168 + 84 = 1716 px, always measured EXACTLY.
        int h = MeasureSpec.getSize(heightMeasureSpec) - bottomInset + extraPadding;

        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));

        if (fab != null) {
            // Asks the fab to lay out again after this view has been re-measured.
            fab.requestLayout();
        }
    }

    public void hideContent() {
        fab.setVisibility(INVISIBLE);
        // Uses the current height, so it has an effect only after layout; the fragment calls it
        // from a global layout listener.
        setTranslationY(getHeight());
    }

    public void showContent() {
        // Slides back to its resting position over 500 ms, then clears the listener and scales the
        // fab in.
        animate()
                .translationY(0.f).
                setInterpolator(new FastOutSlowInInterpolator())
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animate().setListener(null);

                        animateFabIn();
                    }
                });
    }

    private void animateFabIn() {
        // Reset to scale 0 first, so scaleXBy(1) and scaleYBy(1) take the fab from 0 up to exactly
        // 1.
        fab.setScaleX(0.f);
        fab.setScaleY(0.f);
        fab.setVisibility(VISIBLE);
        fab.animate()
                .scaleXBy(1.f)
                .scaleYBy(1.f)
                .setDuration(600)
                .setInterpolator(new FastOutSlowInInterpolator());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_text_container:
                inputText.requestFocus();
                AppUtils.showKeyboard(inputText);
                break;
            case R.id.fab:
                // Whitespace-only input is cleared and nothing is sent; otherwise the keyboard is
                // hidden and the untrimmed text is passed on.
                if (inputText.getText().toString().trim().isEmpty()) {
                    inputText.setText("");
                } else {
                    AppUtils.hideKeyboard(inputText);

                    if (clickListener != null) {
                        clickListener.onTranslateClick(inputText.getText().toString());
                    }
                }
                break;
        }
    }

    public void showLoading() {
        if (loadableLayout != null) {
            loadableLayout.showPreloader();
        }
    }

    public void hideLoading() {
        if (loadableLayout != null) {
            loadableLayout.hidePreloader();
        }
    }

    /**
     * The fab is enabled only when the 600 ms grow-in ends, so taps during the animation are
     * ignored.
     */
    public void enableFab() {
        fab.animate()
                .scaleX(1.f)
                .scaleY(1.f)
                .setDuration(600)
                .alpha(1.f)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        fab.animate().setListener(null);
                        fab.setEnabled(true);
                    }
                });
    }

    public void disableFab() {
        // Disabled immediately, and setListener(null) drops a pending enableFab callback so an
        // unfinished grow-in cannot enable the fab again.
        fab.setEnabled(false);
        fab.animate()
                .setListener(null)
                .scaleX(0.f)
                .scaleY(0.f)
                .setDuration(600)
                .alpha(.0f)
                .setInterpolator(new FastOutSlowInInterpolator());
    }

    public void showTranslation(String s) {
        // A null result clears the text; otherwise the HTML is reduced to plain text with
        // Html.fromHtml and trimmed before display.
        if (s == null) {
            resultText.setText("");
        } else {
            Spanned spanned = Html.fromHtml(s);
            Timber.d("\"" + spanned.toString() + "\"");
            resultText.setText(spanned.toString().trim());
        }
    }

    public void clearTranslation() {
        showTranslation(null);
    }

    public String getText() {
        return inputText.getText().toString();
    }

    public String getTranslation() {
        return resultText.getText().toString();
    }

    public void appendText(String text) {
        if (text != null && inputText != null) {
            // Always appends at the end regardless of the cursor, then moves the cursor to the
            // end; the watcher then clears any shown result.
            inputText.setText(inputText.getText() + text);
            inputText.setSelection(inputText.getText().length());
        }
    }

}
