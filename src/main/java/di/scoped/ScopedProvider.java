/*
 * Caches the first value a delegate provider returns and hands that same value back on every later
 * get, using double-checked locking over two volatile fields. The delegate only runs while
 * instance holds the UNINITIALIZED sentinel, so callers must set both delegate and instance to
 * UNINITIALIZED before the first get. After that, the field left at its default null is returned
 * as is.
 */
package di.scoped;

public final class ScopedProvider implements javax.inject.Provider<Object> {
    /**
     * Sentinel compared by identity, so a cached null stays distinct from "not yet computed".
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile javax.inject.Provider<?> delegate;
    public volatile Object instance;

    @Override
    public final Object get() {
        Object result = instance;
        // The fast path reads the volatile field once without locking, and only the uninitialized
        // case takes the monitor.
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = delegate.get();
                    // delegate.get() can re-enter this provider on the same thread, because the
                    // monitor is reentrant, and store a value first; re-reading catches that, and
                    // an identical object is accepted.
                    Object currentInstance = instance;
                    if (currentInstance != UNINITIALIZED && currentInstance != result) {
                        throw new IllegalStateException(
                                "Scoped provider was invoked recursively returning "
                                        + "different results: "
                                        + currentInstance
                                        + " & "
                                        + result
                                        + ". This is likely due to a circular dependency."
                        );
                    }
                    instance = result;
                    // Null out the reference to the provider. We are never going to need it again, so we
                    // can make it eligible for GC.
                    delegate = null;
                }
            }
        }
        return result;
    }
}
