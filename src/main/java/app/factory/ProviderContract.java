package app.factory;

import android.net.Uri;

/**
 * The mobile service's profile provider, from which SessionTask mode 0 reads the user's own
 * profile card (background, font and name style columns, MobileServiceDataSource.readProfileCard).
 */
public final class ProviderContract {
    public static final String AUTHORITY = "com.samsung.android.mobileservice.profileProvider";

    public static final Uri baseUri = Uri.parse("content://" + AUTHORITY);

    private ProviderContract() {
    }
}
