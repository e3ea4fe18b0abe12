/*
 * Two calls on a context: one says whether a badge should be shown, the other clears it.
 */
package app.feature;

import android.content.Context;

public interface BadgeHelper {
    boolean needToShowBadge(Context context);
    void clearBadge(Context context);
}
