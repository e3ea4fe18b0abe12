/*
 * Caches Typeface objects in one static map, keyed by the theme font's file path or by a key
 * derived from a family name, so repeat calls reuse the same object.
 */
package app.calendar;

import android.graphics.Typeface;
import android.provider.Settings;

import java.util.HashMap;

import app.Logger2;
import app.text.DebugLog;
import app.util4.ModelNameUtils;

public abstract class FontUtils {
    public static final HashMap typefaceCache = new HashMap();

    public static Typeface getThemeTypeface() {
        String str = Settings.System.getString(Logger2.getAppContext().getContentResolver(), "theme_font_numeric");
        DebugLog.logWithString("open theme font path : ", str, "FontUtils");
        // When no theme font is set, the result is null.
        if (str == null) {
            return null;
        }
        // A failed load is not cached. The next call tries the file again and returns null until a
        // load succeeds.
        if (!typefaceCache.containsKey(str)) {
            try {
                typefaceCache.put(str, Typeface.createFromFile(str));
            } catch (Exception unused) {
                Logger2.warn("FontUtils", "No file found for font : " + str);
            }
        }
        return (Typeface) typefaceCache.get(str);
    }

    public static Typeface getTypeface(String str) {
        // The key comes from ModelNameUtils.concatStrings with ";0". Typeface.create does not
        // throw for an unknown family name, so whatever it returns is cached.
        String concatStrings = ModelNameUtils.concatStrings(str, ";0");
        if (!typefaceCache.containsKey(concatStrings)) {
            typefaceCache.put(concatStrings, Typeface.create(str, Typeface.NORMAL));
        }
        return (Typeface) typefaceCache.get(concatStrings);
    }

}
