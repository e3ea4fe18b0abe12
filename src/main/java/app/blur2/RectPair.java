package app.blur2;

import android.graphics.Rect;

// A non-generic pair struct that holds two Rect objects
public final class RectPair {
    /**
     * Both fields start null; nothing here assigns them, so callers must.
     */
    public Rect first;
    public Rect second;
}
