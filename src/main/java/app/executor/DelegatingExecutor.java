/*
 * Runs commands in one of two ways, chosen by the mode fixed at construction. Mode 0 hands the
 * command to the shared four-thread pool of ExecutorHolder, and any other mode runs it
 * synchronously on the calling thread.
 */
package app.executor;

import java.util.concurrent.Executor;

public final class DelegatingExecutor implements Executor {
    public final int mode;

    public DelegatingExecutor(int mode) {
        this.mode = mode;
    }

    @Override
    public final void execute(Runnable command) {
        switch (this.mode) {
            case 0:
                ExecutorHolder.getInstance().pooledExecutor.threadPool.execute(command);
                break;
            default:
                command.run();
                break;
        }
    }
}
