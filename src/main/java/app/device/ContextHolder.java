/*
 * Holds one Android Context in a final public field.
 */
package app.device;

import android.content.Context;

public final class ContextHolder {

    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
