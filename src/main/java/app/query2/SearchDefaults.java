package app.query2;

import app.names.ClassMapping;

import app.Logger2;

/**
 * Defaults of the search module.
 */
public abstract class SearchDefaults {

    /**
     * Copied once at class initialization; later reassignment of Logger2.defaultMapping is not
     * seen.
     */
    public static final ClassMapping DEFAULT_SOURCE = Logger2.defaultMapping;
}
