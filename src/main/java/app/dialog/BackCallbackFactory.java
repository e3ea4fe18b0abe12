/*
 * Builds a back-invoked callback that calls the given dialog's onBackPressed each time it fires.
 */
package app.dialog;

import android.window.OnBackInvokedCallback;

public abstract class BackCallbackFactory {
    public static OnBackInvokedCallback createCallback(androidx.appcompat.app.AlertDialog dialog) {
        return dialog::onBackPressed;
    }
}
