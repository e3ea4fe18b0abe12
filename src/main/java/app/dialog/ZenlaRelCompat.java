/*
 * Static wrappers around the platform OnBackInvokedDispatcher that fetch a dialog's dispatcher,
 * wrap a Runnable as a callback, and register or unregister that callback.
 */
package app.dialog;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import app.callhistory.ZenlaRelDispatcher;

import java.util.Objects;

public abstract class ZenlaRelCompat {
    public static OnBackInvokedDispatcher getDispatcher(androidx.appcompat.app.AlertDialog dialog) {
        return dialog.getOnBackInvokedDispatcher();
    }

    public static OnBackInvokedCallback createCallback(Runnable runnable) {
        // A null runnable fails here with NullPointerException rather than when back is invoked.
        Objects.requireNonNull(runnable);
        return new ZenlaRelDispatcher(5, runnable);
    }

    /**
     * Registers at priority 0; both arguments are cast, so objects of other types throw
     * ClassCastException.
     */
    public static void registerCallback(Object dispatcher, Object callback) {
        ((OnBackInvokedDispatcher) dispatcher).registerOnBackInvokedCallback(0, (OnBackInvokedCallback) callback);
    }

    public static void unregisterCallback(Object dispatcher, Object callback) {
        ((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback((OnBackInvokedCallback) callback);
    }
}
