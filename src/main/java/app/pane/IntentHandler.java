/*
 * Adds intent handling, tagged intent handling, reset and visibility control to the intent
 * callbacks.
 */
package app.pane;

import android.content.Intent;

public interface IntentHandler extends IntentCallbacks {
    void handleIntent(Intent intent);

    void reset();

    void handleIntentWithTag(Intent intent, String tag);

    void setVisible(boolean visible);
}
