/*
 * Holds four public static Lazy values created when the class initializes; each wraps a
 * SimConfigSupplier constant as its initializer, so that initializer runs only on the first access
 * to the value.
 */
package app.dialer.dispatch;

import kotlin.LazyKt;

import kotlin.Lazy;

public final class ContactSortKeys {
    public static final Lazy firstSortKey;
    public static final Lazy secondSortKey;
    public static final Lazy thirdSortKey;
    public static final Lazy fourthSortKey;

    static {
        firstSortKey = LazyKt.lazy(SimConfigSupplier.EMAIL_PROJECTIONS);
        secondSortKey = LazyKt.lazy(SimConfigSupplier.PROJECTIONS_NO_ANR);
        thirdSortKey = LazyKt.lazy(SimConfigSupplier.PROJECTIONS_ALL);
        fourthSortKey = LazyKt.lazy(SimConfigSupplier.PROJECTIONS_ANR);
    }
}
