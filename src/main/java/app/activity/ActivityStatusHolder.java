/*
 * Holds process-wide static state: a lazily created value built from DuoModelFactory.instance and
 * a mutable active flag that any caller can set.
 */
package app.activity;

import kotlin.LazyKt;

import kotlin.Lazy;

public abstract class ActivityStatusHolder {

    public static final Lazy activityStatusLazy;
    public static boolean active;

    static {
        activityStatusLazy = LazyKt.lazy(DuoModelFactory.instance);
    }
}
