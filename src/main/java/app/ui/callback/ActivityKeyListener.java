/*
 * Activity delegate contract: restoring a saved Bundle, handling intents and back navigation,
 * closing search, receiving key events and setting the navigation mode.
 */
package app.ui.callback;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public interface ActivityKeyListener
{

    void restoreState(Bundle state);

    boolean canNavigateBack();

    void handleIntent(Intent intent);

    void closeSearch();

    boolean dispatchKeyEvent(KeyEvent event);

    void setNavigationMode(int mode);

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

}
