/*
 * Creates one shared AppLogDataSource during class initialization. When Logger2.getContext throws
 * IllegalStateException, the logger is built with a null context instead.
 */
package app;

import android.content.Context;

import app.datasource2.AppLogDataSource;

public abstract class LogHolder {
    public static AppLogDataSource logger;

    static {
        try {
            Context context = Logger2.getContext();
            logger = new AppLogDataSource(context);
        } catch (IllegalStateException e) {
            logger = new AppLogDataSource(null);
        }
    }
}
