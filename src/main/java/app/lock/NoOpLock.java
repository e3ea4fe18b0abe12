/*
 * A SimpleLock whose lock and unlock do nothing. The two shared instances behave identically.
 */
package app.lock;

import kotlin.reflect.jvm.internal.impl.storage.SimpleLock;

public final class NoOpLock implements SimpleLock {
    public static final NoOpLock NO_OP_LOCK = new NoOpLock();
    public static final NoOpLock NO_OP_LOCK_ALT = new NoOpLock();

    @Override
    public void unlock() {
    }

    @Override
    public void lock() {
    }
}
