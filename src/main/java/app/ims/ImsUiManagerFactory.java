/*
 * Holds one eagerly built ImsUiManager, which is created and logged once when the class is first
 * initialized.
 */
package app.ims;

import app.Logger2;
import managers.ManagerFactories;

public abstract class ImsUiManagerFactory {
    public static final ImsUiManager instance = new ImsUiManager(ManagerFactories.createCallModelUiManager());

    static {
        Logger2.notice("RCS-ImsUiManagerFactory", "New instance created:" + instance);
    }
}
