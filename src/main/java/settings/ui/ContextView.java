package settings.ui;

import androidx.appcompat.app.AlertDialog;

import android.content.Context;

/**
 * Adds nothing to AlertDialog.Builder beyond forwarding the context.
 */
public final class ContextView extends AlertDialog.Builder {
    public ContextView(Context context) {
        super(context);
    }
}
