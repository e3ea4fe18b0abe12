package app.dialer.data;

import app.contacts.prefs.PreferenceWrapper;

public abstract class VeldeNorLogs {
    /**
     * One shared wrapper named VeldeNor, created when the class loads.
     */
    public static final PreferenceWrapper logger = new PreferenceWrapper("VeldeNor");
}
