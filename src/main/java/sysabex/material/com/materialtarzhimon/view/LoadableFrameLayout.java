/*
 * Adds a hidden, centred ProgressBar as one more child when constructed; showing and hiding it
 * only change its visibility and never touch the content children.
 */
package sysabex.material.com.materialtarzhimon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Frame that can show a progress indicator over its content.
 */
public class LoadableFrameLayout extends FrameLayout {

    private ProgressBar preloader;

    public LoadableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        preloader = new ProgressBar(context);
        preloader.setVisibility(GONE);
        addView(preloader, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showPreloader() {
        // Children inflated from XML are added after the constructor, so they would draw over the
        // bar; this also moves it to the last child index, where Screens.preloaderShown looks.
        preloader.bringToFront();
        preloader.setVisibility(VISIBLE);
    }

    public void hidePreloader() {
        preloader.setVisibility(GONE);
    }
}
