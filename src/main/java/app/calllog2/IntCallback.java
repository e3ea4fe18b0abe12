/*
 * Callback that receives a single int value from its caller.
 */
package app.calllog2;

public interface IntCallback {
    void onValue(int value);
}
