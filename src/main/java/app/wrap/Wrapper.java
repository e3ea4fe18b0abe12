/*
 * Holds a single RawContactDetailDataSource, set once in the constructor and exposed as the final
 * field inner.
 */
package app.wrap;

import app.contacts6.RawContactDetailDataSource;

public final class Wrapper {
    public final RawContactDetailDataSource inner;

    public Wrapper(RawContactDetailDataSource rawContactDetailDataSource) {
        this.inner = rawContactDetailDataSource;
    }
}
