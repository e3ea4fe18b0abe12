/*
 * Makes non-daemon threads at maximum priority named "lottie-<pool>-thread-<n>". Each factory
 * instance takes the next pool number from the static counter and numbers its own threads from 1,
 * so the second factory's first thread is "lottie-2-thread-1".
 */
package lottie.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A thread factory for lottie threads with high priority.
 */
public final class LottieThreadFactory implements ThreadFactory {

    public static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);

    public final ThreadGroup group;

    public final AtomicInteger threadNumber = new AtomicInteger(1);

    public final String namePrefix;

    {
        // Threads join the security manager's thread group when one is installed, and otherwise
        // the group of the thread constructing the factory.
        SecurityManager s = System.getSecurityManager();
        group = (s != null) ? s.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
        namePrefix = "lottie-" + POOL_NUMBER.getAndIncrement() + "-thread-";
    }

    @Override
    public Thread newThread(Runnable r) {
        // A requested stack size of 0 leaves the stack size to the VM default.
        Thread t = new Thread(group, r,
                namePrefix + threadNumber.getAndIncrement(),
                0);
        t.setDaemon(false);
        t.setPriority(Thread.MAX_PRIORITY);
        return t;
    }
}
