package contract;

import android.net.Uri;

/** The address of RecentSearchProvider (its recent_search table). */
public final class RecentSearchUri {
    public static final String AUTHORITY = "com.samsung.android.dialer.recentsearch";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/recent_search");

    /** CONTENT_URI as the backup code names it. */
    public static final Uri URI = CONTENT_URI;

    private RecentSearchUri() {
    }
}
