package app.factory2;

import lazy.Lazy2;
import lazyinit.LazyFactory;

public final class LazyPair {
    public final Lazy2 firstLazy;
    public final Lazy2 secondLazy;

    /**
     * Each instance gets its own pair of lazies, built from the shared DialerFactoryLambda
     * factories.
     */
    public LazyPair() {
        this.firstLazy = LazyFactory.create(DialerFactoryLambda.contextFactory);
        this.secondLazy = LazyFactory.create(DialerFactoryLambda.featureCheck);
    }
}
