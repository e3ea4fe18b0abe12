package app.device;

/**
 * The device layer's prefixed logger (PrefixedLogger): each call returns what android.util.Log
 * returns, and the IfEnabled calls write only while secure logging is enabled.
 */
public interface Logger {
    int logDebug(String tag, String msg);

    int logDebugIfEnabled(String tag, String msg);

    int logErrorIfEnabled(String tag, String msg);

    int logErrorWithThrowableIfEnabled(String tag, String msg, Throwable th);

    int logInfoIfEnabled(String tag, String msg);

    int logWarnIfEnabled(String tag, String msg);
}
