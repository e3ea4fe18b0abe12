/*
 * Reports for a context whether something is supported; each implementation decides how.
 */
package app.feature;

import android.content.Context;

public interface SupportChecker {
    boolean isSupported(Context context);
}
