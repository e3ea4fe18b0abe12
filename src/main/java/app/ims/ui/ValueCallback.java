/*
 * Callback that receives one integer each time a value changes.
 */
package app.ims.ui;

public interface ValueCallback {

    void onValueChanged(int value);
}
