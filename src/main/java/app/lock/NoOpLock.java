package app.lock;

/**
 * Two distinct instances that both do nothing; only identity tells them apart.
 */
public final class NoOpLock implements HistoryFragment {
    public static final NoOpLock NO_OP_LOCK = new NoOpLock();
    public static final NoOpLock NO_OP_LOCK_ALT = new NoOpLock();

    @Override
    public void unlock() {
    }

    @Override
    public void lock() {
    }
}
