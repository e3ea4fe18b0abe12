package util.lazy;

import app.contacts.list2.LazyProvider;

import lazyinit.LazyFactory;

import kotlin.Lazy;

public final class LazyHolder {
    /**
     * Each field wraps its own LazyProvider, and the two differ only in the argument passed.
     */
    public final Lazy firstValue = LazyFactory.lazy(new LazyProvider(17));
    public final Lazy secondValue = LazyFactory.lazy(new LazyProvider(18));
}
