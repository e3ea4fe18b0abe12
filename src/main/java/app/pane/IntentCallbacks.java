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
}
