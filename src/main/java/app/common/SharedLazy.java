/*
 * Exposes one shared kotlin.Lazy, created when the class initializes from
 * DataUsageUtils.createLazy and a LazyProvider.
 */
package app.common;

import app.contacts.list2.LazyProvider;
import app.common.util.DataUsageUtils;

public abstract class SharedLazy {
    public static final kotlin.Lazy lazyValue = DataUsageUtils.createLazy(new LazyProvider(9));
}
