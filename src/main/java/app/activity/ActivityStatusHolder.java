package app.activity;

import Cd.f_2;

import Sg.Lazy2;

/**
 * Static holder. activityStatusLazy is built once, when the class initializes.
 */
public abstract class ActivityStatusHolder {

    public static final Lazy2 activityStatusLazy;
    public static boolean active;

    static {
        activityStatusLazy = f_2.E(DuoModelFactory.instance);
    }
}
