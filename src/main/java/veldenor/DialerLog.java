package veldenor;

import app.rallator.PreferenceWrapper;

public abstract class DialerLog {

    /**
     * One shared "VeldeNor" wrapper, created when the class loads.
     */
    public static final PreferenceWrapper LOG = new PreferenceWrapper("VeldeNor");
}
