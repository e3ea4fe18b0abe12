/*
 * Keeps the app context's content resolver and turns a result Bundle into an enable flag, logging
 * the value.
 */
package app.calls.settings;

import app.Logger2;

import android.content.ContentResolver;
import android.os.Bundle;

import app.text.DebugLog;

public final class CallSettingProviderDataSource {
    public ContentResolver contentResolver;

    /** Reads and watches the call settings and blocked numbers through the app's content resolver. */
    public CallSettingProviderDataSource() {
        this.contentResolver = Logger2.getContext().getContentResolver();
    }

    /**
     * Returns the bundle's "enable" boolean, which Bundle.getBoolean gives as false when the key
     * is absent. A null bundle is logged and also gives false.
     */
    public static boolean parseEnableResult(Bundle result) {
        if (result != null) {
            boolean enabled = result.getBoolean("enable");
            DebugLog.logBoolean("result: ", "CallSettingProviderDataSource", enabled);
            return enabled;
        } else {
            Logger2.log("CallSettingProviderDataSource", "result from bundle is null");
            return false;
        }
    }
}
