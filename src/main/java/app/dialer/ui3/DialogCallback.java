/*
 * Receives an activity result and sets whether a dialog is visible.
 */
package app.dialer.ui3;

public interface DialogCallback {
    void handle(androidx.activity.result.ActivityResult value);
    void setDialogVisible(boolean visible);
}
