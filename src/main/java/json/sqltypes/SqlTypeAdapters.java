/*
 * Checks once, at class load, whether java.sql.Date exists. If it does, fills the five static
 * factories; if not, every one stays null. Read available before using any of them.
 */
package json.sqltypes;

import java.sql.Date;
import java.sql.Timestamp;

import com.google.gson.TypeAdapterFactory;

public abstract class SqlTypeAdapters {
    public static TypeAdapterFactory dateAdapterFactory;
    public static SqlTypeFactory dateFactory;
    public static TypeAdapterFactory timeAdapterFactory;
    public static SqlTypeFactory timestampFactory;
    public static SqlTimestampTypeFactory timestampAdapterFactory;
    public static final boolean available;

    static {
        boolean z;
        try {
            // A missing class throws ClassNotFoundException, which sets available to false instead
            // of failing class loading.
            Class.forName("java.sql.Date");
            z = true;
        } catch (ClassNotFoundException unused) {
            z = false;
        }
        available = z;
        if (z) {
            // These two are SqlTypeFactory objects given a selector int and a target class. The
            // other three reuse each adapter's own static factory.
            dateFactory = new SqlTypeFactory(0, Date.class);
            timestampFactory = new SqlTypeFactory(1, Timestamp.class);
            dateAdapterFactory = SqlDateTypeAdapter.factory;
            timeAdapterFactory = SqlTimeTypeAdapter.factory;
            timestampAdapterFactory = SqlTimestampTypeAdapter.factory;
        } else {
            dateFactory = null;
            timestampFactory = null;
            dateAdapterFactory = null;
            timeAdapterFactory = null;
            timestampAdapterFactory = null;
        }
    }
}
