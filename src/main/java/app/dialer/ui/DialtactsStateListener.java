/*
 * Callback contract reporting an int state, an int type and a visibility flag.
 */
package app.dialer.ui;

public interface DialtactsStateListener {
    void onStateChanged(int i);
    void onTypeChanged(int i);
    void onVisibilityChanged(boolean z);
}
