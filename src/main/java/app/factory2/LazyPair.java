/*
 * Holds two Lazy values, each created by LazyUtils.createLazy from a DialerFactoryLambda supplier
 * when the constructor runs.
 */
package app.factory2;

import common.LazyUtils;
import kotlin.Lazy;

public final class LazyPair {
    public final Lazy firstLazy;
    public final Lazy secondLazy;

    public LazyPair() {
        this.firstLazy = LazyUtils.createLazy(DialerFactoryLambda.contextFactory);
        this.secondLazy = LazyUtils.createLazy(DialerFactoryLambda.featureCheck);
    }
}
