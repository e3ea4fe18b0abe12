/*
 * Holds the single shared ImsUiManager, built once when the class is initialized and logged right
 * after.
 */
package app.ims.ui;

import app.ims.ImsUiManager;
import app.Logger2;

import app.dialer.contacts.DialerUtils;

public abstract class ImsUiManagerFactory {

    /**
     * The app-wide {@link ImsUiManager} instance.
     */
    public static final ImsUiManager instance = new ImsUiManager(DialerUtils.createDecoratedInstance());

    static {
        // Runs after the field initializer, so instance is already set when it is logged.
        Logger2.info("RCS-ImsUiManagerFactory", "New instance created:" + instance);
    }

}
