package app.ims;

import app.common.AppLog;
import app.work.ContactLookup;

public abstract class ImsUiManagerFactory {
    /**
     * One shared ImsUiManager, built once when this class is first loaded.
     */
    public static final ImsUiManager instance = new ImsUiManager(ContactLookup.create());

    static {
        AppLog.notice("RCS-ImsUiManagerFactory", "New instance created:" + instance);
    }
}
