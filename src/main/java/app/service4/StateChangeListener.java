/*
 * Callback that receives a service name together with its previous and new bind states.
 */
package app.service4;

public interface StateChangeListener {
    void onStateChanged(String serviceName, int oldState, int newState);
}
