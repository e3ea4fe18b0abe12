/*
 * Callback interface with one method receiving a time in epoch milliseconds.
 */
package app.callbacks4;

public interface OnTimeChangedListener {

    void onTimeChanged(long epochMillis);

}
