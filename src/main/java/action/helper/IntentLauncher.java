/*
 * Interface through which action helpers hand off an Intent to be started.
 */
package action.helper;

import android.content.Intent;

public interface IntentLauncher {
    void launch(Intent intent);
}
