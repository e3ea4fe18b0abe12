/*
 * Creates three lazy values through DataUsageUtils once, when the class is first initialized, from
 * suppliers built with 9, 10 and 11.
 */
package app.factory2;

import app.common.util.DataUsageUtils;

import app.contactphoto2.LazyValueSupplier;

public final class FeatureRegistrar {

    static {
        DataUsageUtils.createLazy(new LazyValueSupplier(9));
        DataUsageUtils.createLazy(new LazyValueSupplier(10));
        DataUsageUtils.createLazy(new LazyValueSupplier(11));
    }
}
