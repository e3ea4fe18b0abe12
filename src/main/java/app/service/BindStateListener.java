/*
 * Receives a connection's log tag with its previous and new bind states.
 */
package app.service;

public interface BindStateListener {
    void onBindStateChanged(String str, int i, int i2);
}
