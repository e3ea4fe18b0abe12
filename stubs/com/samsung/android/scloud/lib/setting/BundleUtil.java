package com.samsung.android.scloud.lib.setting;

import android.os.Bundle;

/**
 * Stands in for the Samsung Cloud settings library's Bundle helper (vendor library, not served) that the
 * mobile-service SDK's binder callbacks use to read an error Bundle: the long code, the message and the
 * error text under the keys the caller names (GroupApi$7 reads the same three keys by hand).
 */
public final class BundleUtil {
    private BundleUtil() {
    }

    /** The three error values read from one error Bundle. */
    public static final class Error {
        public final long code;
        public final String message;
        public final String string;

        Error(long code, String message, String string) {
            this.code = code;
            this.message = message;
            this.string = string;
        }
    }

    /**
     * Reads the error code (0 when absent), the message and the error text (defaultString when absent).
     * A null Bundle gives code 0 and the defaults.
     */
    public static Error readError(Bundle data, String codeKey, String messageKey, String stringKey, String defaultString) {
        if (data == null) {
            return new Error(0L, null, defaultString);
        }
        return new Error(data.getLong(codeKey), data.getString(messageKey), data.getString(stringKey, defaultString));
    }
}
