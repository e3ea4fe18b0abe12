/*
 * Receives the new checked state as a boolean.
 */
package app.dialer.ui3;

public interface CheckedChangeListener {
    void onCheckedChanged(boolean checked);
}
