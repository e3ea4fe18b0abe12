/*
 * Callback pair for start and end, taking no arguments.
 */
package app.zenlarel;

public interface StartEndCallback {
    void end();

    void start();
}
