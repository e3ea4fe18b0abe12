/*
 * Callback with one method that receives a single long delay value.
 */
package backup;

public interface TimedCallback {
    void onDelay(long j);
}
