/*
 * Callback pair for create and detach events.
 */
package app.ims.ui;

public interface LifecycleCallbacks {

    void onCreate();

    void onDetach();
}
