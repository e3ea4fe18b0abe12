package app.common;

import app.lazy.LazyValue;
import app.contacts.list2.LazyProvider;
import app.common.util.DataUsageUtils;

public abstract class SharedLazy {
    /**
     * There is one shared instance, created when SharedLazy is initialized.
     */
    public static final LazyValue lazyValue = DataUsageUtils.createLazy(new LazyProvider(9));
}
