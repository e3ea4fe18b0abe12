package app.lifecycle2;

/**
 * Tracks whether the dialer app is currently active.
 */
public interface ActivityLifecycleTracker {
    /**
     * Signals that the app has become active.
     */
    void activate();

    /**
     * Signals that the app is no longer active.
     */
    void deactivate();
}
