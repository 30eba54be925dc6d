/*
 * Loads the app's two typefaces from asset files and caches them by FontType. Each asset is
 * decoded on its first request only. The static block maps each type to its asset path before
 * getTypeface can run.
 */
package sysabex.material.com.materialtarzhimon.utils;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import sysabex.material.com.materialtarzhimon.TarApplication;

public class FontManager {
    public enum FontType {
        ROBOTO_CONDENSED,
        ROBOTO_REGULAR
    }

    private static final Map<FontType, Typeface> typefaceCache = new HashMap<>();
    private static final Map<FontType, String> fontPaths = new HashMap<>();

    // Asset path of each font type
    static {
        fontPaths.put(FontType.ROBOTO_CONDENSED, "fonts/RobotoCondensed-Regular.ttf");
        fontPaths.put(FontType.ROBOTO_REGULAR, "fonts/Roboto-Regular.ttf");
    }

    public static Typeface getTypeface(FontType fontType) {
        Typeface typeface = typefaceCache.get(fontType);
        // A cache miss loads from the mapped asset path and stores the result, so later calls
        // return the same Typeface.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(TarApplication.appContext.getAssets(), fontPaths.get(fontType));
            typefaceCache.put(fontType, typeface);
        }
        return typeface;
    }
}
