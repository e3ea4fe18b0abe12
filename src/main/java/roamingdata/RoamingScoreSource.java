package roamingdata;

import android.content.ContentResolver;

/**
 * The source of the roaming auto-dialer's per-number scores: RoamingAutoDialerModel queries
 * content://logs/roaming/NUMBER for the "score" column through this resolver.
 */
public final class RoamingScoreSource {
    public final ContentResolver contentResolver;

    public RoamingScoreSource(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }
}
