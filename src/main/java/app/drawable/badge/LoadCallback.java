/*
 * Declares two no-argument hooks, a start and a stop, for implementers.
 */
package app.drawable.badge;

public interface LoadCallback {
    void onStart();

    void onStop2();
}
