package app.query2;

import app.names.ClassMapping;

import builtins.AppLog;

/**
 * Defaults of the search module.
 */
public abstract class SearchDefaults {

    /**
     * Copied once at class initialization; later reassignment of AppLog.defaultMapping is not
     * seen.
     */
    public static final ClassMapping DEFAULT_SOURCE = AppLog.defaultMapping;
}
