package util;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/**
 * Closing helpers for use-blocks written out by hand: the resource is closed, and a failure while
 * closing is added to the cause that ended the block instead of replacing it.
 */
public final class CloseUtils {
    private CloseUtils() {
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    public static void closeSafely(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    public static void closeWithCause(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    /** The session task's name for {@link app.util.ContextUtils#isAccountSupported}. */
    public static boolean isAuthInstalled(android.content.Context context) {
        return app.util.ContextUtils.isAccountSupported(context);
    }

    /** The session task's name for {@link app.util.ContextUtils#getMetaDataString}. */
    public static String getMetaDataString(android.content.Context context, String packageName, String key) {
        return app.util.ContextUtils.getMetaDataString(context, packageName, key);
    }
}
