/*
 * Callbacks for a connection being made or suspended, with an integer cause.
 */
package api;

public interface ConnectionCallbacks {

    void onConnected();

    void onConnectionSuspended(int cause);
}
