/*
 * DismissCallback that only holds its ThemedDialog; ThemedDialog creates one per instance as its
 * dispatcher.
 */
package app.dialog;

import app.calllog8.DismissCallback;

public final class CallbackWrapper implements DismissCallback {
    public final ThemedDialog dialog;

    public CallbackWrapper(ThemedDialog themedDialog) {
        this.dialog = themedDialog;
    }
}
