/*
 * Holds state shared across the process in static fields. These are a pending list and a cached
 * list of items, three loaders created lazily on first use from ObjectFactory kinds 24, 25 and 26,
 * and one pool of 16 worker threads.
 */
package sharedstate;

import app.common.util.DataUsageUtils;
import app.dialer.dialog.ObjectFactory;
import kotlin.Lazy;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class SharedRegistry {
    public static ArrayList pendingItems = new ArrayList();
    public static final ArrayList cachedItems = new ArrayList();
    public static final Lazy contactsLoader = DataUsageUtils.createLazy(new ObjectFactory(24));
    public static final Lazy photoLoader = DataUsageUtils.createLazy(new ObjectFactory(25));
    /**
     * newFixedThreadPool keeps at most 16 threads and queues any further tasks without limit until
     * a thread is free.
     */
    public static ExecutorService workerPool = Executors.newFixedThreadPool(16);
    public static final Lazy settingsLoader = DataUsageUtils.createLazy(new ObjectFactory(26));
}
