/*
 * Singleton Callable that returns a new, empty HashSet on each call.
 */
package app.support;

import java.util.HashSet;
import java.util.concurrent.Callable;

public enum HashSetSupplier implements Callable {
    INSTANCE;

    @Override
    public Object call() {
        return new HashSet();
    }
}
