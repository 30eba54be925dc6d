/*
 * Lets code that holds only this interface reach the host's navigation drawer and ask whether the
 * soft keyboard is showing.
 */
package sysabex.material.com.materialtarzhimon;

import android.support.v4.widget.DrawerLayout;

public interface DrawerHost {
    DrawerLayout getDrawerLayout();

    boolean isKeyboardOpen();
}
