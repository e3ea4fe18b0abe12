package callcontrol;

/**
 * Callbacks for the pause, stop and destroy steps of an owner's lifecycle.
 */
public interface LifecycleListener {
    void onPause();

    void onStop();

    void onDestroy();
}
