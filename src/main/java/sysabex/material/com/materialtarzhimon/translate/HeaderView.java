/*
 * Builds a fixed-height header holding the toolbar and a tappable label that shows one of two
 * translation directions and toggles between them. A tap on the label fades it out, flips the
 * stored direction, notifies the listener, sets the new text and fades it back in, with the label
 * and its ripple disabled for the whole sequence. The hosting fragment calls setupDrawer to bind
 * the toolbar to its drawer and reads getTranslateDirection to choose a translation task. It also
 * wraps its own work in disableControls/enableControls and its splash animation in hide/show.
 */
package sysabex.material.com.materialtarzhimon.translate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import ru.uz.dictionary.online.R;

import sysabex.material.com.materialtarzhimon.KeyboardHidingDrawerListener;
import sysabex.material.com.materialtarzhimon.model.Direction;
import sysabex.material.com.materialtarzhimon.utils.AppUtils;
import sysabex.material.com.materialtarzhimon.utils.FontManager;
import sysabex.material.com.materialtarzhimon.utils.FontManager.FontType;

public class HeaderView extends FrameLayout implements View.OnClickListener {

    /**
     * Forced on the header and every child in onMeasure; set once in initViews to three action bar
     * heights, the same amount TranslateView subtracts as its bottomInset.
     */
    private int headerHeight;

    /**
     * Only animateDirectionChange changes this, toggling between the two values.
     */
    private Direction translateDirection = Direction.RUS_UZ;
    private TextView translateDirectionView;

    private MaterialRippleLayout rippleLayout;

    private Toolbar toolbar;

    /**
     * May be null; when set, it is called after the direction flips and before the label text is
     * updated.
     */
    private TranslateDirectionListener directionListener;

    public interface TranslateDirectionListener {

        void onDirectionChanged();

    }

    public HeaderView(Context context) {
        super(context);
        initViews();
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setTranslateDirectionListener(TranslateDirectionListener listener) {
        directionListener = listener;
    }

    /**
     * Runs from every constructor after the superclass constructor, so field initializers such as
     * translateDirection already hold their values when the label text is computed here.
     */
    private void initViews() {
        inflate(getContext(), R.layout.fragment_translate_header, this);
        translateDirectionView = (TextView) findViewById(R.id.translate_direction);
        translateDirectionView.setTypeface(FontManager.getTypeface(FontType.ROBOTO_CONDENSED));
        translateDirectionView.setOnClickListener(this);
        translateDirectionView.setText(getNameTranslateDirection());

        // The returned ripple layout is kept so enableControls and disableControls can switch it
        // together with the label; rippleDelayClick(false) lets the click reach onClick at once
        // instead of after the 500 ms ripple.
        rippleLayout = MaterialRippleLayout.on(translateDirectionView)
                .rippleColor(getResources().getColor(R.color.ripple_color))
                .rippleAlpha(0.1f)
                .rippleDuration(500)
                .rippleOverlay(true)
                .rippleDelayClick(false)
                .create();

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // For example, an action bar height of 56 px gives a header height of 168 px.
        headerHeight = AppUtils.getActionBarHeight() * 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored: width comes from the spec size, height is always
        // headerHeight, and every child is measured EXACTLY at the full width by height, so all
        // children fill the header as stacked layers.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = headerHeight;

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }

        setMeasuredDimension(w, h);
    }

    /**
     * Falls back to an empty string when the direction is null or a value not listed in the
     * switch.
     */
    private String getNameTranslateDirection() {
        String result = "";
        if (translateDirection != null) {
            switch (translateDirection) {
                case RUS_UZ:
                    result = getResources().getString(R.string.foreign_language_uz);
                    break;
                case UZ_RUS:
                    result = getResources().getString(R.string.uz_foreign_language);
                    break;
            }
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.translate_direction:
                animateDirectionChange();
                break;
        }
    }

    /**
     * Disabling first keeps a second tap during the 200 ms fade-out and 200 ms fade-in from
     * starting another flip; controls are re-enabled only when the fade-in ends. Each end callback
     * clears the animator's listener because the view's animator keeps it, and the next animate()
     * call on this view would otherwise run the old callback again.
     */
    private void animateDirectionChange() {
        disableControls();
        translateDirectionView.animate()
                .setInterpolator(new FastOutSlowInInterpolator())
                .alpha(0.f)
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        translateDirectionView.animate().setListener(null);

                        // Any value other than RUS_UZ, including null, becomes RUS_UZ.
                        translateDirection = translateDirection == Direction.RUS_UZ ?
                                Direction.UZ_RUS : Direction.RUS_UZ;

                        // Called after the flip, so a listener reading getTranslateDirection
                        // already sees the new value.
                        if (directionListener != null)
                            directionListener.onDirectionChanged();

                        translateDirectionView.setText(
                                getNameTranslateDirection());
                        translateDirectionView.animate()
                                .alpha(1.f)
                                .setInterpolator(new FastOutSlowInInterpolator())
                                .setDuration(200)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        translateDirectionView.animate().setListener(null);
                                        enableControls();
                                    }
                                });
                    }
                });
    }

    /**
     * The toggle ties the toolbar's navigation button to the drawer; it is wrapped in
     * KeyboardHidingDrawerListener and installed with setDrawerListener, which replaces any
     * listener set before. syncState runs last so the button icon matches the drawer's current
     * open or closed state.
     */
    public void setupDrawer(Activity activity, DrawerLayout drawerLayout) {
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(
                activity, drawerLayout,
                toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        drawerLayout.setDrawerListener(
                new KeyboardHidingDrawerListener(activity, mDrawerToggle));

        mDrawerToggle.syncState();
    }

    /**
     * hide is instant, while show animates from the current alpha to 1 over 600 ms; the fragment
     * pairs them around its splash fade.
     */
    public void hide() {
        setAlpha(0.f);
    }

    public void show() {
        animate()
                .alpha(1.f)
                .setDuration(600)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Cleared so a later animate() on this view does not reuse this callback.
                        animate().setListener(null);
                    }
                });
    }

    /**
     * The label and its ripple wrapper are switched together, so taps are blocked and no ripple
     * plays while disabled.
     */
    public void enableControls() {
        translateDirectionView.setEnabled(true);
        rippleLayout.setEnabled(true);
    }

    public void disableControls() {
        rippleLayout.setEnabled(false);
        translateDirectionView.setEnabled(false);
    }

    public Direction getTranslateDirection() {
        return translateDirection;
    }

}
