/*
 * Declares one callback, onStateChanged, which receives a single boolean.
 */
package settings;

public interface SettingsToggleListener {
    void onStateChanged(boolean z);
}
