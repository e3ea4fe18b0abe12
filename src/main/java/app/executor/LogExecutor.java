package app.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the analytics log tasks (building and sending one batch of log values) one at a time, in
 * the order they were handed in, on one background thread, so logging never blocks the caller and
 * batches are never sent out of order. getInstance() creates the thread on first use.
 */
public final class LogExecutor {
    public static volatile LogExecutor instance;

    public final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "LogExecutor");
        thread.setDaemon(true);
        return thread;
    });

    /** Double-checked lazy creation, as ExecutorHolder does. */
    public static LogExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (LogExecutor.class) {
            if (instance == null) {
                instance = new LogExecutor();
            }
        }
        return instance;
    }

    /** Queues the task behind the ones already handed in. */
    public static void execute(Runnable task) {
        getInstance().worker.execute(task);
    }
}
