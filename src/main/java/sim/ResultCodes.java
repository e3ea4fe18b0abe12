/*
 * Holds four static kotlin Lazy values, each built by DataUsageUtils.createLazy around a
 * LazyValueSupplier given its own number, 20 through 23. The abstract class only groups them.
 */
package sim;

import app.common.util.DataUsageUtils;
import app.contactphoto2.LazyValueSupplier;
import kotlin.Lazy;

public abstract class ResultCodes {

    public static final Lazy primaryCode = DataUsageUtils.createLazy(new LazyValueSupplier(20));
    public static final Lazy secondaryCode = DataUsageUtils.createLazy(new LazyValueSupplier(21));
    public static final Lazy tertiaryCode = DataUsageUtils.createLazy(new LazyValueSupplier(22));
    public static final Lazy quaternaryCode = DataUsageUtils.createLazy(new LazyValueSupplier(23));
}
