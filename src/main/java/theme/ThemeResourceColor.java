/*
 * Theme color resource fixed at light and dark resource 0; every instance equals every other,
 * hashes to one constant and prints the same text.
 */
package theme;

import android.content.Context;

import theme.ThemeResource;

public final class ThemeResourceColor extends ThemeResource {
    public ThemeResourceColor() {
        super(0, 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ThemeResourceColor)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(0) + (Integer.hashCode(0) * 31);
    }

    public final Integer resolveColor(Context context) {
        // Goes through the parent's resolve and casts the result to Integer, so any non-Integer
        // result throws ClassCastException.
        return (Integer) super.resolve(context);
    }

    @Override
    public final String toString() {
        return "ThemeResourceColor(resourceLight=0, resourceDark=0)";
    }

    @Override // app.dialog.JsonStreamWriter
    public final Object resolve(Context context) {
        throw null;
    }
}
