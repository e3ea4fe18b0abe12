/*
 * Holds one lazily created instance that owns the HandlerPoolExecutor. The static delegateExecutor
 * forwards commands to that pool, and its first use creates the instance and the pool.
 */
package app.executor;

import app.util.AppUtils;

public final class ExecutorHolder extends AppUtils {
    public static volatile ExecutorHolder instance;

    public static final DelegatingExecutor delegateExecutor = new DelegatingExecutor(0);

    public final HandlerPoolExecutor pooledExecutor = new HandlerPoolExecutor();

    /**
     * Uses double-checked locking on the volatile instance, so concurrent first calls construct
     * only one holder and one thread pool.
     */
    public static ExecutorHolder getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (ExecutorHolder.class) {
            if (instance == null) {
                instance = new ExecutorHolder();
            }
        }
        return instance;
    }
}
