package app.places;

import android.content.Context;

/**
 * Keeps the Context exactly as passed; it does not switch to the application context.
 */
public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

}
