/*
 * Declares eight no-argument void callbacks, one callback taking an int value, and an
 * int-returning getPosition.
 */
package app.callback;

public interface ViewCallbacks {
    void onHide();

    void onShow();

    void onProgress(int value);

    void onReset();

    void onResume();

    void onClear();

    int getPosition();

    void onRefresh();

    void onDismiss();

    void onCancel();
}
