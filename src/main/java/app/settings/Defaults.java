/*
 * Keeps one shared PreferenceWrapper, built with a null argument when the class loads.
 */
package app.settings;

import app.contacts.prefs.PreferenceWrapper;

public abstract class Defaults {
    public static final PreferenceWrapper DEFAULT_SCOPE = new PreferenceWrapper(null);
}
