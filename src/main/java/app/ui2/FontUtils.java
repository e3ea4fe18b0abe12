/*
 * Loads typefaces and memoizes them in one static map shared by both methods. Keys are either a
 * font file path or a family and weight string. The theme numeric font path is read from system
 * settings on every call, and only the Typeface construction is cached.
 */
package app.ui2;

import android.graphics.Typeface;
import android.provider.Settings;

import app.Logger2;
import app.text.DebugLog;

import java.util.HashMap;

public abstract class FontUtils {
    public static final HashMap typefaceCache = new HashMap();

    public static Typeface getThemeNumericTypeface() {
        String themeFontPath = Settings.System.getString(
                Logger2.getContext().getContentResolver(), "theme_font_numeric");
        DebugLog.debugString("open theme font path : ", themeFontPath, "FontUtils");
        if (themeFontPath == null) {
            return null;
        }
        HashMap typefaceCache = FontUtils.typefaceCache;
        if (!typefaceCache.containsKey(themeFontPath)) {
            try {
                Typeface typeface = Typeface.createFromFile(themeFontPath);
                typefaceCache.put(themeFontPath, typeface);
            } catch (Exception exception) {
                Logger2.logError("FontUtils", "No file found for font : " + themeFontPath);
            }
        }
        return (Typeface) typefaceCache.get(themeFontPath);
    }

    public static Typeface getCachedTypeface(int weight, String family) {
        String key = family + ";0;" + weight;
        HashMap typefaceCache = FontUtils.typefaceCache;
        if (!typefaceCache.containsKey(key)) {
            Typeface baseTypeface = Typeface.create(family, Typeface.NORMAL);
            // Weights outside 1 to 1000 keep the plain family typeface, while the key still
            // carries the weight, e.g. "sans-serif;0;1200".
            if ((weight >= 1) && (weight <= 1000)) {
                baseTypeface = Typeface.create(baseTypeface, weight, false);
            }
            typefaceCache.put(key, baseTypeface);
        }
        return (Typeface) typefaceCache.get(key);
    }
}
