package settings.ui;

import app.dialer.controller.AlertDialogBuilder;

import android.content.Context;

/**
 * Adds nothing to AlertDialogBuilder beyond forwarding the context.
 */
public final class ContextView extends AlertDialogBuilder {
    public ContextView(Context context) {
        super(context);
    }
}
