package app.pane;

import android.content.Intent;
import android.net.Uri;

/**
 * Callbacks for launching intents and URIs and for pause, resume and stop.
 */
public interface IntentCallbacks {
    void launchIntent(Intent intent);

    void onPause();

    void onResume();

    void onStop();

    void openUri(Uri uri);

    void startActivityDelayed(Intent intent, long delay);

    /**
     * Shows the detail of the contact with this lookup URI (the two-pane detail next to the list
     * when there is one); by default the URI is opened as openUri opens any other.
     */
    default void showDetailView(Uri lookupUri, long contactId) {
        openUri(lookupUri);
    }

    /**
     * The list's selected contacts were deleted. A host that shows a contact's detail next to the
     * list drops it here; a host without one has nothing to update.
     */
    default void onContactsDeleted() {
    }
}
