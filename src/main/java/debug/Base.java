package debug;

import android.content.ContentValues;

/**
 * Debug text of contact data for the detail logs (BaseContactDetail's dump of a raw contact's
 * data items): the values as "key=value" pairs, or "null".
 */
public final class Base {
    private Base() {
    }

    public static String toLogString(ContentValues values) {
        return values == null ? "null" : values.toString();
    }
}
