/*
 * Single check for whether something is currently connected.
 */
package app.dialer.support2;

public interface StateCheck {
    boolean isConnected();
}
