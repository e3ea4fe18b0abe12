/*
 * Callback pair for the creation and destruction events of an owning component.
 */
package app.ims;

public interface LifecycleListener {
    void onCreate();

    void onDestroy();
}
