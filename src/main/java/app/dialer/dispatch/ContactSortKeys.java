package app.dialer.dispatch;

import app.delegate.LazyFactory;

import app.lazy.Lazy2;

/**
 * Each field wraps one SimConfigSupplier projection set, in this fixed order. Swapping the lines
 * changes which set a given key yields.
 */
public final class ContactSortKeys {
    public static final Lazy2 firstSortKey;
    public static final Lazy2 secondSortKey;
    public static final Lazy2 thirdSortKey;
    public static final Lazy2 fourthSortKey;

    static {
        firstSortKey = LazyFactory.create(SimConfigSupplier.EMAIL_PROJECTIONS);
        secondSortKey = LazyFactory.create(SimConfigSupplier.PROJECTIONS_NO_ANR);
        thirdSortKey = LazyFactory.create(SimConfigSupplier.PROJECTIONS_ALL);
        fourthSortKey = LazyFactory.create(SimConfigSupplier.PROJECTIONS_ANR);
    }
}
