package app.datasource2;

/**
 * The app's prefixed logger (AppLogDataSource): plain lines at each level, and "Sec" lines that
 * are written only while secure logging is enabled.
 */
public interface AppLogger {
    void debug(String tag, String message);

    void debugSec(String tag, String message);

    void error(String tag, String message);

    void errorSec(String tag, String message);

    void errorSecWithThrowable(String tag, String message, Throwable tr);

    void info(String tag, String message);

    void infoSec(String tag, String message);

    void warn(String tag, String message);

    void warnSec(String tag, String message);
}
