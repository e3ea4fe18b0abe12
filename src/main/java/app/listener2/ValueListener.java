package app.listener2;

/**
 * Callback that receives a single int value from its caller.
 */
public interface ValueListener {
    void onValue(int value);
}
