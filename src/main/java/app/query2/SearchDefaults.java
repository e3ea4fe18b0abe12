package app.query2;

import kotlin.reflect.jvm.internal.impl.name.FqName;

import app.Logger2;

/**
 * Defaults of the search module.
 */
public abstract class SearchDefaults {

    /**
     * Copied once at class initialization; later reassignment of Logger2.defaultMapping is not
     * seen.
     */
    public static final FqName DEFAULT_SOURCE = Logger2.defaultMapping;
}
