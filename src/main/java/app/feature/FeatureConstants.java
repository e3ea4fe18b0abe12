/*
 * Holds one shared PreferenceWrapper, built with a null argument when the class loads.
 */
package app.feature;

import app.contacts.prefs.PreferenceWrapper;

public abstract class FeatureConstants {
    public static final PreferenceWrapper defaultInstance = new PreferenceWrapper(null);
}
