/*
 * Callback that AsyncInflateRunnable passes to InflateFinishedListener with each inflate request.
 */
package app.calendar;

public interface InflateCallback {
    void onInflated(int i);
}
