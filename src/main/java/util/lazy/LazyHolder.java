package util.lazy;

import app.contacts.list2.LazyProvider;

import lazyinit.LazyFactory;

import lazy.LazyValue;

public final class LazyHolder {
    /**
     * Each field wraps its own LazyProvider, and the two differ only in the argument passed.
     */
    public final LazyValue firstValue = LazyFactory.lazy(new LazyProvider(17));
    public final LazyValue secondValue = LazyFactory.lazy(new LazyProvider(18));
}
