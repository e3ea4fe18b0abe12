/*
 * Callback that receives an Intent to act on, such as a voicemail launch.
 */
package actions;

import android.content.Intent;

public interface IntentHandler {
    void handleIntent(Intent intent);
}
