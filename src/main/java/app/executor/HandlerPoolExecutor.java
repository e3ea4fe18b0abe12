/*
 * Holds the fixed pool of four threads, built from PoolThreadFactory, that runs the commands of
 * DelegatingExecutor mode 0.
 */
package app.executor;

import android.os.Handler;

import app.util.AppUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HandlerPoolExecutor extends AppUtils {
    public volatile Handler handler;
    public final Object lock = new Object();
    /**
     * At most four tasks run at once, and extra tasks wait in the pool's unbounded queue.
     */
    public final ExecutorService threadPool = Executors.newFixedThreadPool(4, new PoolThreadFactory());
}
