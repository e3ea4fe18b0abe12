/*
 * Callback interface with one method, onUpdate, taking no arguments and returning nothing.
 */
package app.bootstrap;

public interface Refreshable {
    void onUpdate();
}
