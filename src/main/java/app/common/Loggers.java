/*
 * Creates one shared PrefixedLogger at class load, falling back to a null context when
 * Logger2.getContext throws IllegalStateException.
 */
package app.common;

import app.Logger2;

import android.content.Context;

import app.device.PrefixedLogger;

public abstract class Loggers {
    public static PrefixedLogger logger;

    static {
        try {
            final Context context = Logger2.getContext();
            logger = new PrefixedLogger(context);
        } catch (final IllegalStateException e) {
            logger = new PrefixedLogger(null);
        }
    }
}
