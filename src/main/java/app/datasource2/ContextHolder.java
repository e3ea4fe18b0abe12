/*
 * Holds one Context given at construction in a final field.
 */
package app.datasource2;

import android.content.Context;

public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
