/*
 * Subclasses the library's FloatingActionButton with only the (Context, AttributeSet) constructor,
 * the one layout inflation calls.
 */
package sysabex.material.com.materialtarzhimon.view;

import android.content.Context;
import android.util.AttributeSet;

import com.melnykov.fab.FloatingActionButton;

/**
 * The translate screen's floating action button.
 */
public class TarFab extends FloatingActionButton {

    public TarFab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
