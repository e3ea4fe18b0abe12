/*
 * Told when an action starts and when it finishes.
 */
package app.dialer.ui3;

public interface ActionCallback {
    void onActionFinished();
    void onActionStarted();
}
