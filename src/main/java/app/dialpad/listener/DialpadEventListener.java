/*
 * Contract for a dialpad's input and lifecycle handling. It covers raw key events, key down and up
 * handled with a TwoPaneManager, and incoming intents. It also covers reset, state restore from a
 * Bundle, the enabled state and the mode.
 */
package app.dialpad.listener;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import app.dialer.ui.TwoPaneManager;

public interface DialpadEventListener {
    boolean dispatchKeyEvent(KeyEvent keyEvent);

    boolean handleKeyDown(int keyCode, KeyEvent keyEvent, TwoPaneManager twoPaneManager);

    boolean handleKeyUp(int keyCode, KeyEvent keyEvent, TwoPaneManager twoPaneManager);

    void handleIntent(Intent intent);

    void reset();

    void restoreState(Bundle bundle);

    void setEnabledState(boolean enabled);

    void setMode(int mode);
}
